/*
 * Extends BaseReportDataModel with a single searchword string field.
 */
package com.aldenex.search.suggest.report;

import com.aldenex.reportwlb.BaseReportDataModel;

public class SearchReportModel extends BaseReportDataModel {
    public String searchword;
}
