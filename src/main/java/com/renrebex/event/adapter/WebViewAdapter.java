/*
 * Shows each list row as a WebView and lets page script open a photo viewer. getView inflates a
 * row or reuses one through ViewHolder, enables JavaScript and DOM storage with caching off, and
 * registers a JavascriptInterfaces object under the name imagelistener. When script calls
 * openImage with comma-separated URLs, ImagePagerActivity starts on those images.
 */
package com.renrebex.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.photoshow.ImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebViewAdapter extends AbstractAdapter {
    public WebViewAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder reuse: the holder is stored as the row's tag when the row is inflated and read
        // back when the row is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                                         .inflate(R.layout.adapter_webview, null);
            holder.webView = (WebView) convertView.findViewById(R.id.webView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The settings and the interface are applied on every call, recycled rows included.
        holder.webView.getSettings()
                      .setCacheMode(WebSettings.LOAD_NO_CACHE);
        holder.webView.getSettings()
                      .setJavaScriptEnabled(true);

        //传一个实例进去次JavascriptInterface
        holder.webView.addJavascriptInterface(new JavascriptInterfaces(context), "imagelistener");
        //表示web端初始化一次用了本地储存localstorage 那么每次刷新都会用到本地储存的数据
        holder.webView.getSettings()
                      .setDomStorageEnabled(true);
        holder.webView.loadUrl("");
        return convertView;
    }


    public class JavascriptInterfaces {
        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String Urls, int index) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("need_what_type", 2);
            // 图片下标，预览时方便查看第一张图片
            intent.putExtra("image_index", index);
            List<UserPhotoDataEntity.PhotoData> photos = new ArrayList<UserPhotoDataEntity.PhotoData>();
            String[] array = Urls.split(",");
            //数据处理成需要的数据结构
            for (String url : array) {
                UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
                photoData.setImage_url(url);
                photos.add(photoData);
            }
            // The cast satisfies putSerializable, which takes a Serializable; the ArrayList built
            // above already implements that interface.
            bundle.putSerializable("photo_detail", (Serializable) photos);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }


    public static class ViewHolder {
        WebView webView;
    }
}
