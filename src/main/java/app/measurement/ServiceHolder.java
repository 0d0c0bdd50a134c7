/*
 * Wraps an Android Service reference, stored as given with no null check.
 */
package app.measurement;

import android.app.Service;

public final class ServiceHolder {
    public final Service service;

    public ServiceHolder(final Service owner) {
        this.service = owner;
    }
}
