/*
 * Serializable pair of a type string and a keyword.
 */
package com.aldenex.seachidfetchonline;

import java.io.Serializable;

public class SearchId implements Serializable {

	private static final long serialVersionUID = 1L;
    public String type;
	public String keyword;

}
