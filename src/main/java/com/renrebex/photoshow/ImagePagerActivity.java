/*
 * Full-screen photo viewer. It reads a serializable photo list, a start index and a display mode
 * from the Intent and shows each photo as an ImageDetailFragment in a HackyViewPager. A separate
 * ImageView mirrors the current page and serves as the shared-element transition target. nowPage
 * tracks the selected page. On exit, finishAfterTransition returns result code 1000 with the start
 * and current positions, and the enter SharedElementCallback remaps the shared element to the
 * current photo. The mode picks which of the counter, download button, indicator and caption are
 * shown.
 */
package com.renrebex.photoshow;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.ofmy.ActivityUserShareItemDetail;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xyz.selsaro.bannerview.CircleIndicator;

public class ImagePagerActivity extends AppCompatActivity{

    /**
     * Keys for Intent extras that initView reads.
     */
    public static final String NEED_MODEL_TYPE = "need_what_type";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_DETAIL = "photo_detail";

    private HackyViewPager mPager;
    private Button imgDownLoad;
    private DisplayImageOptions defaultOptions;
    private TextView tvDiscription;

    /**
     * Values 1 to 5 select a set of visible controls; any other value keeps the layout defaults.
     */
    private int modelType;
    /**
     * Start index from the Intent; onMapSharedElements compares it with nowPage to detect whether
     * the user swiped away.
     */
    private int pagerPosition=0;
    private TextView tvCurrent;
    private TextView tvTotal;
    private LinearLayout llTotal;
    private ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList;
    private CircleIndicator indicator;
    private int nowPage;//当前显示的图片
    /**
     * Set only in finishAfterTransition on API 21 and above, so the shared-element remap happens
     * only when leaving.
     */
    private boolean mIsReturning;
    public static final String SHARE_ELEMENT = "photo";
    /**
     * Overlay image that carries the transition name and always shows the current page's photo;
     * hidden below API 21.
     */
    private ImageView photoView;
    /**
     * Optional list from "oldUrlList", handed to each fragment by position.
     */
    private ArrayList<String> oldUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        // initView has to run first, because the callback and setTransitionName below both use
        // photoView.
        initView(savedInstanceState);

