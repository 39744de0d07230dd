/*
 * Supplies list items by position, together with how many there are.
 */
package com.renrebex.video.videolist.visibility.scroll;

import com.renrebex.video.videolist.visibility.items.ListItem;

public interface ItemsProvider {

    ListItem getListItem(int position);

    int listItemSize();
}
