/*
 * Orders stored messages by ascending time. Equal times compare as 0, and because Collections.sort
 * is stable, such messages keep their insertion order.
 */
package com.ss.android.newmedia.message;

import java.util.Comparator;

final class MessageTimeComparator
    implements Comparator
{

    MessageTimeComparator()
    {
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareMessages((MessageStore.StoredMessage)first, (MessageStore.StoredMessage)second);
    }

    public int compareMessages(MessageStore.StoredMessage first, MessageStore.StoredMessage second)
    {
        if (first.time == second.time)
            return 0;
        return first.time >= second.time ? 1 : -1;
    }
}