        setEnterSharedElementCallback(
                new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

                        // Remaps only when returning, the page changed, nowPage is inside the list
                        // and there is more than one photo. Example: opened at 0 and swiped to 2,
                        // the names become "image" plus photo 2's URL and photoView is the
                        // element.
                        if (mIsReturning && pagerPosition != nowPage && null!=arrPhotoList && arrPhotoList.size() > nowPage && arrPhotoList.size() > 1) {
                            String photoUrl = "image"+arrPhotoList.get(nowPage).getImage_url();
                            // Transition names exist only from API 21.
                            if(Build.VERSION.SDK_INT>=21) {
                                names.clear();
                                names.add(photoUrl);
                                sharedElements.clear();
                                sharedElements.put((photoView.getTransitionName()), photoView);
                            }
                        }
                    }
                });
        String extra = getIntent().getStringExtra("shareName");
        // The calling screen passes its shared view's name as "shareName" so that the enter
        // transition matches photoView.
        ViewCompat.setTransitionName(photoView, extra);

        // The pager starts invisible. The animator runs 1 to 0 and alpha is set to 1-value, so the
        // pager fades in from 0 to 1 after a 400 ms delay while photoView carries the transition.
        mPager.setAlpha(0);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mPager.setAlpha(1-value);
            }
        });
        valueAnimator.setStartDelay(400);
        valueAnimator.start();
    }

    @Override
    public void finishAfterTransition() {
        if(Build.VERSION.SDK_INT>=21) {
            mIsReturning = true;
            Intent data = new Intent();
            data.putExtra("newTransitionName", photoView.getTransitionName());
            data.putExtra("StartPostion", pagerPosition);
            data.putExtra("Nowposition", nowPage);
            // The caller receives code 1000 plus the current transition name and the start and
            // current positions.
            setResult(1000, data);
        }
        super.finishAfterTransition();
    }

    private void initView(Bundle savedInstanceState) {

        modelType = getIntent().getIntExtra(NEED_MODEL_TYPE, 0);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // Later lines index this list at pagerPosition, so it needs at least pagerPosition+1
        // entries.
        arrPhotoList = (ArrayList<UserPhotoDataEntity.PhotoData>)this.getIntent().getExtras().getSerializable(EXTRA_IMAGE_DETAIL);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), arrPhotoList);
        mPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current one alive.
        mPager.setOffscreenPageLimit(1);

        imgDownLoad = (Button) findViewById(R.id.downLoad);

        imgDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the photo on the current page, not the start one.
                YetuUtils.saveImageSystem(ImagePagerActivity.this, arrPhotoList.get(nowPage).getImage_url());
            }
        });
        // nowPage starts at the start index so it is valid before any swipe.
        nowPage = pagerPosition;
        tvDiscription = (TextView) findViewById(R.id.tvDiscription);
        llTotal = (LinearLayout) findViewById(R.id.llTotal);
        tvCurrent = (TextView) findViewById(R.id.tvCurrent);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        photoView = (ImageView) findViewById(R.id.imageView);
        if (Build.VERSION.SDK_INT < 21) {
            photoView.setVisibility(View.GONE);
        }
        // The caption comes from the start photo only; onPageSelected does not update it.
        String content = (arrPhotoList.get(pagerPosition).getContent());
        if(content!=null) {
            // Non-null text goes through FaceConversionUtil to build expression spans; null is set
            // as is.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(this, content);
            tvDiscription.setText(spannableString);
        }else{
            tvDiscription.setText(content);
        }

        tvDiscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImagePagerActivity.this, ActivityUserShareItemDetail.class);
                // Opens the detail for the photo now shown, then finishes this viewer.
                intent.putExtra("UserNewsId", arrPhotoList.get(nowPage).getUser_news_id());
                intent.putExtra("userId",YetuApplication.getCurrentUserAccount().getUseId());
                startActivity(intent);
                finish();
            }
        });
        indicator = (CircleIndicator) findViewById(R.id.indicator);

        // The page listener is added after this call, so this first jump does not reach
        // onPageSelected.
        mPager.setCurrentItem(pagerPosition);
        // Empty URLs and failed loads show temp_error, and images are cached in memory and on
        // disk.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.temp_error)
                .showImageOnFail(R.drawable.temp_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(arrPhotoList.get(
                pagerPosition).getImage_url(), photoView, defaultOptions);

        //viewpager的滑动监听事件
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //页面被选择
            @Override
            public void onPageSelected(int position) {
                nowPage = position;
                // The counter changes only when there is more than one photo; position 2 shows
                // "3/".
                if (1 != arrPhotoList.size())
                    tvCurrent.setText((position + 1) + "/");
                ImageLoader.getInstance().displayImage(arrPhotoList.get(
                        position).getImage_url(), photoView, defaultOptions);
                // Uses the same "image" plus URL pattern as onMapSharedElements, so both sides
                // match.
                ViewCompat.setTransitionName(photoView, "image"+ arrPhotoList.get(position).getImage_url());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 更新下标
        if (null != arrPhotoList && 1 < arrPhotoList.size()) {
            indicator.setViewPager(mPager);
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        if (savedInstanceState != null) {
            // The restored index is read after the pager has already jumped, so it changes only
            // the counter text below and the positions returned on exit.
            pagerPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        // Mode 1 hides all four controls, 2 shows only the indicator, 3 only download, 4 download
        // and indicator, and 5 only the counter. Modes 2 and 4 show the indicator even for a
        // single photo.
        switch (modelType) {
            case 1:
                llTotal.setVisibility(View.GONE);
                imgDownLoad.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
                tvDiscription.setVisibility(View.GONE);
                break;
            case 2:
                llTotal.setVisibility(View.GONE);
                imgDownLoad.setVisibility(View.GONE);
                indicator.setVisibility(View.VISIBLE);
                tvDiscription.setVisibility(View.GONE);
                break;
            case 3:
                llTotal.setVisibility(View.GONE);
                imgDownLoad.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.GONE);
                tvDiscription.setVisibility(View.GONE);
                break;
            case 4:
                llTotal.setVisibility(View.GONE);
                imgDownLoad.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.VISIBLE);
                tvDiscription.setVisibility(View.GONE);
                break;
            case 5:
                llTotal.setVisibility(View.VISIBLE);
                imgDownLoad.setVisibility(View.GONE);
                indicator.setVisibility(View.GONE);
                tvDiscription.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Example: 5 photos opened at index 1 give "5" and "2/". A single photo hides the counter,
        // even in mode 5.
        if (1 != arrPhotoList.size()) {
            tvTotal.setText(arrPhotoList.size() + "");//总
            tvCurrent.setText((pagerPosition + 1) + "/");//当前页的位置
        } else {
            llTotal.setVisibility(View.GONE);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back as "STATE_POSITION" in initView.
        outState.putInt("STATE_POSITION", mPager.getCurrentItem());
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics, paired with onPause.
        MobclickAgent.onPageStart("图片浏览页面"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片浏览页面");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //Adapter
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<UserPhotoDataEntity.PhotoData> fileList;

        public ImagePagerAdapter(FragmentManager manager, ArrayList<UserPhotoDataEntity.PhotoData> fileList) {
            super(manager);
            this.fileList = fileList;
            // The adapter constructor fills the activity's oldUrl from the Intent.
            oldUrl = getIntent().getStringArrayListExtra("oldUrlList");
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url1 = fileList.get(position).getImage_url();
            // When oldUrl is non-empty it is indexed by the same position, so it needs at least as
            // many entries as fileList.
            if(null!=oldUrl && 0!=oldUrl.size()) {
                return ImageDetailFragment.newInstance(oldUrl.get(position),url1);
            }else{
                return ImageDetailFragment.newInstance(null,url1);
            }
        }

    }
}
