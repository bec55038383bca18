/*
 * Turns one ItemInput into an immutable list of list items.
 */
package com.app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nullable;

public final class ListItemBuilder {

    /**
     * The link item comes first and the folder item second, so the list is empty rather than null
     * when both fields are null.
     */
    @Nullable
    public static List<ListItems.ListItem> buildListItems(final ListItems.ItemInput data) {
        final ImmutableList.Builder<ListItems.ListItem> listBuilder
                = ImmutableList.builder();
        if (data.link != null) {
            listBuilder.add(new ListItems.LinkItem(data));
        }

        if (data.folder != null) {
            listBuilder.add(new ListItems.FolderItem(data));
        }

        return listBuilder.build();
    }
}
