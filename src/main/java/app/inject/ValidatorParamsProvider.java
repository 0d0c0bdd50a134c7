/*
 * Supplies the DialogLayoutParams held in a TextInputValidator's errorMessage field, which its
 * three-argument constructor fills, passing it through NavControllerProvider.checkProvidesResult
 * before returning it.
 */
package app.inject;

import app.swipe.DialogLayoutParams;

import javax.inject.Provider;

import app.data.NavControllerProvider;

public final class ValidatorParamsProvider implements Provider {
    public final TextInputValidator validator;

    public ValidatorParamsProvider(TextInputValidator validator) {
        this.validator = validator;
    }

    @Override
    public final Object get() {
        DialogLayoutParams instance = (DialogLayoutParams) validator.errorMessage;
        NavControllerProvider.checkProvidesResult(instance);
        return instance;
    }
}
