/*
 * Counts the chapterentry rows whose id equals the stored chapter id, on a connection that Room
 * hands to invoke, and returns that count as a boxed int.
 */
package app.db.reading;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

public final class CountChapterEntryQuery
implements Function1 {
    public final long chapterId;

    public CountChapterEntryQuery(long l) {
        this.chapterId = l;
    }

    @Override
    public final Object invoke(Object object) {
        try {
            SQLiteConnection connection = (SQLiteConnection)object;
            long l = this.chapterId;
            SQLiteStatement cursor = connection.prepare("SELECT COUNT(*) FROM chapterentry WHERE id = ?");
            try {
                cursor.bindLong(1, l);
                // If step finds no row the result is 0; otherwise the long count is narrowed to
                // int.
                return cursor.step() ? (int)cursor.getLong(0) : 0;
            }
            finally {
                // Closing in finally releases the statement even when binding or stepping throws.
                cursor.close();
            }
        }
        catch (Throwable t) {
            // Any failure, including one from prepare or close, leaves invoke as the original
            // throwable, not wrapped.
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
