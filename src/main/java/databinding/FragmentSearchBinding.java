/*
 * Wraps an already inflated search list as its binding; bind is the only way to build one, since
 * the constructor is private.
 */
package databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout fragment_search, whose root is a RecyclerView. */
public final class FragmentSearchBinding implements ViewBinding {
    private final RecyclerView root;

    private FragmentSearchBinding(RecyclerView root) {
        this.root = root;
    }

    @Override
    public RecyclerView getRoot() {
        return root;
    }

    public static FragmentSearchBinding bind(View view) {
        // The cast throws ClassCastException if the view is not a RecyclerView.
        return new FragmentSearchBinding((RecyclerView) view);
    }
}
