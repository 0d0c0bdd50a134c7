package app.measurement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpu;

import java.util.List;

import card.CardContainer;
import card.CardDelegate;
import card.RoundRectBackground;
import card.ShadowPadding;
import target.ImageTarget;
import transition.DrawableTransition;

/**
 * Supplies items by kind, cross-fades images into views, and keeps card corner radius and shadow
 * padding in step.
 */
public final class ThemeSource implements ItemSource, DrawableTransition {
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
    public boolean apply(Object resource, ImageTarget target) {
        Drawable drawable = (Drawable) resource;
        ImageView imageView = target.view;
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

    public static RoundRectBackground getCardState(CardDelegate cardDelegate) {
        return (RoundRectBackground) ((CardContainer.DelegateImpl) cardDelegate).background;
    }

    public void setCardRadius(CardDelegate cardDelegate, float radius) {
        RoundRectBackground state = getCardState(cardDelegate);
        boolean useCompatPadding = ((CardContainer.DelegateImpl) cardDelegate).cardView.getUseCompatPadding();
        boolean preventCornerOverlap = ((CardContainer.DelegateImpl) cardDelegate).cardView.getPreventCornerOverlap();
        // Bounds are rebuilt and the card redrawn only when the radius or a padding option
        // changed; padding is refreshed in every case.
        if (radius != state.radius || state.useCompatPadding != useCompatPadding || state.preventCornerOverlap != preventCornerOverlap) {
            state.radius = radius;
            state.useCompatPadding = useCompatPadding;
            state.preventCornerOverlap = preventCornerOverlap;
            state.updateBounds(null);
            state.invalidateSelf();
        }
        updatePadding(cardDelegate);
    }

    public void updatePadding(CardDelegate cardDelegate) {
        // Without compat padding, no shadow padding is reserved.
        if (!((CardContainer.DelegateImpl) cardDelegate).cardView.getUseCompatPadding()) {
            ((CardContainer.DelegateImpl) cardDelegate).setShadowPadding(0, 0, 0, 0);
            return;
        }
        float cornerRadius = getCardState(cardDelegate).radius;
        float elevation = getCardState(cardDelegate).elevation;
        // Rounded up, so a computed 4.2 becomes 5 and the padding is never smaller than the shadow
        // size.
        int hPadding = (int) Math.ceil((double) ShadowPadding.horizontal(cornerRadius, elevation, ((CardContainer.DelegateImpl) cardDelegate).cardView.getPreventCornerOverlap()));
        int vPadding = (int) Math.ceil((double) ShadowPadding.vertical(cornerRadius, elevation, ((CardContainer.DelegateImpl) cardDelegate).cardView.getPreventCornerOverlap()));
        ((CardContainer.DelegateImpl) cardDelegate).setShadowPadding(hPadding, vPadding, hPadding, vPadding);
    }
}
