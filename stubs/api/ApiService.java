// Stands in for the service object an in-app messaging module provides (firebase-inappmessaging, not
// served); no members are used.
package api;

public interface ApiService {
}
