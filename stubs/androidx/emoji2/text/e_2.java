// Stand-in for emoji2's font-request config and its metadata loader under the names the merged lambda
// in app.tasks.TaskRunnable reads (the served emoji2 keeps them private): the loader's context (a),
// lock (d), callback (h: b on loaded, a on failure), font lookup (d()) and clean-up (b()).
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import emoji.EmojiMetadata;

public final class e_2 {

    public interface Callback {
        void b(EmojiMetadata metadata);

        void a(Throwable error);
    }

    public static class b_2 {
        public final Context a;
        public final Object d = new Object();
        public Callback h;
        private final FontRequest request;

        public b_2(Context context, FontRequest request, Callback callback) {
            this.a = context;
            this.request = request;
            this.h = callback;
        }

        /** The first font the font provider answers for the request. */
        public FontsContractCompat.FontInfo d() throws PackageManager.NameNotFoundException {
            FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(a, null, request);
            if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                throw new RuntimeException("font provider answered " + result.getStatusCode());
            }
            FontsContractCompat.FontInfo[] fonts = result.getFonts();
            if (fonts.length == 0) {
                throw new RuntimeException("font provider gave no font");
            }
            return fonts[0];
        }

        /** Nobody is told of this load any more. */
        public void b() {
            synchronized (d) {
                h = null;
            }
        }
    }
}
