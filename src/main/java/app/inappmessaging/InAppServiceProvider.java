package app.inappmessaging;

import app.data.NavControllerProvider;

import com.google.protobuf.p0_2;

import inject.Provider;
import inject.StringProvider;

import rpc.AppConfig;
import rpc.Channels;

/**
 * Supplies a channel configuration for the host given by hostProvider.
 */
public final class InAppServiceProvider implements Provider {
    public final StringProvider hostProvider;

    public InAppServiceProvider(p0_2 firebaseOptions, StringProvider hostProvider) {
        this.hostProvider = hostProvider;
    }

    @Override
    public final Object get() {
        // A new AppConfig is built on every get(), and the host is read again each time.
        AppConfig appConfig = Channels.forHost((String) this.hostProvider.get()).build();
        NavControllerProvider.checkProvidesResult(appConfig);
        return appConfig;
    }
}
