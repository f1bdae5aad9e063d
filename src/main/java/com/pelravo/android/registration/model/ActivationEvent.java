package com.pelravo.android.registration.model;

/**
 * EventBus event: the outcome of an account activation (activation = true) or a password reset
 * request (false); the response is null when the request failed before a body came back.
 */
public class ActivationEvent {

    private final boolean success;
    private final String message;
    private final RegistrationResponse response;
    private final boolean activation;

    /**
     * Message is for display. Response may be null, so check it before reading it.
     */
    public ActivationEvent(boolean success, String message, RegistrationResponse response, boolean activation) {
        this.success = success;
        this.message = message;
        this.response = response;
        this.activation = activation;
    }

    public String getMessage() {
        return message;
    }

    public RegistrationResponse getResponse() {
        return response;
    }

    /**
     * False means the event answers a password reset request.
     */
    public boolean isActivation() {
        return activation;
    }
}
