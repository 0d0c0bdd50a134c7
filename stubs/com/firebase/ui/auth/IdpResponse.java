// Stand-in for FirebaseUI Auth's identity-provider response (see AuthUI), carried in the result intent.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private final String email;
    private final FirebaseUiException error;

    private IdpResponse(String email, FirebaseUiException error) {
        this.email = email;
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent intent) {
        // Only plain "email" and "error_code" extras are read here, where FirebaseUI reads a
        // parceled response from the intent.
        if (intent == null || !(intent.hasExtra("email") || intent.hasExtra("error_code"))) return null;
        FirebaseUiException error = intent.hasExtra("error_code")
                ? new FirebaseUiException(intent.getIntExtra("error_code", 0), intent.getStringExtra("error_message"))
                : null;
        return new IdpResponse(intent.getStringExtra("email"), error);
    }

    static Intent successIntent(String email) {
        return new Intent().putExtra("email", email);
    }

    public static Intent getErrorIntent(Exception e) {
        FirebaseUiException error = e instanceof FirebaseUiException ? (FirebaseUiException) e : new FirebaseUiException(0, e.getMessage());
        return new Intent().putExtra("error_code", error.getErrorCode()).putExtra("error_message", error.getMessage());
    }

    public String getEmail() {
        return email;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
