/*
 * Declares chapter access: a suspending load of the list, a suspending save of one EntryId, and a
 * blocking check for a chapter id.
 */
package app.db.reading;

import app.catalog.EntryId;

import app.db.schema.CloudMigrationTask;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ReadingDao {
    Object loadChapters(Continuation<? super List<EntryId>> continuation);
    Object saveChapters(EntryId chapterList, Continuation<? super kotlin.Unit> continuation);
    boolean hasChapterEntry(long chapterId);
}
