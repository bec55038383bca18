/*
 * Wraps one news item for display with atFirst and showMore flags, both false by default.
 */
package com.aldenex.search.suggest.model;

import com.aldenex.INoProGuard;

public class AssociationNewsShowModel implements INoProGuard {

    public AssociationNewsItemModel basicShowItem;
    public boolean atFirst = false;
    public boolean showMore = false;
}
