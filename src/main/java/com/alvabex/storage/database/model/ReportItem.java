/*
 * Plain data holder pairing a name with an array of string values; it has no behavior or
 * validation.
 */
package com.alvabex.storage.database.model;

public class ReportItem
{
    public String name;
    public String[] values;
}
