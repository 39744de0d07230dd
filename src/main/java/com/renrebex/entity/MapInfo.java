/*
 * Pairs a map image string with a list of listMap entries; both are public and null until set.
 */
package com.renrebex.entity;

import java.util.List;

public class MapInfo {
	public List<listMap> list;
	public String map_image;
	public String getMap_image() {
		return map_image;
	}
	public void setMap_image(String map_image) {
		this.map_image = map_image;
	}
	
	public List<listMap> getList() {
		return list;
	}
	public void setList(List<listMap> list) {
		this.list = list;
	}
	
	
}
