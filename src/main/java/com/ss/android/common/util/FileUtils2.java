/*
 * Recursive file helpers: delete removes a file or directory tree, and copy duplicates one into a
 * target path.
 */
package com.ss.android.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2
{

    public static boolean delete(File file)
    {
        // With a null filter, list returns every entry, so the whole tree is removed.
        return delete(file, ((java.io.FilenameFilter) (null)));
    }

    public static boolean delete(File file, FilenameFilter filenamefilter)
    {
        boolean flag = false;
        if(file.exists())
        {
            if(file.isDirectory())
            {
                // Entries that the filter rejects are not deleted, so a directory that still holds
                // them fails its own delete and the call returns false.
                String names[] = file.list(filenamefilter);
                if(names != null)
                {
                    int i = 0;
                    do
                    {
                        if(i >= names.length)
                            break;
                        // Stops at the first child that fails and returns false, so the remaining
                        // entries are left in place.
                        if(!delete(new File(file, names[i]), filenamefilter))
                            return flag;
                        i++;
                    } while(true);
                }
            }
            // Children are removed first because File.delete fails on a directory that is not
            // empty.
            flag = file.delete();
        }
        return flag;
    }

    // Copies a file, or a directory recursively, onto the target path.
    public static void copy(File file, File target)
    {
        if(file.isDirectory())
        {
            // The result of mkdirs is ignored, and a failure only shows later as failed file
            // copies.
            if(!target.exists())
                target.mkdirs();
            String names[] = file.list();
            if(names != null)
            {
                int i = 0;
                for(int j = names.length; i < j; i++)
                {
                    String s = names[i];
                    // Each entry is copied to the same name under the target, so nesting is kept.
                    copy(new File(file, s), new File(target, s));
                }

            }
            return;
        }
        InputStream input = null;
        OutputStream output = null;
        try
        {
            input = new FileInputStream(file);
            // An existing target file is overwritten.
            output = new FileOutputStream(target);
            byte buffer[] = new byte[1024];
            int k;
            while((k = input.read(buffer)) > 0)
                output.write(buffer, 0, k);
        }
        catch(Exception exception)
        {
            // Errors are printed and not rethrown, so the caller cannot tell that a copy was
            // partial or failed.
            exception.printStackTrace();
        }
        finally
        {
            // Each stream is closed on its own, so a failure to close the output still lets the
            // input close.
            if(output != null)
            {
                try
                {
                    output.close();
                }
                catch(Throwable throwable) { }
            }
            if(input != null)
            {
                try
                {
                    input.close();
                }
                catch(Throwable throwable) { }
            }
        }
    }
}
