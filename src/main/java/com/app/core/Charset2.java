package com.app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Charset 2.
 */
public interface Charset2 {
    /**
     * Gets encoding name.
     *
     * @return the encoding name
     */
    public String getEncodingName();

    /**
     * Wrap output stream.
     *
     * @param out the out
     * @return the output stream
     * @throws IOException the io exception
     */
    public OutputStream wrap(OutputStream out) throws IOException;
}
