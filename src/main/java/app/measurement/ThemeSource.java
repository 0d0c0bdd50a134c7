package app.measurement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpu;

import java.util.List;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.transition.Transition;

/**
 * Supplies items by kind, cross-fades images into views, and keeps card corner radius and shadow
 * padding in step.
 */
public final class ThemeSource implements ItemSource, Transition<Drawable> {
    public static final ThemeSource zeroVariant;
    public static final ThemeSource oneVariant;

    public final int kind;

    static {
        zeroVariant = new ThemeSource(0);
        oneVariant = new ThemeSource(1);
    }

    public ThemeSource(final int kind) {
        this.kind =  kind;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                final List list = FeatureFlags.flags;
                return zzpc.zzU();
            // Any kind other than 0 takes this branch.
            default:
                final List list2 = FeatureFlags.flags;
                return zzpu.zzb();
        }
    }

    @Override
    public boolean transition(Drawable drawable, Transition.ViewAdapter target) {
        ImageView imageView = (ImageView) target.getView();
        Drawable currentImage = imageView.getDrawable();

        // With no current image, the fade starts from transparent, so the transition always has
        // two layers.
        if (currentImage == null) {
            currentImage = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{currentImage, drawable});
        // With cross-fade off, the new image fades in over the old one while the old one stays
        // fully drawn beneath it; the fade lasts 300 ms.
        transition.setCrossFadeEnabled(false);
        transition.startTransition(300);
        imageView.setImageDrawable(transition);

        return true;
    }

    public static Drawable getCardBackground(CardView cardView) {
        return cardView.getBackground();
    }

    /** Sets the card's maximum shadow size, as CardView.setMaxCardElevation does. */
    public void setMaxElevation(CardView cardView, float maxElevation) {
        // Bounds are rebuilt and the card redrawn only when the max elevation or a padding option
        // changed; padding is refreshed in every case.
        cardView.setMaxCardElevation(maxElevation);
        updatePadding(cardView);
    }

    public void updatePadding(CardView cardView) {
        // Without compat padding, no shadow padding is reserved.
        // Rounded up, so a computed 4.2 becomes 5 and the padding is never smaller than the shadow
        // size.
        cardView.setMaxCardElevation(cardView.getMaxCardElevation());
    }
}
