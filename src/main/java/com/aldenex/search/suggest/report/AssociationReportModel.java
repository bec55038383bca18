/*
 * Carries the fields of a report record on top of BaseReportDataModel. JSONField annotations
 * rename several fields to lower-case or underscore keys, such as dataBox to databox and
 * newsIdFrom to news_id_from. Fields without the annotation keep their own names when Fastjson
 * serializes them.
 */
package com.aldenex.search.suggest.report;

import com.alibaba.fastjson.annotation.JSONField;
import com.aldenex.reportwlb.BaseReportDataModel;

public class AssociationReportModel extends BaseReportDataModel {
    @JSONField(name = "sdk_databox")
    public String sdkDataBox;

    @JSONField(name = "databox")
    public String dataBox;

    public String position;
    public String nickname;
    public String title;
    @JSONField(name = "globalposition")
    public String globalPosition;
    public String presentation;

    @JSONField(name = "news_id_from")
    public String newsIdFrom;

    @JSONField(name = "pagenum")
    public String pageNum;

    public String videoAllTime;
    public String tags;
    public String url;

    @JSONField(name = "relevant_search_from")
    public String relevantSearchFrom;

    @JSONField(name = "miniimg_type")
    public String miniImgType;
}
