// Stands in for the in-app messaging application module (firebase-inappmessaging, not served): it holds
// the Application.
package appcontext;

import android.app.Application;

public final class ApplicationSource {
    public final Application application;

    public ApplicationSource(Application application) {
        this.application = application;
    }
}
