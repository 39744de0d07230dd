package com.renrebex.interfaces;

/**
 * Keeps pinyin strings in sorted order and maps them to positions in one combined flat sequence.
 */
public interface IPinyinIndex {
	/**
	 * 按照默认方式存入拼音
	 * @param strPinYin
	 * @return 返回索引
	 */
	public int addIndex(String strPinYin);
	
	/**
	 * 删除索引
	 * @param index 索引
	 * @return 是否删除成功
	 */
	public boolean delIndex(int index);
	
	/**
	 * Clears every entry and reports the result.
	 */
	public boolean delIndex();
	
	/**
	 * 查询点存不存在
	 * @param strPinYin 拼音
	 * @return 索引，如果不存返回-1
	 */
	public int queryIndex(String strPinYin);
	
	/**
	 * 通过首字母返回
	 * @param ch
	 * @return 第一个返回id
	 */
	public int queryIndex(char ch);
	
}
