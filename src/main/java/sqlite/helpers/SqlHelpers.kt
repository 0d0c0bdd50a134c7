/*
 * One helper runs a SQL string through a compiled statement that is closed afterward. The other
 * throws SQLException with a message built from a code and an optional text.
 */
package sqlite.helpers

import android.database.SQLException
import androidx.sqlite.db.SupportSQLiteDatabase

@Throws(SQLException::class)
inline fun SupportSQLiteDatabase.execute(sql: String) {
    this.compileStatement(sql).use {
        it.execute()
    }
}

@Throws(SQLException::class)
fun throwError(code: Int, errorMessage: String?) {
    val message = StringBuilder().apply {
        append("Error code: $code")
        // With code 5 and a null message, the message is just "Error code: 5".
        errorMessage?.let { append(", message: $it") }
    }.toString()

    throw SQLException(message)
}
