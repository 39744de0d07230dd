/*
 * Shows a web page whose URL comes from the fragment arguments, with a progress bar that tracks
 * loading. After every resource load, it injects a script read from assets, so that page images
 * can call openImage through the "imagelistener" bridge. openImage splits the comma-separated URLs
 * into photo entries and opens an image pager at the tapped index. When opened from "eventDetail"
 * on one of two rule pages, it scrolls the page once after the first layout. Analytics page timing
 * starts in onResume and ends in onPause. onDestroy releases the WebView.
 */
package com.renrebex.locus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.network.YetuUrl;
import com.renrebex.photoshow.ImagePagerActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class FragmentTrackIncomplete2 extends Fragment implements OnClickListener{

	private View mView;
	private WebView webView;
	private ProgressBar webProgressBar;
	private String url;
	private String fromWhere="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both keys are read without checks; a missing "fromWhere" gives null, which the
		// literal-first equals check later treats as no match.
		url = getArguments().getString("url");
		fromWhere = getArguments().getString("fromWhere");
		mView = inflater.inflate(R.layout.fragment_incomplete, null);
		initView(mView);
		return mView;
	}

	private void initView(View view) {
		webProgressBar = (ProgressBar) view.findViewById(R.id.webProgressBar);
		webView = (WebView) view.findViewById(R.id.webView);
        
		// LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		
			webView.getSettings().setDomStorageEnabled(true);
      // The injected script must call the bridge by this exact name, "imagelistener".
      webView.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "imagelistener");
		webView.setWebChromeClient(new WCC());
		webView.setWebViewClient(new WebViewClient(){
			 @Override
		        public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
					// onLoadResource fires once per resource, so the asset is re-read and the
					// script re-run many times during a single page load.
					addImageClickListener();
				}
		});
		
		webView.loadUrl(url);
		
		webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The scroll offset is a multiple of the WebView's height: for a 1000 px view, the
				// bike rules page scrolls to 1500 and the iron rules page to 1100.
				if("eventDetail".equals(fromWhere)){
					if((YetuUrl.BASE_URL_HEAD + "share/points_rule_bike_new.html").equals(url)){
						webView.scrollTo(0, (int) (webView.getHeight()*1.5));
					}
					else if((YetuUrl.BASE_URL_HEAD + "share/points_rule_iron_new.html").equals(url)){
						webView.scrollTo(0, (int) (webView.getHeight()*1.1));
					}
				}
				
				// removeOnGlobalLayoutListener exists only from API 16; below that, the listener
				// stays registered and runs again on every layout pass.
				if (Build.VERSION.SDK_INT >= 16) {
					webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}  
			}
		});
	}
	
	private void addImageClickListener() {
		//注入 assets 中的 js，为页面中的图片添加点击事件
		String js=getFromAssets("imageload.js");
		// getFromAssets returns "" on failure, so a missing asset means nothing is injected.
		if(!TextUtils.isEmpty(js)){
		webView.loadUrl(js);
		}
	}
	
	/**
	 * 根据文件名读取 assets 中的内容，失败时返回空串
	 */
	private  String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources()
					.getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			// Lines are joined without their line terminators, so the asset must still be valid as
			// a single line; a // comment would swallow the rest of the script.
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		v.getId();
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// Must use the same page name as onPageStart in onResume so the analytics start and end
		// calls pair up.
		MobclickAgent.onPageEnd("轨迹不完整记录");
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("轨迹不完整记录");
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		 
		 // Clearing both clients before destroy() stops late callbacks from touching this
		 // fragment's views; the field is nulled, so the WebView must not be used after this
		 // point.
		 webView.destroyDrawingCache();
	     webView.clearCache(true);
	        webView.setWebChromeClient(null);
	        webView.setWebViewClient(null);
	        webView.destroy();
	        webView = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	class WCC extends WebChromeClient{
		@Override
	    public void onProgressChanged(WebView webView, int newProgress) {
	        // At 100 the bar is hidden; any lower value re-shows a hidden bar, so a new navigation
	        // displays it again.
	        if (newProgress == 100) {
	            webProgressBar.setVisibility(View.GONE);// 加载完网页进度条消失
	        } else {
	            if (View.GONE == webProgressBar.getVisibility()) {// 开始加载网页时显示进度条
	                webProgressBar.setVisibility(View.VISIBLE);
	            }
	            webProgressBar.setProgress(newProgress);// 设置进度值
	        }
	        super.onProgressChanged(webView, newProgress);
	    }
	}
	public class JavascriptInterfaces{
	    private Context context;
	        public JavascriptInterfaces(Context context) {
	            this.context = context;
	        }
	        /**
	         * 点击图片查看大图
	         * @param imageurl 以逗号分隔的图片地址
	         * @param index 点击的图片下标
	         */
	        @JavascriptInterface
	        public void openImage(String imageurl,int index){
	            // For example, imageurl "a.jpg,b.jpg" with index 1 builds two PhotoData entries
	            // and asks the pager to open the second one.
	            Intent intent = new Intent(context, ImagePagerActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("need_what_type", 2);
                intent.putExtra("image_index", index);
                ArrayList<UserPhotoDataEntity.PhotoData> listdata = new ArrayList<UserPhotoDataEntity.PhotoData>();
               	String[] split = imageurl.split(",");
               	for (String url : split) {
               		UserPhotoDataEntity.PhotoData photodata=new UserPhotoDataEntity.PhotoData();
               		photodata.setImage_url(url);
               		listdata.add(photodata);
				}
               	bundle.putSerializable("photo_detail", listdata);
                intent.putExtras(bundle);
                // Uses the enclosing fragment's startActivity; the stored context, captured from
                // getActivity() in initView, is used only to build the intent.
                startActivity(intent);
	        }
	    }
}
