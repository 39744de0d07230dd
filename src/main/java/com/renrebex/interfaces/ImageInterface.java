/*
 * Declares building an image page's view, preparing a PhotoView for a URL, and loading and showing
 * an image with a progress bar.
 */
package com.renrebex.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.renrebex.widge.YetuProgressBar;

public interface ImageInterface {
	View getView(Context context, ViewGroup container);
	void initView(PhotoView imageview, Context context,String url, boolean isLoad);
	void startLoad_Show(YetuProgressBar progressBar, PhotoView imgSC,String url, String userId);
}
