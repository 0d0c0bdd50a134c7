/*
 * Implements ReadingDao on one database: each call builds a function object and hands it to Room's
 * DBUtil, which runs it on a connection either by suspending the caller's coroutine or by blocking
 * the calling thread.
 */
package app.db.reading;

import app.data.ChapterQueryFunction;

import app.catalog.EntryId;

import app.db.schema.CloudMigrationTask;

import java.util.List;

import com.syviro.kingred.database.DB_Impl;

import convert.Converters;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;

public final class ReadingDaoImpl implements ReadingDao {
    public final DB_Impl database;
    public final Converters converters;

    public ReadingDaoImpl(DB_Impl db) {
        this.database = db;
        this.converters = new Converters();
    }

    @Override
    public final Object loadChapters(Continuation<? super List<EntryId>> continuation) {
        ChapterQueryFunction function = new ChapterQueryFunction(2);
        return DBUtil.performSuspending(database, true, false, (Function1) function, continuation);
    }

    @Override
    public final Object saveChapters(EntryId chapterList, Continuation<? super kotlin.Unit> continuation) {
        SaveChaptersFunction saveChaptersFunction = new SaveChaptersFunction(this, chapterList);
        // Unlike the load, this runs as a write inside a transaction.
        return DBUtil.performSuspending(database, false, true, (Function1) saveChaptersFunction, continuation);
    }

    @Override
    public final boolean hasChapterEntry(long chapterId) {
        ChapterExistsCheck chapterExistsCheck = new ChapterExistsCheck(this, chapterId);
        // Blocks the calling thread until the count query finishes; ChapterExistsCheck returns a
        // Boolean, which is unboxed here.
        return ((Boolean) DBUtil.performBlocking(database, false, true, (Function1) chapterExistsCheck)).booleanValue();
    }
}
