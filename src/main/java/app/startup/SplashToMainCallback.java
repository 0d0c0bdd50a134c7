/*
 * Callback that moves from the splash screen to the main screen; it unboxes the Boolean it
 * receives but ignores the value.
 */
package app.startup;

import android.content.Intent;

import com.syviro.kingred.MainActivity;
import com.syviro.kingred.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SplashToMainCallback implements Function1<Boolean, Unit> {
    public final SplashActivity activity;

    public SplashToMainCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean p0) {
        ((Boolean) p0).booleanValue();
        SplashActivity activity = this.activity;
        // Finishing removes the splash activity, so pressing back from MainActivity does not
        // return to it.
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class));
        return Unit.INSTANCE;
    }
}
