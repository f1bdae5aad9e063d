package com.pelravo.android.settings.event;

/**
 * EventBus event: the offline dictionary download finished (enabled = true) or failed, with the
 * versions of its two files, sk1 (dictionary) and sk2 (definitions).
 */
public class SettingsFlag {

    /**
     * Read directly by OfflineDatabaseManager.
     */
    public final boolean enabled;
    private final String dictionaryVersion;
    private final String definitionVersion;

    /**
     * The two versions are those of sk1 and sk2, in that order; keep the argument order when
     * posting the event.
     */
    public SettingsFlag(boolean enabled, String dictionaryVersion, String definitionVersion) {
        this.enabled = enabled;
        this.dictionaryVersion = dictionaryVersion;
        this.definitionVersion = definitionVersion;
    }
}
