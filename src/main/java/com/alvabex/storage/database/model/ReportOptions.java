/*
 * Plain data holder of public string and string-array fields describing a report; it has no
 * behavior.
 */
package com.alvabex.storage.database.model;

public class ReportOptions
{
    public String type;
    
    public String tag;
    
    public String description;
    
    public String[] ids;
    
    public String name;
    
    public String hint;
    
    public String[] labels;
}
