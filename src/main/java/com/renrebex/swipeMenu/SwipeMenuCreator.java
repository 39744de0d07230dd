package com.renrebex.swipeMenu;

/**
 * Fills a swipe menu with its items.
 */
public interface SwipeMenuCreator {
	
	/**
	 * Called with a menu to fill; the implementation adds whatever items that menu should show.
	 */
	void create(SwipeMenu menu);

}
