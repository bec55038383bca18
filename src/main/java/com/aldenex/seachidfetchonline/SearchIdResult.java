/*
 * Serializable result holding SearchId entries with a status, error code and version.
 */
package com.aldenex.seachidfetchonline;

import java.io.Serializable;
import java.util.List;

public class SearchIdResult implements Serializable {

	private static final long serialVersionUID = 1L;
    public List<SearchId> data;
	public int stat;
	public int errorCode;
	public long version;

}
