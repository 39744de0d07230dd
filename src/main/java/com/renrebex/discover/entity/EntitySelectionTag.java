/*
 * Describes one section heading: a string resource id for its text, a section type code and
 * whether it has more to show.
 */
package com.renrebex.discover.entity;

public class EntitySelectionTag {
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_DYNAMIC = 3;
    /**
     * TYPE_NONE marks a heading that belongs to none of the three content sections.
     */
    public static final int TYPE_NONE = 4;

    public int textResId;
    public int type;
    public boolean hasMore;

    public EntitySelectionTag(int textResId, int type, boolean hasMore) {
        this.textResId = textResId;
        this.type = type;
        this.hasMore = hasMore;
    }
}
