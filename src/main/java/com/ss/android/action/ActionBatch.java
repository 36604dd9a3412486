/*
 * Holds several action requests so a single handler message (what 1033 in ActionDispatcher) can
 * deliver all of their results together.
 */
package com.ss.android.action;

import java.util.List;

public class ActionBatch {
    public List<ActionRequest> actions;
}
