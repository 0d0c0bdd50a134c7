package app.inject;

import android.app.Application;

import app.swipe.DialogLayoutParams;

import com.google.android.material.textfield.TextInputLayout;

import widget.InputLayout;

/**
 * Shows the message for the first failing check on the wrapped layout; subclasses supply isValid.
 */
public class TextInputValidator {
    public Object errorMessage;
    public final Object inputLayout;
    public Object emptyMessage;

    public TextInputValidator(TextInputLayout textInputLayout) {
        // The empty-input message stays null here, so empty input is passed on to isValid.
        this.errorMessage = "";
        this.inputLayout = textInputLayout;
    }

    public TextInputValidator(InputLayout textInputLayout, DialogLayoutParams parameters, Application application) {
        this.inputLayout = textInputLayout;
        errorMessage = parameters;
        emptyMessage = application;
    }

    /**
     * Shows the empty or error message on the wrapped layout, or clears it when the input is valid.
     * @param string The input to be validated
     * @return true if the input is valid
     */
    public boolean validate(CharSequence string) {
        String emptyMessage = (String) this.emptyMessage;
        TextInputLayout inputLayout = (TextInputLayout) this.inputLayout;

        // The empty check runs only when an empty-input message is set, and it covers null input
        // as well as zero-length input.
        if (emptyMessage != null && (string == null || string.length() == 0)) {
            inputLayout.setError(emptyMessage);
            return false;
        }

        if (!isValid(string)) {
            // errorMessage must hold a String at this point, or the cast throws
            // ClassCastException.
            inputLayout.setError((String) errorMessage);
            return false;
        }

        // An empty string clears any error shown earlier.
        inputLayout.setError("");
        return true;
    }

    /**
     * Checks the input; subclasses override this, the base version throws.
     * @param string The input to be validated
     * @return true if the input is valid
     */
    public boolean isValid(CharSequence string) {
        throw null;
    }
}
