/*
 * Wraps one search suggestion whose getters pick their source by type. Type 7 reads from the
 * AssociationItem, type 11 from the news model's basicShowItem, and type 12 from the video model's
 * basicShowList. Each getter checks the type and that the model it reads is present. Otherwise it
 * falls back to the superclass value, or to null, -1, false or an empty list. The constructor sets
 * only the inherited title, url and type, which those fallbacks read.
 */
package com.app.core;

import android.text.Html;
import android.text.TextUtils;

import com.aldenex.qqstore.model.QQAppBodyBO;
import com.aldenex.search.suggest.model.AssociationItem;
import com.aldenex.search.suggest.model.AssociationNewsItemModel;
import com.aldenex.search.suggest.model.AssociationNewsShowModel;
import com.aldenex.search.suggest.model.AssociationVideoShowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * type 7: associated app item, type 11: news item, type 12: video list.
 */
public class SuggestItem extends SuggestButtonItem {

    /**
     * Source for type 7 getters; read only when non-null and type is 7, except in getAppInfo.
     */
    private AssociationItem item;
    /**
     * Source for type 12; its basicShowList is used only when non-empty.
     */
    private AssociationVideoShowModel videoShowModel;
    /**
     * Source for type 11; used only when its basicShowItem is non-null.
     */
    private AssociationNewsShowModel newsShowModel;

    public SuggestItem(String name, String link, int type) {
        this.title = name;
        this.url = link;
        this.type = type;
    }

    @Override
    public String getId() {
        // News suggestions return their news id, and every other case defers to the superclass.
        if(type == 11 && null != newsShowModel && null != newsShowModel.basicShowItem) {
            return newsShowModel.basicShowItem.newsId;
        }
        return super.getId();
    }

    @Override
    public String getTag() {
        // Each branch also guards the model it reads, so a type 7 suggestion without an
        // AssociationItem falls through to the superclass tag.
        if(item != null && type == 7) {
            return item.tag;
        }
        if(type == 11 && null != newsShowModel && null != newsShowModel.basicShowItem) {
            return newsShowModel.basicShowItem.newstag;
        }
        return super.getTag();
    }

    @Override
    public String getTitle() {
        if(item != null && type == 7) {
            return item.title;
        }
        if(type == 11 && null != newsShowModel && null != newsShowModel.basicShowItem) {
            return newsShowModel.basicShowItem.title;
        }
        return super.getTitle();
    }

    @Override
    public int getType() {
        return super.getType();
    }

    @Override
    public String getUrl() {
        // For type 7 the URL is the item's contentOne, not item.url; item.url is what getJumpUrl
        // and getDirectUrl return.
        if(item != null && type == 7)
            return item.contentOne;

        if(type == 11 && null != newsShowModel && null != newsShowModel.basicShowItem) {
            return newsShowModel.basicShowItem.url;
        }
        return super.getUrl();
    }

    public AssociationItem getItem() {
        return item;
    }

    @Override
    public String getJumpUrl() {
        if(item != null && type == 7) {
            return item.url;
        }
        if(type == 11 && null != newsShowModel && null != newsShowModel.basicShowItem) {
            return newsShowModel.basicShowItem.url;
        }
        // Fallback is the raw url, or the display title when url is null or empty; e.g. url "" and
        // title "<b>foo</b>" gives "foo".
        String title = getDisplayTitle();
        String url = TextUtils.isEmpty(this.url) ? title : this.url;
        return url;
    }

    @Override
    public String getDisplayTitle() {
        if(item != null && type == 7)
            return item.title;

        if(type == 11 && null != newsShowModel && null != newsShowModel.basicShowItem)
            return newsShowModel.basicShowItem.title;

        // Html.fromHtml strips markup and decodes entities from the stored title, so "a&amp;b"
        // becomes "a&b"; a null title stays null.
        return title != null ? Html.fromHtml(title).toString() : null;
    }

    @Override
    public String getConfirmButton() {
        if(item != null && type == 7)
            return item.confirmButton;
        return null;
    }

    @Override
    public String getRecomType() {
        if(item != null && type == 7)
            return item.recomType;
        return null;
    }

    @Override
    public String getDirectUrl() {
        if(item != null && type == 7)
            return item.url;
        return null;
    }

    @Override
    public QQAppBodyBO.QQAppInfoBO getAppInfo() {
        // Unlike the other item getters this ignores type, so any suggestion holding an
        // AssociationItem converts it.
        if(item != null) {
            return item.convert();
        }
        return null;
    }

    @Override
    public String getConfirmUrl() {
        if(item != null && type == 7)
            return item.confirmUrl;
        return null;
    }

    @Override
    public String getDeeplinkPackageName() {
        if(item != null && type == 7)
            return item.deeplinkPackageName;
        return null;
    }

    @Override
    public int getItemId() {
        // -1 marks the absence of an item id; getSource uses the same sentinel.
        if(item != null && type == 7)
            return item.id;
        return -1;
    }

    @Override
    public String getButtonOpenRule() {
        if(item != null && type == 7)
            return item.buttonOpenRule;
        return null;
    }

    @Override
    public String getItemOpenRule() {
        if(item != null && type == 7)
            return item.itemOpenRule;
        return null;
    }

    @Override
    public int getSource() {
        if(item != null && type == 7)
            return item.source;
        return -1;
    }

    /**
     * 是否是第一个item
     */
    public boolean isAtFirst() {
        // Only a news suggestion with a basic item can be first; all others report false.
        if(type == 11 && null != newsShowModel && null != newsShowModel.basicShowItem) {
            return newsShowModel.atFirst;
        }
        return false;
    }

    public String getContentTwo() {
        if(item != null && type == 7)
            return item.contentTwo;
        return null;
    }

    public AssociationNewsShowModel getNewsShowModel(){ return newsShowModel; }

    public List<AssociationNewsItemModel> getBasicShowList() {
        // Returns the model's own list when non-empty, so changes to it reach the model; otherwise
        // a new empty list each call.
        if(type == 12 && null != videoShowModel && !CollectionUtils.isListEmpty(videoShowModel.basicShowList)) {
            return videoShowModel.basicShowList;
        }
        return new ArrayList<>();
    }

    /**
     * 是否展示更多
     */
    public boolean hasShowMore() {
        // News uses its showMore flag, video uses its flag only when its list is non-empty, and
        // any other case is false.
        if(type == 11 && null != newsShowModel && null != newsShowModel.basicShowItem) {
            return newsShowModel.showMore;
        }
        if(type == 12 && null != videoShowModel && !CollectionUtils.isListEmpty(videoShowModel.basicShowList)) {
            return videoShowModel.showMore;
        }
        return false;
    }
}
