/*
 * Displays one banner image, which the shared ImageLoader loads from the path given by setPath.
 * The path must be set before the view is created, because onCreateView reads it only once.
 */
package com.renrebex.mainframe;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.appliction.R;

@SuppressLint("ValidFragment")
public class FragmentMainBanner extends Fragment {
	
	private String path;

	ImageLoader imageLoader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance();
		// Inflated with no parent, so the container's layout parameters are not applied to the
		// root.
		View view = inflater.inflate(R.layout.main_banner, null, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.pager_image);
		imageLoader.displayImage(path, imageView);
		return view;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
