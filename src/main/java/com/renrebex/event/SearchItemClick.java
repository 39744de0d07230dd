/*
 * Callback contract with a single no-argument method for an item click.
 */
package com.renrebex.event;

public interface SearchItemClick {
      public void onItemClick();
}
