package app.inject;

import android.app.Application;

import com.google.protobuf.p0_2;

import di.Provider;

import util.NullCheck;

/**
 * Builds a Glide request manager from the application context, so its requests follow the
 * application's lifecycle, not a screen's.
 */
public final class GlideRequestManagerProvider implements Provider {
    public final component.ApplicationContextProvider applicationProvider;

    /**
     * The first argument is neither stored nor used.
     */
    public GlideRequestManagerProvider(p0_2 object, component.ApplicationContextProvider provider) {
        this.applicationProvider = provider;
    }

    @Override
    public final Object get() {
        Application application = (Application) applicationProvider.get();
        com.bumptech.glide.m_2 requestManager = com.bumptech.glide.b_2.b(application).b(application);
        NullCheck.requireNonNull(requestManager);
        return requestManager;
    }
}
