package com.renrebex.entity;

import com.renrebex.utils.ImageItem;

import java.util.List;

/**
 * Event-bus message carrying the picked images; a null list means the selection was cleared.
 */
public class AllImageItem {
	private List<ImageItem> imageItems;

	public AllImageItem(List<ImageItem> imageItems) {
		this.imageItems = imageItems;
	}

	public List<ImageItem> getImageItems() {
		return imageItems;
	}
}
