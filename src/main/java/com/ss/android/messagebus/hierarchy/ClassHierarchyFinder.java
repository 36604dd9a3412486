/*
 * Expands one event into every type a message can match: its runtime class, each superclass up to
 * Object, and all interfaces those declare or inherit, each paired with the source tag. msg must
 * be non-null.
 */
package com.ss.android.messagebus.hierarchy;

import com.ss.android.messagebus.EventType;

import java.util.LinkedList;
import java.util.List;

/**
 * 向上遍历父类. 无消息过滤策略.
 */
public class ClassHierarchyFinder implements SubscriberFinder {

    @Override
    public List<EventType> findSubscribers(EventType src, Object msg) {
        Class<?> cls = msg.getClass();

        List<EventType> result = new LinkedList<>();
        while(cls != null){
            result.add(new EventType(cls, src.tag));
            collectInterfaces(result, cls, src.tag);
            cls = cls.getSuperclass();
        }
        return result;
    }

    private void collectInterfaces(List<EventType> result, Class<?> cls, String tag){
        if(cls != null) {
            for (Class<?> child : cls.getInterfaces()) {
                EventType type = new EventType(child, tag);
                // An interface reached twice is added once, relying on EventType equality; classes
                // need no such check.
                if(!result.contains(type)) {
                    result.add(type);
                    collectInterfaces(result, child, tag);
                }
            }
        }
    }
}
