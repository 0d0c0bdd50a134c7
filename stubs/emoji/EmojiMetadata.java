// Stand-in for emoji2's MetadataRepo as the merged lambda in app.tasks.TaskRunnable builds it (the served
// class keeps that constructor private): the emoji typeface with its metadata list.
package emoji;

import android.graphics.Typeface;
import androidx.emoji2.text.flatbuffer.MetadataList;

public final class EmojiMetadata {
    public final Typeface typeface;
    public final MetadataList metadataList;

    public EmojiMetadata(Typeface typeface, MetadataList metadataList) {
        this.typeface = typeface;
        this.metadataList = metadataList;
    }
}
