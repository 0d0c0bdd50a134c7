/*
 * Supplies the fixed in-app messaging host name. The getClass() call only makes a null
 * firebaseOptions fail with a NullPointerException before the host is returned.
 */
package app.inappmessaging;

import com.google.protobuf.p0_2;

import javax.inject.Provider;

public final class InAppHostProvider implements Provider {
    public final p0_2 firebaseOptions;

    public InAppHostProvider(p0_2 firebaseOptions) {
        this.firebaseOptions = firebaseOptions;
    }

    @Override
    public final Object get() {
        this.firebaseOptions.getClass();
        return "firebaseinappmessaging.googleapis.com";
    }
}
