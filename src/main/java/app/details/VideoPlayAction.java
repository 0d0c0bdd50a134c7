/*
 * Plays a video in a given external app once that app has been marked as opened, and otherwise
 * asks the user first. The check reads a boolean preference keyed by the package name. When it is
 * false, a dialog is shown whose two buttons pass the package, onDone and video to PlayerLauncher
 * and PackageLauncher, so onDone is not run here on that path. When it is true, the decoded link
 * goes straight to that package as "video/mp4", and onDone runs after the launch.
 */
package app.details;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;

import app.color.ColorHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import app.inappmessaging.HostContext;
import app.js.Quality;

import com.afollestad.materialdialogs.internal.button.DialogActionButton;

import androidx.core.content.ContextCompat;

import dialog2.DialogUtils;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.preference.PreferenceManager;

import urls.UrlEncoder;

public final class VideoPlayAction implements Function0<Unit> {
    public final HostContext holder;
    public final String packageName;
    public final Function0 onDone;
    public final Quality video;

    public VideoPlayAction(String packageName, Function0 onDone, Quality video, HostContext fragment) {
        this.holder = fragment;
        this.packageName = packageName;
        this.onDone = onDone;
        this.video = video;
    }

    @Override
    public final Unit invoke() {
        Activity host = (FragmentActivity) this.holder.host;
        // The preference defaults to false, so a package that was never recorded takes the dialog
        // path.
        if (!PreferenceManager.getDefaultSharedPreferences(host).getBoolean(this.packageName, false)) {
            MaterialDialog alertDialogBuilder = new MaterialDialog(host, MaterialDialog.Companion.getDEFAULT_BEHAVIOR());
            DialogUtils.observeLifecycle(alertDialogBuilder, (LifecycleOwner) this.holder.owner);
            alertDialogBuilder.message(null, "Abre por lo menos una vez esta app para otorgar permisos de almacenamiento, antes de empezar una descarga", null);
            alertDialogBuilder.positiveButton(null, "Comenzar", new PlayerLauncher(alertDialogBuilder, this.packageName, this.onDone, this.video));
            alertDialogBuilder.negativeButton(null, "Abrir app", new PackageLauncher(this.packageName, this.onDone, this.video, this.holder, alertDialogBuilder));
            DialogActionButton positiveButton = ColorHelper.getActionButton(alertDialogBuilder, WhichButton.POSITIVE);
            // Both buttons receive the same colour resource, taken from the dialog's own context.
            positiveButton.updateTextColor(ContextCompat.getColor(alertDialogBuilder.getContext(), 2131099699));
            // Re-applying the enabled state refreshes the text colour.
            positiveButton.setEnabled(positiveButton.isEnabled());
            DialogActionButton negativeButton = ColorHelper.getActionButton(alertDialogBuilder, WhichButton.NEGATIVE);
            negativeButton.updateTextColor(ContextCompat.getColor(alertDialogBuilder.getContext(), 2131099699));
            negativeButton.setEnabled(negativeButton.isEnabled());
            alertDialogBuilder.show();
            return Unit.INSTANCE;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(UrlEncoder.decode(this.video.link)), "video/mp4");
        // Only the data, type and target package are set; no title or header extras are added on
        // this path.
        intent.setPackage(this.packageName);
        host.startActivity(intent);
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
