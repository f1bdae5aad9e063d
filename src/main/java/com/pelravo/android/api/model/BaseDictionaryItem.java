package com.pelravo.android.api.model;

import java.io.Serializable;

/**
 * Common base of the dictionary response parts; Serializable so a whole SearchResult can travel in
 * an Intent extra.
 */
public abstract class BaseDictionaryItem implements Serializable {

    /**
     * Each subclass declares its own serialVersionUID; this one covers only the base class.
     */
    private static final long serialVersionUID = 1L;
}
