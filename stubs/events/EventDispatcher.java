// Stands in for the measurement SDK's event dispatcher type (play-services-measurement-impl); no members are
// called.
package events;

public interface EventDispatcher {
}
