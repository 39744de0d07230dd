/*
 * Displays one banner image in a fragment, loaded by the shared image loader with the app's event
 * display options and a centering listener. The caller sets the image path with setImaPath before
 * the view is created. If the fragment is recreated without that call, onCreateView uses the path
 * that onSaveInstanceState stored under "imgPath".
 */
package com.renrebex.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.ArrayList;

/**
 * 资讯的滚动图片
 */
@SuppressLint("ValidFragment")
public class FragmentInfoBanner extends Fragment {

	private String imgPath;

	ImageLoader loader;

	@SuppressLint("ValidFragment")
	public FragmentInfoBanner() {
	}

	public void setImaPath(String imgPath) {
		this.imgPath = imgPath;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		new ArrayList<>();
		// A path set by the caller takes priority over the saved one. The saved value is read only
		// when no path was set and a saved state exists.
		if (imgPath == null && savedInstanceState != null) {
			imgPath = savedInstanceState.getString("imgPath");
		}
		loader = ImageLoader.getInstance();
		View view = inflater.inflate(R.layout.fragment_event_banner, null);
		ImageView imgBanner = (ImageView) view
				.findViewById(R.id.imgEventBanner);
		loader.displayImage(imgPath, imgBanner,
				YetuApplication.optionsEvent, new ImageLoaderCenterListener());
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the path so that a recreated instance, built through the empty constructor, can
		// still load the same image.
		outState.putString("imgPath", imgPath);
	}

}
