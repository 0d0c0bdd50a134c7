// Stand-in for FirebaseUI Auth's error (see AuthUI); code 1 is "no network".
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
