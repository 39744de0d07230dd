/*
 * Wraps a list of groups in the serializable field data, reached through getGrouplist and
 * setGrouplist; toString prints the whole list.
 */
package com.renrebex.multitrack;

import java.io.Serializable;
import java.util.List;

public class MyGroupListEntityWrap implements Serializable {
	private static final long serialVersionUID = 1323751825332646000L;
	private List<MyGroupListEntity> data;

	public List<MyGroupListEntity> getGrouplist() {
		return data;
	}

	public void setGrouplist(List<MyGroupListEntity> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MyGroupListEntityWrap [data=" + data + "]";
	}

}
