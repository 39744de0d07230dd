package com.renrebex.entity;

import com.renrebex.utils.ImageItem;

import java.util.List;

public class AllImageItem {
	private List<ImageItem> imageItems;

	public List<ImageItem> getImageItems() {
		return imageItems;
	}
}
