// Stand-in for the Firestore SQLite schema (com.google.firebase.firestore.local, not served) whose
// table-creating bodies live in app.tasks: the database the schema is built in.
package app.tasks;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseSchema {
    public final SQLiteDatabase db;

    public DatabaseSchema(SQLiteDatabase db) {
        this.db = db;
    }
}
