/*
 * Serves two jobs: a full-screen photo viewer page and status overlays (loading, network error, no
 * data) placed on a container. For the viewer, getView must run first, since it inflates the page
 * and builds the display options that initView and startLoad_Show read from the same instance.
 * startLoad_Show hands the new address to the image loader library, whose callbacks show and hide
 * the progress bar. For overlays, dataStatus removes the previous frame, builds a new one sized by
 * status type, inflates the matching layout into it and attaches it to the given root.
 */
package com.renrebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.interfaces.ImageInterface;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;

import org.greenrobot.eventbus.EventBus;

public class LoadingUilt implements ImageInterface{

    private static LoadingUilt loadingUilt;
    /**
     * Separate from loadingUilt: getImageInterface() and getInstance() each create their own
     * object, so state set through one is not seen by the other.
     */
    private static ImageInterface imageInterface;
    private FrameLayout  frameLayout;
    private View view;
    private  DisplayImageOptions defaultOptions ;

    private ReLoadData reListener;

    /**
     * 获取view 在此之前进行一次初始化
     * @param context
     * @param root
     * @return
     */
    @Override
    public View getView(Context context,ViewGroup root){
        //给builder设定默认属性
        view = LayoutInflater.from(context).inflate(R.layout.image_detail_fragment, root, false);
        // Empty URIs and failed loads show the error drawable, and results are cached in memory
        // and on disk.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.temp_error) // resource or drawable
                .showImageOnFail(R.drawable.temp_error) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .build();
        return view;
    }

