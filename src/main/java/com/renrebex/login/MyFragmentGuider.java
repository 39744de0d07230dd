/*
 * Builds one page of the login guide screen. Each instance decodes the four guide backgrounds into
 * a static list shared by every instance, and shows the one that matches its page index. The
 * constructor with arguments fills that list when the page is created. An instance that has no
 * context fills it in onCreateView instead, reading its index back from the arguments. readBitMap
 * decodes each raw resource with reduced-colour options.
 */
package com.renrebex.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Takes its context and page index through the constructor, which also keeps the index in the
 * arguments; an instance the system recreates through the constructor without arguments takes
 * them from its activity and its arguments when its view is made.
 */
@SuppressLint("ValidFragment")
public class MyFragmentGuider extends Fragment {
    YetuApplication app;
    ImageLoader loader;
    private Context ctx;
    private int index;
    /**
     * Static, so each new page replaces the list that earlier pages read. It holds the four guide
     * images in page order, at positions 0 to 3.
     */
    public static ArrayList<Bitmap> list;
    public MyFragmentGuider() {
    }

    @SuppressLint("ValidFragment")
    public  MyFragmentGuider(Context ctx, int index){
        this.ctx=ctx;
        this.index=index;
        Bundle args = new Bundle();
        args.putInt("index", index);
        setArguments(args);
        // All four images are decoded for every page, even though a page shows only the one at its
        // own index.
        list = new ArrayList<Bitmap>();
        list.add(readBitMap(this.ctx, R.drawable.bg_guider_1));
        list.add(readBitMap(this.ctx, R.drawable.bg_guider_2));
        list.add(readBitMap(this.ctx, R.drawable.bg_guider_3));
        list.add(readBitMap(this.ctx, R.drawable.bg_guider_4));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState ) {
        if (ctx == null) {
            // Recreated by the system: the guide screen recycled the images when it was destroyed,
            // so they are read again.
            ctx = getActivity();
            // This reads back the value that the constructor with arguments stored under the key
            // "index".
            index = getArguments().getInt("index");
            list = new ArrayList<Bitmap>();
            list.add(readBitMap(ctx, R.drawable.bg_guider_1));
            list.add(readBitMap(ctx, R.drawable.bg_guider_2));
            list.add(readBitMap(ctx, R.drawable.bg_guider_3));
            list.add(readBitMap(ctx, R.drawable.bg_guider_4));
        }
        // The layout is inflated without a parent, so the view is not attached to container here.
        View view= View.inflate(ctx, R.layout.activity_login_guider_fragment, null);
        ImageView okView=(ImageView)view.findViewById(R.id.activity_guider_ok);
        ImageView bgView=(ImageView)view.findViewById(R.id.guider_bg);
        // Indices 0 to 3 pick the matching image from the list, and each case hides the ok view.
        // Any other index leaves the background from the layout and the ok view as it is.
        if (index==0) {
   bgView.setImageBitmap(list.get(0));
    okView.setVisibility(View.GONE);
        } else if (index==1) {
   bgView.setImageBitmap(list.get(1));
    okView.setVisibility(View.GONE);
  }else if(index==2){
   bgView.setImageBitmap(list.get(2));
   okView.setVisibility(View.GONE);
  }else if(index==3){
   bgView.setImageBitmap(list.get(3));
   okView.setVisibility(View.GONE);
  }
        return view;
       
    }
    public Bitmap readBitMap(Context context, int resId){
  // RGB_565 stores 2 bytes per pixel, where the default ARGB_8888 stores 4. A 1080x1920 image
  // therefore takes about 4 MB instead of about 8 MB.
  BitmapFactory.Options opt = new BitmapFactory.Options();  
  opt.inPreferredConfig = Bitmap.Config.RGB_565;   
  opt.inPurgeable = true;  
  opt.inInputShareable = true;  
  //获取资源图片  
  InputStream is = context.getResources().openRawResource(resId);  
  return BitmapFactory.decodeStream(is,null,opt);  
 }
 
}
