// Stands in for the measurement SDK's install-referrer request (play-services-measurement-impl): the package
// asked about and the core the connection belongs to.
package app.measurement;

public final class InstallReferrerRequest {
    public final Connection connection;
    public final String packageName;

    public InstallReferrerRequest(AppMeasurement measurement, String packageName) {
        this.connection = new Connection(measurement);
        this.packageName = packageName;
    }

    public static final class Connection {
        public final AppMeasurement measurement;

        Connection(AppMeasurement measurement) {
            this.measurement = measurement;
        }
    }
}
