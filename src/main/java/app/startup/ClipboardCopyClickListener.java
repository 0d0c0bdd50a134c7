/*
 * On click, copies the signed-in Firebase user's id to the system clipboard as plain text, using
 * the held activity as the context.
 */
package app.startup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.syviro.kingred.MainActivity;

import androidx.core.content.ContextCompat;
import com.google.firebase.auth.FirebaseAuth;

public final class ClipboardCopyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ClipboardCopyClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        ClipboardManager clipboardManager = ContextCompat.getSystemService(context, ClipboardManager.class);
        // When the clipboard service is unavailable, the click does nothing.
        if (clipboardManager != null) {
            String label = context.getPackageName() + ":uid";
            String uid = FirebaseAuth.getInstance().getUid();
            // With no signed-in user, getUid returns null, so the literal "empty" is copied
            // instead.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(label, uid == null ? "empty" : uid));
        }
    }
}
