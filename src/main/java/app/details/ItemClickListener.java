/*
 * Forwards a click to the owning adapter's callback, passing the text of the BottomItem this
 * listener was created for.
 */
package app.details;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final OptionsAdapter owner;
    public final BottomItem item;

    public ItemClickListener(OptionsAdapter adapter, BottomItem bottomItem) {
        this.owner = adapter;
        this.item = bottomItem;
    }

    @Override
    public final void onClick(View view) {
        this.owner.callback.invoke(this.item.text);
    }
}
