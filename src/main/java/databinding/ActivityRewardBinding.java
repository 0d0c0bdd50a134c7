/*
 * Inflates activity_reward, whose root is a ScrollView, and looks up each named view once in the
 * constructor so callers reach them as final fields. The fields pair with the layout ids by name,
 * for example step3Card with step3_card and adLimit7 with ad_limit7.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.syviro.kingred.R;

/** View binding of layout activity_reward (used by ui/reward/RewardActivity). */
public final class ActivityRewardBinding implements ViewBinding {
    /**
     * Private and returned through getRoot, which keeps the ScrollView type.
     */
    private final ScrollView rootView;
    public final Button watchAdButton;
    public final ImageView movieImage;
    /**
     * Typed as plain View, so callers get only View methods such as visibility from it.
     */
    public final View lockedLayout;
    public final TextView movieTitle;
    /**
     * The field keeps the spelling of its id, movie_sinopsis, so renaming one means renaming the
     * other.
     */
    public final TextView movieSinopsis;
    public final View movieClueContainer;
    public final TextView movieClue;
    public final View movieDownloadContainer;
    public final Button movieDownloadButton;
    /**
     * Five step cards, each paired with the stepNText of the same number below.
     */
    public final MaterialCardView step1Card;
    public final MaterialCardView step2Card;
    public final MaterialCardView step3Card;
    public final MaterialCardView step4Card;
    public final MaterialCardView step5Card;
    public final TextView step1Text;
    public final TextView step2Text;
    public final TextView step3Text;
    public final TextView step4Text;
    public final TextView step5Text;
    public final TextView pointsText;
    public final TextView percentText;
    public final ProgressBar progressBar;
    public final TextView remainingText;
    public final TextView totalPointsText;
    /**
     * Ten images numbered 1 to 10, each bound to the ad_limit id with its number.
     */
    public final ImageView adLimit1;
    public final ImageView adLimit2;
    public final ImageView adLimit3;
    public final ImageView adLimit4;
    public final ImageView adLimit5;
    public final ImageView adLimit6;
    public final ImageView adLimit7;
    public final ImageView adLimit8;
    public final ImageView adLimit9;
    public final ImageView adLimit10;
    /**
     * Like every field here these stay final, so binding a new view tree needs a new inflate.
     */
    public final TextView adsAvailableText;
    public final Button rewardButton;

    /**
     * Private: inflate is the only way in. Each findViewById result is cast to its field's type,
     * so an id on a view of another class throws ClassCastException, while a missing id leaves the
     * field null.
     */
    private ActivityRewardBinding(ScrollView root) {
        rootView = root;
        watchAdButton = root.findViewById(R.id.watch_ad_button);
        movieImage = root.findViewById(R.id.movie_image);
        lockedLayout = root.findViewById(R.id.locked_layout);
        movieTitle = root.findViewById(R.id.movie_title);
        movieSinopsis = root.findViewById(R.id.movie_sinopsis);
        movieClueContainer = root.findViewById(R.id.movie_clue_container);
        movieClue = root.findViewById(R.id.movie_clue);
        movieDownloadContainer = root.findViewById(R.id.movie_download_container);
        movieDownloadButton = root.findViewById(R.id.movie_download_button);
        step1Card = root.findViewById(R.id.step1_card);
        step2Card = root.findViewById(R.id.step2_card);
        step3Card = root.findViewById(R.id.step3_card);
        step4Card = root.findViewById(R.id.step4_card);
        step5Card = root.findViewById(R.id.step5_card);
        step1Text = root.findViewById(R.id.step1_text);
        step2Text = root.findViewById(R.id.step2_text);
        step3Text = root.findViewById(R.id.step3_text);
        step4Text = root.findViewById(R.id.step4_text);
        step5Text = root.findViewById(R.id.step5_text);
        pointsText = root.findViewById(R.id.points_text);
        percentText = root.findViewById(R.id.percent_text);
        progressBar = root.findViewById(R.id.progress_bar);
        remainingText = root.findViewById(R.id.remaining_text);
        totalPointsText = root.findViewById(R.id.total_points_text);
        adLimit1 = root.findViewById(R.id.ad_limit1);
        adLimit2 = root.findViewById(R.id.ad_limit2);
        adLimit3 = root.findViewById(R.id.ad_limit3);
        adLimit4 = root.findViewById(R.id.ad_limit4);
        adLimit5 = root.findViewById(R.id.ad_limit5);
        adLimit6 = root.findViewById(R.id.ad_limit6);
        adLimit7 = root.findViewById(R.id.ad_limit7);
        adLimit8 = root.findViewById(R.id.ad_limit8);
        adLimit9 = root.findViewById(R.id.ad_limit9);
        adLimit10 = root.findViewById(R.id.ad_limit10);
        adsAvailableText = root.findViewById(R.id.ads_available_text);
        rewardButton = root.findViewById(R.id.reward_button);
    }

    public static ActivityRewardBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and unattached, and its root is cast to
        // ScrollView; a root of another class throws ClassCastException here.
        return new ActivityRewardBinding((ScrollView) inflater.inflate(R.layout.activity_reward, null, false));
    }

    @Override
    public ScrollView getRoot() {
        // Narrows the ViewBinding return type to ScrollView.
        return rootView;
    }
}
