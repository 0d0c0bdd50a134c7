// Stands in for the generated gRPC client of the in-app messaging serving API (InAppMessagingSdkServingGrpc in
// firebase-inappmessaging, not served): its blocking stub. No RPC of it is called, so it has none.
package serving;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractBlockingStub;

public final class ServiceFactory {
    private ServiceFactory() {
    }

    public static final class Builder extends AbstractBlockingStub<Builder> {
        public Builder(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected Builder build(Channel channel, CallOptions callOptions) {
            return new Builder(channel, callOptions);
        }
    }
}
