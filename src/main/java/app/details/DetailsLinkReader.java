/*
 * Resolves the link for the details screen from the launching intent. When the intent has a data
 * URI, the link is the URL-decoded "data" query parameter; otherwise it is the "link" string
 * extra. Checked exceptions from decoding escape unchecked through sneakyThrow.
 */
package app.details;

import android.net.Uri;

import com.syviro.kingred.ui.details.DetailsActivity;

import java.net.URLDecoder;

import kotlin.jvm.functions.Function0;

public final class DetailsLinkReader implements Function0 {
    public final DetailsActivity activity;

    public DetailsLinkReader(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public final Object invoke() {
        try {
            if (this.activity.getIntent().getData() != null) {
                Uri data = this.activity.getIntent().getData();
                if (data != null) {
                    String queryParameter = data.getQueryParameter("data");
                    if (queryParameter != null) {
                        // A missing "data" parameter gives null and does not fall back to the
                        // extra; for example "?data=a%2Fb" yields "a/b".
                        return URLDecoder.decode(queryParameter, "UTF-8");
                    }
                    return null;
                }
                return null;
            }
            return this.activity.getIntent().getStringExtra("link");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same throwable object is thrown; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
