/*
 * Wraps the list screen's RecyclerView so callers reach it through the ViewBinding interface.
 */
package app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout fragment_media_list, whose root is the RecyclerView recycler. */
public final class RecyclerBinding implements ViewBinding {
    public final RecyclerView recycler;

    private RecyclerBinding(RecyclerView recycler) {
        this.recycler = recycler;
    }

    @Override
    public RecyclerView getRoot() {
        return recycler;
    }

    public static RecyclerBinding bind(View view) {
        // The view itself is the root, so it is cast directly; any other view class throws
        // ClassCastException.
        return new RecyclerBinding((RecyclerView) view);
    }
}
