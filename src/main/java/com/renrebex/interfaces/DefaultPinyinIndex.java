/*
 * Stores pinyin strings in 27 sorted buckets: one per letter a to z by lowercased first character,
 * and a last bucket for any other first character. A global position is the position inside a
 * bucket plus the sizes of all earlier buckets, so reading the buckets in order gives one sorted
 * sequence. addIndex, queryIndex, delIndex and queryString all convert between global and local
 * positions this way.
 */
package com.renrebex.interfaces;

import android.annotation.SuppressLint;

import java.util.LinkedList;

public class DefaultPinyinIndex implements IPinyinIndex{
	LinkedList<SortList> lstPinYin = new LinkedList<SortList>();
	
	/**
	 * 初始化拼音集合
	 */
	public DefaultPinyinIndex()
	{
		for (int i = 0; i < 27; i++)
		{
			SortList pinyinList = new SortList();
			lstPinYin.add(pinyinList);
		}
	}
	
	@Override
	public int addIndex(String strPinYin)
	{
		// Example: with two entries in bucket a, adding "BX" to a bucket b that holds "BA" gives
		// local slot 1 and global position 1 + 2 = 3.
		int row = FindRange(strPinYin);
		int index = lstPinYin.get(row).add(strPinYin);
		for(int i = 0; i < row; i++)
		{
			index += lstPinYin.get(i).size();
		}
		
		return index;
	}
	
	@Override
	public boolean delIndex(int index)
	{
		int curIndex = 0;//副标
		int total = 0; //总计
		int row = -1; //组
		
		// Finds the bucket holding the global index; an index past the end leaves row at -1, and a
		// negative index gives a negative local index, both of which return false.
		for(int i =0; i<27; i++)
		{
			total += lstPinYin.get(i).size();
			if(total >= index+1)
			{
				row = i;
				break;
			}
			curIndex = total;
		}
		
		index -= curIndex;
		if(row >= 0 && index >= 0)
		{
			lstPinYin.get(row).remove(index);
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean delIndex()
	{
		for (int i = 0; i < 27; i++)
		{
			lstPinYin.get(i).clear();
		}
		
		return true;
	}
	
	@Override
	public int queryIndex(String strPinYin)
	{
		int row = FindRange(strPinYin);
		int index = lstPinYin.get(row).search(strPinYin);
		// Collections.binarySearch gives a negative insertion point when the string is absent;
		// every negative is reported as -1.
		if(index < 0)
		{
			return -1;
		}
		
		for(int i = 0; i < row; i++)
		{
			index += lstPinYin.get(i).size();
		}
		
		return index;
	}
	
	@Override
	public int queryIndex(char ch){
		
		int row = FindRange(new String()+ch);
		// Returns the global position where this letter's bucket starts, or -1 when that bucket is
		// empty.
		if(lstPinYin.get(row).size() == 0){
			return -1;
		}
		int total = 0;
		for(int i = 0; i < row; i++){
			total += lstPinYin.get(i).size();
		}
		int tempIndex = 0;
		for(int i = 0; i < 27; i++){
			tempIndex += lstPinYin.get(i).size();
		}
		if(total > 0 && total == tempIndex){
			return total-1;
		}else{
			return total;
		}
		
	}
	
	public String queryString(int index){
		int curIndex = 0;//副标
		int total = 0; //总计
		int row = -1; //组
		
		for(int i =0; i<27; i++)
		{
			total += lstPinYin.get(i).size();
			if(total >= index+1)
			{
				row = i;
				break;
			}
			curIndex = total;
		}
		
		index -= curIndex;
		if(row >= 0 && index >= 0)
		{
			return this.lstPinYin.get(row).search(index);
		}
		return "";
	}
	
	@SuppressLint("DefaultLocale")
	public int FindRange(String strPinYin)
	{
		int index;
		// A null string throws here and an empty one throws at charAt(0).
		String str = new String(strPinYin);
		str = str.toLowerCase();
		char ch = str.charAt(0);
		if('a' <= ch && ch <= 'z')
		{
			index = str.charAt(0) - 'a';
		}else{
			// Any non-letter first character, such as '#', goes to the last bucket, index 26.
			index = lstPinYin.size()-1;
		}
		
		return index;
	}

	public int size() {
		int index = 0;
		for(int i =0; i<27; i++)
		{
			index += lstPinYin.get(i).size();
		}
		
		return index;
	}
}
