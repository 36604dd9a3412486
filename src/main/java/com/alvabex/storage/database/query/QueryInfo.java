/*
 * A mutable pair of a selection clause and the arguments for its placeholders.
 */
package com.alvabex.storage.database.query;

public class QueryInfo {
    public String selection;
    public String[] selectionArgs;
}
