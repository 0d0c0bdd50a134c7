// Stand-in for emoji2's metadata list reader (package-private in the served library): reads the emoji
// metadata of a font file through the served MetadataRepo.
package emoji;

import android.graphics.Typeface;
import androidx.emoji2.text.MetadataRepo;
import androidx.emoji2.text.flatbuffer.MetadataList;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class MetadataReader {
    private MetadataReader() {
    }

    public static MetadataList read(ByteBuffer font) throws IOException {
        return MetadataRepo.create(Typeface.DEFAULT, font).getMetadataList();
    }
}
