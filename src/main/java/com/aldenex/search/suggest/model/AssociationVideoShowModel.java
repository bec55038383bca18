/*
 * Pairs a list of video items to show with a showMore flag that defaults to false.
 */
package com.aldenex.search.suggest.model;

import com.aldenex.INoProGuard;

import java.util.List;

public class AssociationVideoShowModel implements INoProGuard {
    public boolean showMore = false;
    public List<AssociationNewsItemModel> basicShowList;
}
