/*
 * Query selection and arguments, inherited from QueryInfo, plus a sort clause.
 */
package com.alvabex.storage.database.statement;

import com.alvabex.storage.database.query.QueryInfo;

public class QueryStatement extends QueryInfo {
    public String orderBy;
}
