/*
 * Report envelope holding one header and a list of data entries, each a BaseReportDataModel
 * subtype.
 */
package com.aldenex.reportwlb;

import com.aldenex.INoProGuard;

import java.util.List;

/**
 *      整体上报数据结构
 */
public class ReportModel<T extends BaseReportDataModel> implements INoProGuard {

    public ReportHeader header;
    public List<T> data;
}
