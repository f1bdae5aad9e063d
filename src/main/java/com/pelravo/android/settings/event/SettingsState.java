package com.pelravo.android.settings.event;

/**
 * EventBus event: the answer to an offline dictionary request. enabled tells whether the download
 * may start; otherwise label is the message to show, and a count of 0 means offline search is not
 * offered yet.
 */
public class SettingsState {

    private final boolean enabled;
    private final int count;
    private final String label;

    /**
     * Fields are final, so one posted instance can reach several EventBus subscribers without one
     * changing what another sees.
     */
    public SettingsState(boolean enabled, int count, String label) {
        this.enabled = enabled;
        this.count = count;
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
