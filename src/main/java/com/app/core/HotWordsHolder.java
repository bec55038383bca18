/*
 * Wraps one hot words entity in a mutable public field.
 */
package com.app.core;

import com.aldenex.homepages.hotwords.db.HotWordsEntity;

public class HotWordsHolder {
    public HotWordsEntity entity;

    public HotWordsHolder(HotWordsEntity entity) {
        this.entity = entity;
    }
}
