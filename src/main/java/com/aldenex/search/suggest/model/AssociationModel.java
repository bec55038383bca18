/*
 * Models a suggestion response as a status, code and message wrapped around Data, which carries
 * the search word and separate lists of word, app and site suggestions plus news and video blocks.
 * News and video share AssociationNews, where firstPageNum gives how many items show first and
 * more holds the rest.
 */
package com.aldenex.search.suggest.model;

import com.aldenex.INoProGuard;

import java.util.List;

public class AssociationModel implements INoProGuard {
    public int status; // 状态码
    public String code; // 返回码
    public String msg; // 返回信息
    public Data data;

    public static class Data implements INoProGuard {
        public String searchWord; // 搜索词
        public List<String> suggestion; // 关键词联想列表
        public List<AssociationItem> app; // 应用联想列表
        public List<AssociationUrl> sites; // 网站联想列表
        public AssociationNews news; // 资讯实体
        public AssociationNews video; // 视频实体
        public Extra extra;

        public static class Extra implements INoProGuard {
            public String sdkInfo;
        }

        public static class AssociationNews implements INoProGuard {
            public int firstPageNum; // 首页展示资讯条数
            public List<AssociationNewsItemModel> more; // 展开后更多位置展示的条目
        }
    }
}
