package com.renrebex.discover.entity;

/**
 * Used by EventBus,load more notify selection refresh tag
 */
public class LoadMore {
}
