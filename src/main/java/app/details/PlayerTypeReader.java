package app.details;

import android.content.Intent;

import com.syviro.kingred.ui.details.DetailsActivity;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class PlayerTypeReader implements Function0 {
    public final DetailsActivity activity;

    public PlayerTypeReader(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public final Object invoke() {
        DetailsActivity activity = this.activity;
        Intent intent = activity.getIntent();
        String query = activity.getQuery();
        // An explicit "type" extra wins. Without one, a query that contains
        // "tv" gives 1, and any other or null query gives 0.
        return intent.getIntExtra("type", query != null && StringsKt.contains(query, "tv", false) ? 1 : 0);
    }
}
