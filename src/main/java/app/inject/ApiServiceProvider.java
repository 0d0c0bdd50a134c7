/*
 * Supplies the holder's ApiService on each get call, passing it through
 * NavControllerProvider.checkProvidesResult first, so every call returns the same instance.
 */
package app.inject;

import api.ApiService;

import javax.inject.Provider;

import app.data.NavControllerProvider;

public final class ApiServiceProvider implements Provider {
    public final ApiServiceHolder holder;

    public ApiServiceProvider(ApiServiceHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object get() {
        ApiService instance = holder.apiService;
        NavControllerProvider.checkProvidesResult(instance);
        return instance;
    }
}
