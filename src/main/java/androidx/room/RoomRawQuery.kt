package androidx.room

import androidx.sqlite.SQLiteStatement

class RoomRawQuery
/**
 * JvmOverloads lets Java callers pass only the SQL and get the default binder.
 */
@JvmOverloads
constructor(
    val sql: String,
    onBindStatement: (SQLiteStatement) -> Unit =
        object : Function1<SQLiteStatement, Unit> {
            // The default binds nothing, for SQL without arguments.
            override fun invoke(statement: SQLiteStatement) {
            }
        }
) {
    // Wraps the statement so the caller can only bind arguments, not step or reset it.
    val bindingFunction: (SQLiteStatement) -> Unit = { statement ->
        onBindStatement(BindOnlySQLiteStatement(statement))
    }
}
