/*
 * Predicate interface: accept returns whether the given File passes.
 */
package com.app.core;

import java.io.File;

public interface FileAcceptor2 {
    boolean accept(File file);
}
