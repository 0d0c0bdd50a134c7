/*
 * Supplies a Glide RequestManager for the Application taken from ApplicationProvider on each get,
 * and passes it through NavControllerProvider.checkProvidesResult before returning it.
 */
package app.inject;

import android.app.Application;

import com.google.protobuf.p0_2;

import javax.inject.Provider;

import app.data.NavControllerProvider;

public final class GlideRequestManagerProvider implements Provider {
    public final ApplicationProvider applicationProvider;

    public GlideRequestManagerProvider(p0_2 object, ApplicationProvider provider) {
        this.applicationProvider = provider;
    }

    @Override
    public final Object get() {
        Application application = (Application) applicationProvider.get();
        // Glide.with on an Application gives a manager bound to the application lifecycle rather
        // than to any one screen.
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(application);
        NavControllerProvider.checkProvidesResult(requestManager);
        return requestManager;
    }
}
