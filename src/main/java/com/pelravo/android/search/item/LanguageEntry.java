/*
 * One selectable language: a display name, a flavour code compared with the stored selection and
 * passed on tap, and a colour string for the badge.
 */
package com.pelravo.android.search.item;

public class LanguageEntry {
    private String languageName;
    private String flavour;
    private String color;

    public LanguageEntry(String languageName, String flavour, String color) {
        this.languageName = languageName;
        this.flavour = flavour;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getFlavour() {
        return flavour;
    }

    public String getLanguageName() {
        return languageName;
    }
}
