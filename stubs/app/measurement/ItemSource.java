// Stand-in for the measurement SDK's flag-value supplier (play-services-measurement, not served):
// get() gives the current value of one flag.
package app.measurement;

public interface ItemSource {
    Object get();
}
