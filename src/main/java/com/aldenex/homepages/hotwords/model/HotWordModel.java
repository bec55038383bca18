/*
 * Wraps the backend status and hot-word list and turns that list into HotWordsEntity objects
 * tagged with a caller-chosen type and a searched flag.
 */
package com.aldenex.homepages.hotwords.model;

import android.text.TextUtils;

import com.aldenex.INoProGuard;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HotWordModel implements INoProGuard {

    public int status;
    public List<HotWordContentModel> content; // 后台过来的热词列表

    // 转换为内部用的热词实体对象
    public List<HotWordsEntity> convert(int type, Set<String> searchedHotWordTitles) {
        // Returns null, not an empty list, when there is no content, so callers must check for
        // null. Content whose entries all lack titles yields an empty list instead.
        if (content == null || content.isEmpty()) {
            return null;
        }
        List<HotWordsEntity> list = new ArrayList<>();
        for (HotWordContentModel wordContentModel : content) {
            // Entries with a null or empty title are skipped, since the title is the only field
            // HotWordsEntity equality and hashing use.
            if (TextUtils.isEmpty(wordContentModel.title)) {
                continue;
            }
            HotWordsEntity entity = new HotWordsEntity();
            entity.setTitle(wordContentModel.title);
            entity.setUrl(wordContentModel.url);
            entity.setIcon(wordContentModel.icon);
            entity.setIsStatistics(wordContentModel.isStatistics);
            entity.setType(type);
            entity.setJumpType(wordContentModel.jumpType);
            // Every converted entity starts as undisplayed.
            entity.setDisplay(HotWordsEntity.FLAG_UNDISPLAYED);
            // For example, with the set {"a"} and entries "a" and "b", "a" gets search 1 and "b"
            // gets search 0. A null set marks every entry as unsearched.
            if (searchedHotWordTitles != null && searchedHotWordTitles.contains(
                    wordContentModel.title)) {
                entity.setSearch(HotWordsEntity.FLAG_SEARCHED);
            } else {
                entity.setSearch(HotWordsEntity.FLAG_UNSEARCHED);
            }
            entity.setColor(wordContentModel.color);
            entity.setPreIconUrl(wordContentModel.preIconUrl);
            list.add(entity);
        }
        return list;
    }
}
