package app.inappmessaging;

import app.data.NavControllerProvider;

import com.google.protobuf.p0_2;

import javax.inject.Provider;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

/**
 * Supplies a channel configuration for the host given by hostProvider.
 */
public final class InAppServiceProvider implements Provider {
    public final Provider hostProvider;

    public InAppServiceProvider(p0_2 firebaseOptions, Provider hostProvider) {
        this.hostProvider = hostProvider;
    }

    @Override
    public final Object get() {
        // A new channel is built on every get(), and the host is read again each time.
        ManagedChannel channel = ManagedChannelBuilder.forTarget((String) this.hostProvider.get()).build();
        NavControllerProvider.checkProvidesResult(channel);
        return channel;
    }
}
