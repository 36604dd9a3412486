/*
 * A mutable where clause plus its placeholder arguments, for an update.
 */
package com.alvabex.storage.database.statement;

public class UpdateStatement {
    public String whereClause;
    public String[] whereArgs;
}
