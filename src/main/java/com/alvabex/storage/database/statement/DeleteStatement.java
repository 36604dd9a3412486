/*
 * A mutable where clause plus its placeholder arguments, for a delete.
 */
package com.alvabex.storage.database.statement;

public class DeleteStatement {
    public String whereClause;
    public String[] whereArgs;
}
