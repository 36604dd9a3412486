package com.bytedance.common.utility.collection;

/** Short names of WeakContainer: a = add/clear, b = remove/isEmpty, c = contains. */
public class c<E> extends WeakContainer<E> {

    public void a(E e) {
        add(e);
    }

    public void a() {
        clear();
    }

    public void b(E e) {
        remove(e);
    }

    public boolean b() {
        return isEmpty();
    }

    public boolean c(E e) {
        return contains(e);
    }
}
