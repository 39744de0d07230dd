/*
 * Keeps strings in ascending String.compareTo order in a LinkedList. Each string is inserted at a
 * binary-searched position, so search can rely on Collections.binarySearch.
 */
package com.renrebex.interfaces;

import java.util.Collections;
import java.util.LinkedList;

public class SortList
{
	private LinkedList<String> lst = new LinkedList<String>();
	
	/**
	 * 获取将要插入的位置;
	 * @param strPinYin
	 * @return
	 */
	public int getInsertIndex(String strPinYin)
	{
        // Binary search over low and high; an equal element returns the slot just after it.
        // Example: in ["A","C"], "B" first moves low to 1, then high to 0, and returns 1.
        if (lst.size() == 0)
        {
        	return 0;
        }
		
		int high = lst.size() - 1;
        int low = 0;
        int curIndex = 0;
        while (true)
        {
            curIndex = (low + high) / 2;
            if (lst.get(curIndex).compareTo(strPinYin) > 0)
            {
                high = curIndex - 1;
                
                if (low > high)
                {
                    return curIndex;
                }
            }
            else if (lst.get(curIndex).compareTo(strPinYin) < 0)
            {
                low = curIndex+1;

                if (low > high)
                {
                    return curIndex+1;
                }
            }
            else
            {
                return curIndex+1;
            }
        }
	}
	
	/**
	 * 查询某元素
	 * @param strPinYin 需要查询的元素
	 * @return 位置
	 */
	public int search(String strPinYin)
	{
		// Valid only because add keeps the list sorted; an absent string gives a negative value.
		return Collections.binarySearch(this.lst, strPinYin);
	}
	
	/**
	 * 查询某元素
	 * @param index 元素的下标
	 * @return 元素的字符串
	 */
	public String search(int index)
	{
		// An index at or past the end returns an empty string.
		if(this.size() > index)
		{
			return lst.get(index);
		}
		
		return "";
	}
	
	/**
	 * 添加新元素
	 * @param strPinYin 需要添加的元素
	 * @return 元素位置
	 */
	public int add(String strPinYin)
	{
		int pos = this.getInsertIndex(strPinYin);
		lst.add(pos, strPinYin);
		
		return pos;
	}
	
	/**
	 * 删除指定元素
	 * @param index 需要删除的下标
	 */
	public void remove(int index)
	{
		lst.remove(index);
	}
	
	/**
	 * 删除指定元素
	 * @param strPinYin 需要删除的字符串
	 */
	public void remove(String strPinYin)
	{
		int pos = this.search(strPinYin);
		// Removes only one matching element, and nothing when the string is absent.
		if(pos >= 0)
		{
			lst.remove(pos);
		}
	}
	
	/**
	 * 元素大小
	 * @return
	 */
	public int size()
	{
		return lst.size();
	}
	
	/**
	 * 清空
	 */
	public void clear()
	{
		lst.clear();
	}
}
