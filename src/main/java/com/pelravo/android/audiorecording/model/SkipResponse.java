package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

/**
 * Gson model for the answer to a skip or vote: the same JSON as UpdateResponse.
 */
@Keep
public class SkipResponse extends UpdateResponse {
}
