/*
 * Runs as a block over an open SQLite connection, writing the entry's hash as the id of a
 * ChapterEntry row and returning Unit.
 */
package app.db.reading;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.catalog.EntryId;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Inserts one chapterentry row for the entry; marking an already seen chapter again replaces its
 * row.
 */
public final class SaveChaptersFunction implements Function1<SQLiteConnection, Unit> {
    public final ReadingDaoImpl dao;
    public final EntryId entry;

    public SaveChaptersFunction(ReadingDaoImpl dao, EntryId entry) {
        this.dao = dao;
        this.entry = entry;
    }

    @Override
    public final Unit invoke(SQLiteConnection connection) {
        // OR REPLACE makes writing the same hash again overwrite rather than fail on a conflict.
        SQLiteStatement statement = connection.prepare("INSERT OR REPLACE INTO `ChapterEntry` (`id`) VALUES (?)");
        try {
            statement.bindLong(1, entry.getHash());
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }
}
