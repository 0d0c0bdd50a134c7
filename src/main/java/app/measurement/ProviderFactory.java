/*
 * Two shared instances choose by kind which static factory create uses. Kind 0 returns zzoz.zza();
 * any other kind returns zzpc.zzaw(). A separate static helper fills an editor's hint text from
 * the nearest ancestor view that implements WithHint. It does nothing when there is no input
 * connection or a hint is already set.
 */
package app.measurement;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.zzoz;
import com.google.android.gms.internal.measurement.zzpc;

import java.util.List;

import androidx.appcompat.widget.WithHint;

public final class ProviderFactory implements ItemSource {
    public static final ProviderFactory zeroKind;
    public static final ProviderFactory oneKind;

    public final int kind;

    static {
        zeroKind = new ProviderFactory(0);
        oneKind = new ProviderFactory(1);
    }

    public ProviderFactory(final int kind) {
        this.kind =  kind;
    }
    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                final List list = FeatureFlags.flags;
                return zzoz.zza();
            default:
                final List list2 = FeatureFlags.flags;
                return zzpc.zzaw();
        }
    }

    // Takes the hint from the nearest parent view that provides one.
    public static void applyHintText(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (inputConnection == null || editorInfo.hintText != null) {
            return;
        }
        // The walk climbs while the parent is a View and stops at the first non-View or null
        // parent, setting no hint if no WithHint was found.
        for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof WithHint) {
                editorInfo.hintText = ((WithHint) parent).getHint();
                return;
            }
        }
    }
}
