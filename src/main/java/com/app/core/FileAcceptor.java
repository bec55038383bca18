/*
 * Callback that answers, for each given File, whether to accept it.
 */
package com.app.core;

import java.io.File;

public interface FileAcceptor {

    boolean accept(File file);

}
