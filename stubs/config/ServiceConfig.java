// Stands in for the in-app messaging configuration type that ServiceConfigHolder holds (firebase-inappmessaging,
// not served); no members are used.
package config;

public final class ServiceConfig {
}
