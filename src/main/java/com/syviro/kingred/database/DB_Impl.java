/*
 * CustomApplication builds this class through Room.databaseBuilder and stores it in DB.instance.
 * Room asks it for the open delegate and the invalidation tracker; each DAO is created on its
 * first request and then reused for the life of the database object.
 */
package com.syviro.kingred.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.db.reading.FavoriteDao;
import app.db.reading.FavoriteDaoImpl;
import app.db.reading.ReadingDao;
import app.db.reading.ReadingDaoImpl;
import app.db.schema.FavDbSchema;

/**
 * The database implementation Room finds by name (the database class plus "_Impl"): tables
 * FavItem and ChapterEntry, opened through FavDbSchema, and one instance of each DAO.
 */
public final class DB_Impl extends DB {
    /**
     * volatile lets the unlocked read in the getters see a fully built DAO once another thread has
     * set it.
     */
    private volatile ReadingDao _readingDao;
    private volatile FavoriteDao _favoriteDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        return new FavDbSchema(this);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final Map<String, String> shadowTablesMap = new HashMap<>(0);
        final Map<String, Set<String>> viewTables = new HashMap<>(0);
        // No shadow tables or views, so only the two entity tables are observed for changes.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "FavItem", "ChapterEntry");
    }

    /** Lets the open delegate start invalidation tracking once the database is open. */
    public void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public void clearAllTables() {
        performClear(false, "FavItem", "ChapterEntry");
    }

    @Override
    public ReadingDao itemDao() {
        if (_readingDao != null) {
            return _readingDao;
        }
        // Both getters lock on the database, and the second null check stops two threads from each
        // building a DAO.
        synchronized (this) {
            if (_readingDao == null) {
                _readingDao = new ReadingDaoImpl(this);
            }
            return _readingDao;
        }
    }

    @Override
    public FavoriteDao detailsDao() {
        if (_favoriteDao != null) {
            return _favoriteDao;
        }
        synchronized (this) {
            if (_favoriteDao == null) {
                _favoriteDao = new FavoriteDaoImpl(this);
            }
            return _favoriteDao;
        }
    }
}
