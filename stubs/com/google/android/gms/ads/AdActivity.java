// Stand-in for the Mobile Ads SDK's full-screen ad screen (see MobileAds): a plain placeholder
// with a close button; closing it reports the dismissal to the ad being shown.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        TextView label = new TextView(this);
        label.setText("Anuncio");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        Button close = new Button(this);
        close.setId(android.R.id.closeButton);
        close.setText("Cerrar");
        close.setOnClickListener(v -> finish());
        root.addView(label);
        root.addView(close);
        setContentView(root);
    }

    /** Closing the ad (its button or Back) reports the dismissal. */
    @Override
    public void finish() {
        super.finish();
        InterstitialAd.onClosed();
    }
}
