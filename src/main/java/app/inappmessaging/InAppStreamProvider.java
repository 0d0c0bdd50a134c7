/*
 * Builds a blocking gRPC stub for in-app messaging. It takes a channel from sourceProvider and new
 * metadata from headersProvider, then wraps the channel so those headers are attached to its
 * calls. It creates the stub with default call options. Each get() repeats every step, including
 * asking both providers again.
 */
package app.inappmessaging;

import javax.inject.Provider;

import java.util.Arrays;

import io.grpc.stub.AbstractBlockingStub;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;

import serving.ServiceFactory;

import io.grpc.stub.MetadataUtils;

public final class InAppStreamProvider implements Provider {
    public final Provider sourceProvider;
    public final InAppHeadersProvider headersProvider;

    public InAppStreamProvider(FirebaseAppHolder firebaseAppHolder, Provider streamChannelSupplier, InAppHeadersProvider metadataSupplier) {
        this.sourceProvider = streamChannelSupplier;
        this.headersProvider = metadataSupplier;
    }

    @Override
    public final Object get() {
        Channel managedChannel = (Channel) this.sourceProvider.get();
        Metadata metadata = (Metadata) this.headersProvider.get();
        // The array holds a single interceptor, so the loop below wraps the channel once.
        ClientInterceptor[] interceptors = {MetadataUtils.newAttachHeadersInterceptor(metadata)};
        // Wrap the channel in each interceptor in turn.
        for (ClientInterceptor interceptor : Arrays.asList(interceptors)) {
            managedChannel = ClientInterceptors.intercept(managedChannel, interceptor);
        }
        return AbstractBlockingStub.newStub(ServiceFactory.Builder::new, managedChannel, CallOptions.DEFAULT);
    }
}
