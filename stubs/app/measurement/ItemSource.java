// Stands in for the measurement SDK's flag default-value supplier (play-services-measurement-impl, whose
// classes do not go by these names). Implementers override one of the four names the callers
// use; each default hands on to the next, so every name reaches the one that is overridden.
package app.measurement;

public interface ItemSource {
    default Object get() {
        return create();
    }

    default Object create() {
        return createItems();
    }

    default Object createItems() {
        return getSdkVersion();
    }

    default Object getSdkVersion() {
        return get();
    }
}
