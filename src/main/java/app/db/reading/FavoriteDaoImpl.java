/*
 * Implements FavoriteDao over the database it was built with, handing a FavoriteItemsQuery to
 * Room, which runs it on a connection and resumes the caller's coroutine with the list.
 */
package app.db.reading;

import app.db.schema.CloudMigrationTask;
import app.catalog.FavItem;

import java.util.List;

import kotlin.coroutines.Continuation;

import com.syviro.kingred.database.DB_Impl;

import kotlin.jvm.functions.Function1;

import androidx.room.util.DBUtil;

public final class FavoriteDaoImpl implements FavoriteDao {
    public final DB_Impl database;

    public FavoriteDaoImpl(DB_Impl db) {
        this.database = db;
    }

    @Override
    public final Object loadFavorites(Continuation<? super List<FavItem>> continuation) {
        FavoriteItemsQuery function = new FavoriteItemsQuery();
        // The first flag marks the work as read-only and the second runs it outside a transaction.
        return DBUtil.performSuspending(database, true, false, (Function1) function, continuation);
    }
}
