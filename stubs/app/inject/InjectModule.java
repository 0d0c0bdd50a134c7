// Stands in for the in-app messaging display's inflater config module (firebase-inappmessaging-display, not
// served), which the layout providers take and do not use.
package app.inject;

public final class InjectModule {
}
