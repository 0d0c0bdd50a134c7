/*
 * Sends an intent as a broadcast with no required receiver permission, passing the bundle as
 * broadcast options.
 */
package app.measurement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class BroadcastHelper {

    public static void sendBroadcast(Context context, Intent intent, Bundle bundle) {
        context.sendBroadcast(intent, null, bundle);
    }

}
