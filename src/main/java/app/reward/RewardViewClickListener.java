/*
 * View click handler that forwards to the activity's back-press dispatcher, so the click behaves
 * like a system back press, registered callbacks included.
 */
package app.reward;

import android.view.View;

import com.syviro.kingred.ui.reward.RewardActivity;

public final class RewardViewClickListener implements View.OnClickListener {
   public final RewardActivity activity;

   public RewardViewClickListener(RewardActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.getOnBackPressedDispatcher().onBackPressed();
   }
}
