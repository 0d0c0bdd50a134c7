/*
 * A SupportSQLiteQuery that carries raw SQL and no bind arguments: argCount is 0 and bindTo binds
 * nothing.
 */
package sqlite.query

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

class SqlQuery(
        override val sql: String
) : SupportSQLiteQuery {

    override val argCount: Int
        get() = 0

    override fun bindTo(statement: SupportSQLiteProgram) {
        //nop
    }

    companion object
}
