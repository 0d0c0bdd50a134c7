// Stand-in for androidx.core's TypefaceCompat implementation field as the merged lambda in
// app.tasks.TaskRunnable calls it: hands on to the served TypefaceCompat.
package typefaces;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat;

public final class TypefaceHelper {
    public static final TypefaceHelper impl = new TypefaceHelper();

    public Typeface createFromFonts(Context context, FontsContractCompat.FontInfo[] fonts, int style) {
        return TypefaceCompat.createFromFontInfo(context, null, fonts, style);
    }
}
