/*
 * Holds the views of the main layout: the drawer layout as root and the nested app bar binding
 * with its toolbar and search view.
 */
package app.binding;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import app.firebase.AppBarMainBinding;

/** View binding of layout main (built by app.startup.MainLayoutInflater). */
public final class MainBinding implements ViewBinding {
    public final DrawerLayout drawerLayout;
    public final AppBarMainBinding appBarMain;

    public MainBinding(DrawerLayout drawerLayout, AppBarMainBinding appBarMain) {
        this.drawerLayout = drawerLayout;
        this.appBarMain = appBarMain;
    }

    @Override
    public View getRoot() {
        // The drawer is the layout's outermost view.
        return drawerLayout;
    }
}
