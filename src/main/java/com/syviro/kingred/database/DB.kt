/*
 * Room database base class that exposes the reading and favorite DAOs, with a shared instance slot
 * that stays null until it is assigned.
 */
package com.syviro.kingred.database

import androidx.room.RoomDatabase

import app.db.reading.FavoriteDao
import app.db.reading.ReadingDao

abstract class DB : RoomDatabase() {

    abstract fun itemDao(): ReadingDao
    abstract fun detailsDao(): FavoriteDao

    companion object {
        @JvmField
        var instance: DB? = null
    }
}
