/*
 * Declares file operations over two storage places chosen by StoreType: existence checks, reading
 * as stream, bytes or string, writing streams, strings and bitmaps, and creating, deleting and
 * sizing files.
 */
package com.renrebex.interfaces;

import android.graphics.Bitmap;

import com.renrebex.views.WriteProgressBar;

import java.io.InputStream;

public interface IFileDao {
	
	public enum StoreType{
		App,
		SDCard
	}
	
	public boolean isExistSDCard();
	public String getRootPath();
	public boolean isExistFile(StoreType type,String path);
	
	public InputStream readInputStream(StoreType type,String path);
	/**
	 * Takes a WriteProgressBar together with the stream to be written.
	 */
	public void writeInputStream(StoreType type,String path,InputStream input,WriteProgressBar progressBar);
	
	public byte[] readByte(StoreType type,String path);
	
	public String readString(StoreType type,String path);
	public void writeString(StoreType type,String path,String content);
	
	
	public void writeBitmap(StoreType type,String path, Bitmap bitmap);
	
	
	public void createDir(String path);
	public void createPath(String path);
	public void delFile(StoreType type, String path);
	public int getFileSize(StoreType type, String path);
}
