/*
 * Sends progress reports only when the whole percent rises, and always at zero or completion; for
 * example, 5 of 1000 bytes gives 0 percent and is not sent. lastPercent persists across calls.
 */
package com.renrebex.widge;

public abstract class WriteProgressBar {
	
	private int lastPercent;
	
	private long total;

	final public long getTotal() {
		return total;
	}
	
	public boolean isSendProgress(long total, long current){
		if(current!=0&&current!=total){
			int percent = (int) (current/(total/100.0));
			if(percent>lastPercent){
				lastPercent = percent;
			}else{
				return false;
			}
		}
		
		return true;
	}

	final public void setTotal(long total) {
		this.total = total;
	}

	 public abstract void write(long total, long transferred);
	 
	 

}
