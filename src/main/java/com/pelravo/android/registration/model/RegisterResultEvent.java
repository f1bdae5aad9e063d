package com.pelravo.android.registration.model;

/**
 * EventBus event: the outcome of a register, login or Google sign-in request. login is true for
 * sign-ins (LoginFragment handles those) and false for a new registration (RegistrationFragment2);
 * the response is null when the request failed before a body came back. The two screens read the
 * same data under two pairs of names.
 */
public class RegisterResultEvent {

    private final boolean success;
    private final String message;
    private final RegistrationResponse response;
    private final boolean login;

    /**
     * Response may be null when the request failed early. Check it before using it.
     */
    public RegisterResultEvent(boolean success, String message, RegistrationResponse response, boolean login) {
        this.success = success;
        this.message = message;
        this.response = response;
        this.login = login;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public RegistrationResponse getResponse() {
        return response;
    }

    /**
     * Same as getResponse().
     */
    public RegistrationResponse getRegistrationResponse() {
        return response;
    }

    public boolean isLoginRequest() {
        return login;
    }

    /**
     * Same as isLoginRequest().
     */
    public boolean isLogin() {
        return login;
    }
}
