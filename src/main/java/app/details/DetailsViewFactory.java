/*
 * Inflates the details layout without a parent and binds its seven required child views into a
 * DetailsBinding whose root is the inflated CoordinatorLayout. Views are looked up one at a time
 * in a fixed order, and missingId holds the ID of the lookup in progress. The first absent view
 * stops the chain, and its name appears in a NullPointerException.
 */
package app.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.syviro.kingred.ui.details.DetailsActivity;

import databinding.DetailsBinding;

import kotlin.jvm.functions.Function0;

import androidx.viewbinding.ViewBindings;

public final class DetailsViewFactory implements Function0 {
    public final DetailsActivity activity;

    public DetailsViewFactory(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public final Object invoke() {
        // Passing a null parent with attachToRoot false returns the layout's own root, which the
        // binding later casts to CoordinatorLayout.
        View view = this.activity.getLayoutInflater().inflate(2131492894, null, false);
        // Binds each required view; the first one missing is reported below.
        int missingId = 2131296451;
        ImageView firstImageView = (ImageView) ViewBindings.findChildViewById(view, 2131296451);
        if (firstImageView != null) {
            // missingId moves ahead before each lookup. For example, if the first image view is
            // found but the action button is not, the button's ID is already stored, so its
            // resource name is the one reported.
            missingId = 2131296521;
            FloatingActionButton actionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, 2131296521);
            if (actionButton != null) {
                missingId = 2131296570;
                ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(view, 2131296570);
                if (secondImageView != null) {
                    missingId = 2131296710;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131296710);
                    if (textView != null) {
                        missingId = 2131296765;
                        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, 2131296765);
                        if (viewPager != null) {
                            missingId = 2131296908;
                            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, 2131296908);
                            if (tabLayout != null) {
                                missingId = 2131296949;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, 2131296949);
                                if (toolbar != null) {
                                    return new DetailsBinding((CoordinatorLayout) view, firstImageView, actionButton,
                                            secondImageView, textView, viewPager, tabLayout, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric ID into
        // its resource name for the error text.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
