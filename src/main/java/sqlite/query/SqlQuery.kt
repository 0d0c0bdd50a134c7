package sqlite.query

class SqlQuery(
        override val query: String
) : QueryBindable {

    /**
     * There are no arguments to bind, so the query text runs as given.
     */
    override fun bind(statement: QueryProgram) {
        //nop
    }

    companion object
}
