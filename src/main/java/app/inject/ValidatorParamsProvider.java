package app.inject;

import app.swipe.DialogLayoutParams;

import di.Provider;

import util.NullCheck;

/**
 * Hands out the validator's errorMessage as layout params; a null value fails here instead of in
 * the consumer.
 */
public final class ValidatorParamsProvider implements Provider {
    public final TextInputValidator validator;

    public ValidatorParamsProvider(TextInputValidator validator) {
        this.validator = validator;
    }

    @Override
    public final Object get() {
        DialogLayoutParams instance = (DialogLayoutParams) validator.errorMessage;
        NullCheck.requireNonNull(instance);
        return instance;
    }
}
