/*
 * Inflates the main layout for the activity and builds a MainBinding from it, checking that each
 * required child view exists. The lookups run in order: the app bar, then its search view and
 * toolbar, then the navigation view and the title text. The first missing view ends the chain with
 * a NullPointerException that names its resource. The navigation view and title text are only
 * checked; they are not stored in the binding.
 */
package app.startup;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.syviro.kingred.MainActivity;
import com.syviro.kingred.R;

import app.binding.MainBinding;
import app.firebase.AppBarMainBinding;

import kotlin.jvm.functions.Function0;

public final class MainLayoutInflater implements Function0 {
    public final MainActivity activity;

    public MainLayoutInflater(MainActivity activity) {
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Inflated with no parent, so the root must itself be a DrawerLayout, or the cast below
        // throws ClassCastException.
        View rootView = this.activity.getLayoutInflater().inflate(R.layout.main, null, false);
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        // missingId tracks which root-level view the current check is for, and it advances before
        // each lookup so the shared throw can name the view that failed.
        int missingId = R.id.app_bar;
        View appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
        if (appBar != null) {
            // The app bar's children are looked up inside appBar, and their failures are reported
            // through this separate id by the throw that ends the appBar branch.
            int missingAppBarId = R.id.search_view;
            MaterialSearchView materialSearchView = (MaterialSearchView) ViewBindings.findChildViewById(appBar, R.id.search_view);
            if (materialSearchView != null) {
                missingAppBarId = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(appBar, R.id.toolbar);
                if (toolbar != null) {
                    AppBarMainBinding appBarBinding = new AppBarMainBinding(materialSearchView, toolbar);
                    missingId = R.id.nav_view;
                    NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(rootView, R.id.nav_view);
                    if (navigationView != null) {
                        missingId = R.id.txtTitle;
                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtTitle);
                        if (textView != null) {
                            return new MainBinding(drawerLayout, appBarBinding);
                        }
                    }
                    // Reached when either the navigation view or the title text is missing;
                    // missingId already names whichever lookup failed.
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(appBar.getResources().getResourceName(missingAppBarId)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
