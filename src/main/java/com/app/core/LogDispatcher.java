/*
 * Forwards each log call, with its priority and arguments unchanged, to every LogTree in the
 * volatile trees array through one private dispatching tree. The array starts empty, so log does
 * nothing until trees is assigned a non-empty array.
 */
package com.app.core;

import java.util.ArrayList;
import java.util.List;

public final class LogDispatcher {
    public abstract static class LogTree {
        final ThreadLocal<String> tag = new ThreadLocal<>();

        public abstract void log(String priority, Object... args);
    }

    private static final LogTree[] EMPTY_TREES = new LogTree[0];
    private static final List<LogTree> TREES_LIST = new ArrayList<>();
    static volatile LogTree[] trees = EMPTY_TREES;

    private static final LogTree tree = new LogTree() {
        @Override
        public void log(String priority, Object... args) {
            for (LogTree tree : trees) {
                tree.log(priority, args);
            }
        }
    };

    public static void log(String priority, Object... args) {
        tree.log(priority, args);
    }
}
