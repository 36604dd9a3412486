package com.bytedance.frameworks.core.thread;

/** A task's priority, and the lane (API requests or the rest) it runs in. */
public final class TTPriority {
    private TTPriority() {
    }

    public enum Priority {
        NORMAL
    }

    public enum ThreadType {
        DEFAULT(0),
        API(1);

        private final int value;

        ThreadType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
