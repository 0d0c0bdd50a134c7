/*
 * Supplies the Application kept by ApplicationSource, casting its application field and passing it
 * through NavControllerProvider.checkProvidesResult before returning it;
 * GlideRequestManagerProvider obtains its Application through this provider.
 */
package app.inject;

import android.app.Application;

import appcontext.ApplicationSource;

import javax.inject.Provider;

import app.data.NavControllerProvider;

public final class ApplicationProvider implements Provider {
    public final ApplicationSource applicationSource;

    public ApplicationProvider(ApplicationSource applicationSource) {
        this.applicationSource = applicationSource;
    }

    @Override
    public final Object get() {
        Application instance = (Application) applicationSource.application;
        NavControllerProvider.checkProvidesResult(instance);
        return instance;
    }
}
