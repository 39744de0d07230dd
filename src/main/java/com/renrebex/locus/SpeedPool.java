/*
 * Ring buffer of the last five speeds, averaged over the filled slots; reset empties it.
 */
package com.renrebex.locus;

public class SpeedPool{

	
	int index = 0 ;
	
	public static final int SIZE = 5;
	
	boolean full = false;

	float[] arr = new float[SIZE];
	
	public void add(float num){

		// The buffer wraps on the sixth add, which also marks it full.
		if(index > SIZE - 1){
			index = 0;
			full = true;
		}
		arr[index++] =  num;
	}
	
	public void reset(){
		index = 0 ; 
		full = false;
		for(int i=0; i<SIZE; i++){
			arr[i] = 0.0f;
		}
	}
	
	public float getAverage(){
		float sum = 0 ;
		for(int i=0; i<SIZE; i++){
			sum += arr[i];
		}
		int end = full ? SIZE : index ;
		return end == 0 ? 0.0f : sum / end;
	}
}
