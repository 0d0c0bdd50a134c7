/*
 * Click handler that opens the address from RewardManager.buildWatchUrl in whatever app handles a
 * VIEW intent, launched from the held RewardActivity.
 */
package app.reward;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syviro.kingred.ui.reward.RewardActivity;

public final class OpenLinkClickListener implements View.OnClickListener {
   public final RewardActivity activity;

   public OpenLinkClickListener(RewardActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The activity itself serves as the Context that starts the new activity.
      Context context = this.activity;

      try {
         Uri uri = Uri.parse(RewardManager.buildWatchUrl());
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         context.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
