/*
 * Process-wide singleton that collects the ids of comments whose digg state was toggled; the
 * comment holder adds a comment both when it adds a digg and when it cancels one.
 */
package com.alvabex.feature.littlevideo.detail.comment;

import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids of comments whose digg state the user changed.
 */
public class CommentCache {
    private static final CommentCache instance = new CommentCache();

    private CommentCache() {
    }

    public static CommentCache getInstance() {
        return instance;
    }

    /**
     * A HashSet keeps one entry per id, so toggling the same comment repeatedly leaves a single
     * id, and a null comment is skipped.
     */
    Set<Long> commentIds = new HashSet<>();

    public void addComment(ItemComment comment) {
        if (comment != null) {
            commentIds.add(comment.getCommentId());
        }
    }
}
