package com.ss.android.newmedia.message;

import java.util.Comparator;

/**
 * Orders stored messages by time, oldest first.
 */
final class MessageTimeComparator
    implements Comparator
{

    MessageTimeComparator()
    {
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareMessages((MessageStore.StoredMessage)obj, (MessageStore.StoredMessage)obj1);
    }

    public int compareMessages(MessageStore.StoredMessage storedmessage, MessageStore.StoredMessage storedmessage1)
    {
        // Compares instead of subtracting, because a long difference cast to int could overflow
        // and flip the sign.
        if (storedmessage.time == storedmessage1.time)
            return 0;
        return storedmessage.time >= storedmessage1.time ? 1 : -1;
    }
}
