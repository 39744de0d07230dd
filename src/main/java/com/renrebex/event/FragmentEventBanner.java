package com.renrebex.event;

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

/**
 * 赛事轮播图的一页：显示一张图片
 */
@SuppressLint("ValidFragment")
public class FragmentEventBanner extends Fragment {

	private String imgPath;

	public FragmentEventBanner() {
	}

	/**
	 * Must be called before the view is created; onCreateView reads imgPath once.
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (imgPath == null && savedInstanceState != null) {
			imgPath = savedInstanceState.getString("imgPath");
		}
		View view = inflater.inflate(R.layout.fragment_event_banner, null);
		ImageView imgBanner = (ImageView) view.findViewById(R.id.imgEventBanner);
		ImageLoader.getInstance().displayImage(imgPath, imgBanner,
				YetuApplication.optionsEvent, new ImageLoaderCenterListener());
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imgPath", imgPath);
	}
}
