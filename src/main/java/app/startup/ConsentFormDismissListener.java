/*
 * When the consent form is dismissed, logs whether the stored consent status equals 3, which the
 * log message labels as obtained.
 */
package app.startup;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentInformation consentInformation;

    public ConsentFormDismissListener(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // Logged at error level in every case; the dismissal error argument is never inspected,
        // even when non-null.
        Log.e("GDPR", "On form dismiss, obtained: " + (consentInformation.getConsentStatus() == 3));
    }
}
