package app.firebase;

import androidx.appcompat.widget.Toolbar;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/** View binding of the included layout app_bar_main (built by app.startup.MainLayoutInflater). */
public final class AppBarMainBinding {
    public final MaterialSearchView searchView;
    public final Toolbar toolbar;

    public AppBarMainBinding(MaterialSearchView searchView, Toolbar toolbar) {
        this.searchView = searchView;
        this.toolbar = toolbar;
    }
}
