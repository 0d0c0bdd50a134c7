package app.db.reading;

import app.catalog.EntryId;

import app.db.schema.CloudMigrationTask;

import source.picker.Continuation;

public interface ReadingDao {
    /**
     * The argument is passed on as the continuation of a suspending read.
     */
    Object loadChapters(CloudMigrationTask mhtmlReader);
    Object saveChapters(EntryId chapterList, Continuation completionHandler);
    /**
     * Blocks the caller until the count query returns.
     */
    boolean hasChapterEntry(long chapterId);
}
