package com.pelravo.android.audiorecording.model;

import androidx.annotation.Keep;

/**
 * Gson model for one approved recording as anyone may fetch it: the same JSON as AudioItem (its
 * ids, the text, where the file lies and its votes).
 */
@Keep
public class PublicAudioItem extends AudioItem {
}
