// Stands in for the measurement SDK's service connection (play-services-measurement-impl): it reports to the
// service client.
package app.measurement;

public final class ServiceConnection {
    public final BatchUploader connectionListener;

    public ServiceConnection(BatchUploader connectionListener) {
        this.connectionListener = connectionListener;
    }
}
