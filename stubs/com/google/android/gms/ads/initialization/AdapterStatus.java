/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): one adapter's state.
 */
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    private final State state;
    private final String description;

    public AdapterStatus(State state, String description) {
        this.state = state;
        this.description = description;
    }

    public State getInitializationState() {
        return state;
    }

    public String getDescription() {
        return description;
    }

    public enum State {
        NOT_READY,
        READY
    }
}
