package app.startup;

import android.util.Log;

import b5.b_2;
import b5.c_2;

public final class ConsentFormDismissListener implements b_2.a_2 {
    public final c_2 consentInformation;

    public ConsentFormDismissListener(c_2 consentInformation) {
        this.consentInformation = consentInformation;
    }

    @Override
    public final void a() {
        // Only logs, at error level. A status equal to 3 is reported as obtained.
        Log.e("GDPR", "On form dismiss, obtained: " + (consentInformation.getConsentStatus() == 3));
    }
}