    /**
     * 初始化View
     * @param view
     * @param context
     * @param newUrl
     * @param isNew
     */
    @Override
    public  void initView(final PhotoView view,final Context context,final String newUrl,final boolean isNew){
        // Configures the PhotoView found in the page from getView, clearing any old drawable
        // before the new load.
        PhotoView imageView = (PhotoView) this.view.findViewById(R.id.imageView);
        imageView.enable();
        imageView.setImageDrawable(null);

        //监听添加事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the new-style viewer a tap only posts an event string on the default
                // EventBus; otherwise it closes the hosting activity, with the shared-element exit
                // transition on API 21 and later.
                if (isNew){
                    EventBus.getDefault().post("onclickPic");
                    return;
                }

                Activity context1 = (Activity) context;
                if(context1 != null){
                    if (Build.VERSION.SDK_INT < 21)
                    {
                        context1.finish();
                    }
                    else
                    {
                        context1.finishAfterTransition();
                    }
                }
            }
        });

        //监听长按事件
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press offers a one-entry menu; choosing entry 0 saves the image only if
                // storage permission is already granted when checked with request code 90,
                // otherwise nothing is saved in this call.
                String[] aStrOperationMenu={"保存图片"};
                YetuDialog.showListDialog(context, aStrOperationMenu, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                Activity context1 = (Activity) context;
                                if (context1 != null) {
                                    //申请存储权限
                                    int permissionCheck = YetuUtils.checkStoragePermission(context1, 90);
                                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                        YetuUtils.saveImageSystem(context,newUrl);
                                    }
                                }
                                break;
                        }
                    }
                });
                return false;
            }
        });

    }

    /**
     * 开始加载额度时候
     * @param progressBar 进度条
     * @param view 上一次用到的view
     * @param oldUrl
     * @param newUrl
     */
    @Override
    public  void startLoad_Show(final YetuProgressBar progressBar ,PhotoView view,String oldUrl,String newUrl){
//开始加载图片
        loadNewUrl(newUrl, view, progressBar);

    }

    /**
     * 加载新地址
     */

    private void loadNewUrl(final String newUrl,final ImageView imageView, final YetuProgressBar progressBar) {
        /**延迟加载图片**/
       ImageLoader.getInstance().displayImage(newUrl, imageView, defaultOptions, new SimpleImageLoadingListener() {
           // The progress bar is visible only while the loader works: shown at start and hidden on
           // failure, completion or cancellation.
           @Override
           public void onLoadingStarted(String imageUri, View view) {
               progressBar.setVisibility(View.VISIBLE);
           }
           @Override
           public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
               progressBar.setVisibility(View.GONE);
           }

           @Override
           public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
               progressBar.setVisibility(View.GONE);
               LogT.d("onLoadingCancelled: 加载高清图完成：" + newUrl);
           }

           @Override
           public  void onLoadingCancelled(String imageUri, View view) {
               // A cancelled load also gives the view the transition name "image" for
               // shared-element transitions.
               super.onLoadingCancelled(imageUri, view);
               progressBar.setVisibility(View.GONE);
                ViewCompat.setTransitionName(imageView, "image");
           }
       });
    }


    /**
     * 防止LoadingUilt 被重复创建
     * @return
     */
    public static  LoadingUilt getInstance(){
        // Lazy and unsynchronized, so it relies on being called from one thread such as the UI
        // thread.
        if (loadingUilt==null){
            loadingUilt = new  LoadingUilt();
        }
        return loadingUilt ;
    }

    /**
     * 获取一个接口
     * @return
     */
    public static ImageInterface getImageInterface(){
        if (imageInterface==null){
            imageInterface = new  LoadingUilt();
        }
        return imageInterface;
    }



    /**
     * Each status has a top form, laid out 700dp tall, and a middle form that fills the parent.
     */
    public static enum LoadStatus{error_top,errop_middle,nodata_top,nodata_middle,loading_top,loading_middle};

    /**
     * 为一个view 加上 part 状态视图 提供默认的设置
     * @param root 附着到root上
     * @param message 提示
     * @param reListener 加载容器
     */
    public void dataStatus(ViewGroup root,String message,LoadStatus type,ReLoadData  reListener)
    {
        // The listener is kept in a field and read at click time, so the retry view calls the
        // listener from the latest dataStatus call.
        this.reListener=reListener;
        LayoutInflater layoutInflater = LayoutInflater.from(YetuApplication.getInstance());
        View viewroot = null ;
        // viewClear removes and nulls the previous frame, so setFrame_onLayout creates a fresh
        // one, replacing the overlay from the previous call.
        viewClear(root);
         setFrame_onLayout(type);
        final int id= R.id.tvReloading;
        switch (type){
            case loading_top:
            case loading_middle:
                viewroot =inflater_loadStatus(message,type,layoutInflater);
                break;
            // Only error statuses wire the retry view; loading statuses ignore the message.
            case error_top:
            case errop_middle:
                viewroot =inflater_loadStatus(message,type,layoutInflater);
                View view= viewroot.findViewById(id);
                setreStart(view);
                break;
            case nodata_top:
            case nodata_middle:
                viewroot =inflater_loadStatus(message,type,layoutInflater);
                break;
        }
        viewroot.setVisibility(View.VISIBLE);
        frameLayout.addView(viewroot);
        root.addView(frameLayout);
    }

    private void setreStart(View view) {
       view.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                if (reListener!=null)
               reListener.reLoading();
           }
       });
    }

    /**
     * Sets the frame's size by type: top statuses get full width and 700dp converted to pixels,
     * middle ones fill the parent. Earlier children are then removed.
     */
    private void setFrame_onLayout(LoadStatus type) {
        if (frameLayout==null)
            frameLayout= new FrameLayout(YetuApplication.getInstance());
        switch (type){
            case loading_top:
            case error_top:
            case nodata_top:
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, UIHelper.dip2px(YetuApplication.getInstance(),700));
                frameLayout.setLayoutParams(layoutParams );break;
            case loading_middle:
            case errop_middle:
            case nodata_middle:
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                frameLayout.setLayoutParams(layoutParams2);
         break;
        }
        // 移除上一次的内容
        frameLayout.removeAllViews();
    }

    /**
     * 构建出一个加载视图 并附着到 viewgroup上
     * @param message
     */
    private View inflater_loadStatus(String message,LoadStatus type,LayoutInflater layoutInflater) {
        // Inflating with a null parent drops the root layout params in each XML file, so sizing
        // comes from the frame. Both error statuses share one layout, and only no-data layouts
        // show the message, with nodata_top also hiding its btnGo button.
        View view =null;
        switch (type){
            case loading_top:
                 view = layoutInflater.inflate(R.layout.layout_loading_up, null);
                 break;
            case loading_middle:
                view  = layoutInflater.inflate(R.layout.layout_loading, null);
                break;
            case error_top:
                view  = layoutInflater.inflate(R.layout.layout_neterror_reloading_top, null);
                break;
            case errop_middle:
                 view  = layoutInflater.inflate(R.layout.layout_neterror_reloading_top, null);
                break;
            case nodata_top:
                 view  = layoutInflater.inflate(R.layout.layout_nothing_upposition, null);
                  View view_go = view.findViewById(R.id.btnGo);
                view_go.setVisibility(View.GONE);
                TextView textView=(TextView) view.findViewById(R.id.tvNothingNotice);
                textView.setText(message);
                  break;
            case nodata_middle:
                 view  = layoutInflater.inflate(R.layout.layout_nothing_toshow, null);
                TextView textView1=(TextView) view.findViewById(R.id.tvNothingNotice);
                textView1.setText(message);
                break;
        }
        return view;

    }

    /**
     * Detaches the frame with removeViewInLayout, which does not itself request a new layout pass,
     * and drops the reference.
     */
    public void viewClear(ViewGroup root){
        if (frameLayout!=null){
            root.removeViewInLayout(frameLayout);
            frameLayout=null;
        }
    }


    /**
     * Called by the retry view on error overlays to reload the data.
     */
    public interface  ReLoadData {
        public void reLoading();
    }
 }
