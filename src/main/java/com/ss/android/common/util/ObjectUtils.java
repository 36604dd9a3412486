/*
 * Null-safe helpers for casting an object and for reading a reference.
 */
package com.ss.android.common.util;

import java.lang.ref.Reference;

public class ObjectUtils
{

    public static <T> T castTo(Object obj, Class<T> class1)
    {
        // A null class or an object that is not an instance of it gives null; a null object stays
        // null.
        if(class1 == null)
        {
            obj = null;
        } else
        {
label0:
            {
                if(obj == null)
                    break label0;
                if(class1.isInstance(obj))
                    break label0;
                obj = null;
            }
        }
        return (T)obj;
    }

    public static <T> T getReferent(Reference<T> reference)
    {
        // A null reference gives null, the same as a cleared one.
        if(reference == null)
            return null;
        else
            return reference.get();
    }

    public ObjectUtils()
    {
    }
}
