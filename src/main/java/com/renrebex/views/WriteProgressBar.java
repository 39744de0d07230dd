/*
 * Throttles progress reports for a write to whole-percent steps, while subclasses do the writing.
 */
package com.renrebex.views;

public abstract class WriteProgressBar {

	private  long total;  //总大小
	private int  curProportion; //当前占总比
	/* 获取总大小 */
	public final long getTotal() {
		return total;
	}
	/* 设置大小 */
	public final void setTotal(long t) {
		total = t;
	}
	
	/* 是否发送进度消息 */
	public boolean isSendProgress(long all, long curLen) {
 		// Start and end always report. Otherwise the percent is truncated (35 of 2000 gives 1) and
 		// reported only when above the highest so far.
 		if(curLen==0||curLen==all)
			return true;
	   int proprotion = (int)(curLen/(all/100.d)); 
	   if(proprotion > curProportion){ //大于以前的进度百分比才发送
		   curProportion = proprotion;
		   return true;
	   }else{
		   return false;
	   }
		
	}

	/*写入数据的方法，子类必须实现*/
	public abstract void write(long all, long curLen);
}
