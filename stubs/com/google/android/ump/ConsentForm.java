// Stand-in for UMP's consent form (see UserMessagingPlatform): a plain dialog with one button;
// dismissing it records the consent as obtained.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {
    private final ConsentInformation info;

    ConsentForm(ConsentInformation info) {
        this.info = info;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacidad")
                .setMessage("Este sitio usa datos para mostrar anuncios.")
                .setCancelable(false)
                .setPositiveButton("Aceptar", (dialog, which) -> {
                    info.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
