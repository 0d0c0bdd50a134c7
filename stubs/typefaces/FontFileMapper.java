// Stand-in for androidx.core's font file mapping as the merged lambda in app.tasks.TaskRunnable calls
// it: hands on to the served TypefaceCompatUtil (null when the file can't be opened).
package typefaces;

import android.content.Context;
import android.net.Uri;
import androidx.core.graphics.TypefaceCompatUtil;
import java.nio.ByteBuffer;

public final class FontFileMapper {
    private FontFileMapper() {
    }

    public static ByteBuffer mapFont(Context context, Uri uri) {
        return TypefaceCompatUtil.mmap(context, null, uri);
    }
}
