/*
 * Defines the on-device schema for a Room database with a `FavItem` table keyed by `link` and a
 * `ChapterEntry` table keyed by `id`, and checks that an existing database still matches it. The
 * table-creation method also writes an identity row into `room_master_table`. Opening the database
 * starts invalidation tracking on the owning `DB_Impl`. After a migration, FTS sync triggers are
 * dropped.
 */
package app.db.schema;

import androidx.room.RoomOpenDelegate;

import androidx.room.util.TableInfo;

import androidx.room.util.DBUtil;

import com.syviro.kingred.database.DB_Impl;

import java.util.HashMap;
import java.util.HashSet;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

public final class FavDbSchema extends RoomOpenDelegate {
    public final DB_Impl database;

    public FavDbSchema(DB_Impl database) {
        // Schema version 1; the first string is the same value that `createAllTables` stores as
        // `identity_hash`.
        super(1, "5b936705a67aa1833fc8bfb9f997006e", "3fa8d37c2b9489354c88485030784099");
        this.database = database;
    }

    @Override
    public void createAllTables(SQLiteConnection connection) {
        // `link` is the primary key, so a second row with the same link conflicts with the first.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `FavItem` (`link` TEXT NOT NULL, " +
                "`image` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`link`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ChapterEntry` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 plus INSERT OR REPLACE keeps a single identity row, even if this runs
        // again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b936705a67aa1833fc8bfb9f997006e')");
    }

    @Override
    public void dropAllTables(SQLiteConnection connection) {
        // Only the two entity tables are dropped; `room_master_table` is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FavItem`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ChapterEntry`");
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
    }

    @Override
    public void onOpen(SQLiteConnection connection) {
        // Hands the open connection to the database so that table changes can be observed.
        this.database.initInvalidationTracker(connection);
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    // Compares each table found in the database with the schema expected by this version.
    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        HashMap<String, TableInfo.Column> map = new HashMap<>(4);
        // true means NOT NULL, and 1 makes `link` the first primary-key column; the other columns
        // pass 0 because they are not part of the key.
        map.put("link", new TableInfo.Column("link", "TEXT", true, 1, null, 1));
        map.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        map.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        map.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> set = new HashSet<>(0);
        HashSet<TableInfo.Index> set2 = new HashSet<>(0);
        TableInfo tableInfo = new TableInfo("FavItem", map, set, set2);
        TableInfo read = TableInfo.read(connection, "FavItem");
        // Returns at the first mismatch, so `ChapterEntry` is not checked when `FavItem` differs;
        // the message shows the expected and found table descriptions.
        if (!tableInfo.equals(read)) {
            return new RoomOpenDelegate.ValidationResult(false, "FavItem(com.syviro.kingred.sources.FavItem).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(1);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> set3 = new HashSet<>(0);
        tableInfo = new TableInfo("ChapterEntry", hashMap, set3, new HashSet<TableInfo.Index>(0));
        read = TableInfo.read(connection, "ChapterEntry");
        if (!tableInfo.equals(read)) {
            return new RoomOpenDelegate.ValidationResult(false, "ChapterEntry(com.syviro.kingred.sources.ChapterEntry).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        // Reached only when both tables matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
