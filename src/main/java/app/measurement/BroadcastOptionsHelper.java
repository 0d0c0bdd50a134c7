/*
 * Enables sharing the sender's identity with receivers in the given broadcast options and returns
 * what that setter gives back.
 */
package app.measurement;

import android.app.BroadcastOptions;

public final class BroadcastOptionsHelper {

    public static BroadcastOptions enableShareIdentity(BroadcastOptions broadcastOptions) {
        return broadcastOptions.setShareIdentityEnabled(true);
    }

}
