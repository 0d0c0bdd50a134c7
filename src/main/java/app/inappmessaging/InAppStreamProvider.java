package app.inappmessaging;

import inject.Provider;

import java.util.Arrays;

import providers.SourceProvider;

import rpc.CallOptions;
import rpc.Channel;
import rpc.ClientInterceptor;
import rpc.Interceptors;
import rpc.Metadata;

import serving.ServiceFactory;

import stub.Dispatchers;
import stub.HeaderInterceptor;

/**
 * Returns a stub builder whose calls carry the headers from InAppHeadersProvider and run in
 * blocking mode.
 */
public final class InAppStreamProvider implements Provider {
    public final SourceProvider sourceProvider;
    public final InAppHeadersProvider headersProvider;

    public InAppStreamProvider(FirebaseAppHolder firebaseAppHolder, SourceProvider streamChannelSupplier, InAppHeadersProvider metadataSupplier) {
        this.sourceProvider = streamChannelSupplier;
        this.headersProvider = metadataSupplier;
    }

    @Override
    public final Object get() {
        Channel managedChannel = (Channel) this.sourceProvider.get();
        // Headers are built again on every get(), so each builder gets its own Metadata.
        Metadata metadata = (Metadata) this.headersProvider.get();
        ClientInterceptor[] interceptors = {new HeaderInterceptor(metadata)};
        // Wrap the channel in each interceptor in turn.
        for (ClientInterceptor interceptor : Arrays.asList(interceptors)) {
            // Each wrap goes around the channel built so far, so the last interceptor in the array
            // ends up outermost.
            managedChannel = new Interceptors.InterceptorChannel(managedChannel, interceptor);
        }
		// Blocking mode is set on the call options, not on the channel.
		CallOptions callOptions = CallOptions.DEFAULT.withOption(Dispatchers.DEFAULT, Dispatchers.Mode.BLOCKING);
        return new ServiceFactory.Builder(managedChannel, callOptions);
    }
}
