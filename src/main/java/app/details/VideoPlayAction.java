package app.details;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.t_2;

import app.color.ColorHelper;
import app.dialog.style.AlertDialogBuilder;
import app.dialog.style.WhichButton;
import app.inappmessaging.HostContext;
import app.js.Quality;

import com.afollestad.materialdialogs.internal.button.DialogActionButton;

import compat.ContextCompat;

import dialog2.DialogUtils;

import fragment.HostActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import prefs.PreferencesProvider;

import urls.UrlEncoder;

/**
 * Plays the video in the app named by packageName, or first shows a dialog asking the user to open
 * that app once.
 */
public final class VideoPlayAction implements Function0 {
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
    public final Object invoke() {
        Activity host = (HostActivity) this.holder.host;
        // Until the boolean stored under packageName is true, a dialog is shown instead of
        // starting playback.
        if (!PreferencesProvider.getPreferences(host).getBoolean(this.packageName, false)) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(host);
            // Ties the dialog to the owner's lifecycle.
            DialogUtils.observeLifecycle(alertDialogBuilder, (t_2) this.holder.owner);
            AlertDialogBuilder.message(alertDialogBuilder, "Abre por lo menos una vez esta app para otorgar permisos de almacenamiento, antes de empezar una descarga");
            // Both buttons receive onDone. On this path it runs only through them, because this
            // method returns without calling it.
            AlertDialogBuilder.positiveButton(alertDialogBuilder, "Comenzar", new PlayerLauncher(alertDialogBuilder, this.packageName, this.onDone, this.video), 1);
            AlertDialogBuilder.negativeButton(alertDialogBuilder, "Abrir app", new PackageLauncher(this.packageName, this.onDone, this.video, this.holder, alertDialogBuilder), 1);
            DialogActionButton positiveButton = ColorHelper.getActionButton(alertDialogBuilder, WhichButton.POSITIVE);
            // Both colour fields get the same colour resource.
            positiveButton.f = positiveButton.d = ContextCompat.getColor(alertDialogBuilder.getContext(), 2131099699);
            // Re-applying the enabled state refreshes the text colour.
            positiveButton.setEnabled(positiveButton.isEnabled());
            DialogActionButton negativeButton = ColorHelper.getActionButton(alertDialogBuilder, WhichButton.NEGATIVE);
            negativeButton.f = negativeButton.d = ContextCompat.getColor(alertDialogBuilder.getContext(), 2131099699);
            negativeButton.setEnabled(negativeButton.isEnabled());
            alertDialogBuilder.show();
            return Unit.INSTANCE;
        }
        // setPackage restricts the intent to packageName. If that app is missing, startActivity
        // throws ActivityNotFoundException and onDone is never called.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(UrlEncoder.decode(this.video.link)), "video/mp4");
        intent.setPackage(this.packageName);
        host.startActivity(intent);
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
