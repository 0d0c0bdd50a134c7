/*
 * Answers whether a chapter row exists by running a CountChapterEntryQuery for the stored id on
 * the DAO's database and turning the count into a boolean, which ReadingDaoImpl.hasChapterEntry
 * unboxes.
 */
package app.db.reading;

import kotlin.jvm.functions.Function1;

import androidx.room.util.DBUtil;

public final class ChapterExistsCheck implements Function1 {
    public final ReadingDaoImpl dao;
    public final long chapterId;

    public ChapterExistsCheck(ReadingDaoImpl dao, long chapterId) {
        this.dao = dao;
        this.chapterId = chapterId;
    }

    @Override
    public final Object invoke(Object input) {
        boolean result;

        ReadingDaoImpl dao = this.dao;
        CountChapterEntryQuery query = new CountChapterEntryQuery(chapterId);
        // A count of 0 gives false and any positive count, such as 1, gives true; the invoke
        // argument is not read.
        if ((Integer) DBUtil.performBlocking(dao.database, true, false, (Function1) query) > 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
