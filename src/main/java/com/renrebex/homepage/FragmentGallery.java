/*
 * Fetches one user's photo list from the server and shows it in a grid, with a placeholder when
 * the list is empty. Tapping a cell opens a full-screen pager at that photo. setArguments stores
 * the target id, and getPhotoData sends it as user_id. onCreateView builds the grid over the
 * shared arrPhotoList and makes the first request. onResume requests again, and each response
 * refills that same list in place before the adapter is notified.
 */
package com.renrebex.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.AdapterPhotoGridView;
import com.renrebex.photoshow.ImagePagerActivityMyMoving;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/*相册*/
public class FragmentGallery extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 相册
     */
    private GridView photoAlbum;

    /**
     * 图片集合
     */
    public ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList = new ArrayList<UserPhotoDataEntity.PhotoData>();

    private AdapterPhotoGridView adapter;
    private View view;

    private String targetId;
    private RelativeLayout rlNothing;
    private TextView tvNothingNotice;

    public FragmentGallery() {
        super();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // targetId is read only here, so the arguments must be set before the view is created;
        // otherwise getPhotoData sends a null user_id.
        targetId = args.getString("targetId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        view = inflater.inflate(R.layout.fragment_homepage_gallray, null);
        initView();
        // First request for the album; onResume issues another each time the fragment resumes.
        getPhotoData();
        return view;
    }

    /**
     * Static handle to the fragment whose view was created most recently, assigned in initView.
     */
    public static FragmentGallery fragmentGallery;

    private void initView() {

        fragmentGallery = this;
        photoAlbum = (GridView) view.findViewById(R.id.photoAlbum);
        photoAlbum.setOnItemClickListener(this);
        // The adapter holds arrPhotoList itself, so onSuccess only refills that list and calls
        // notifyDataSetChanged instead of creating a new adapter.
        adapter = new AdapterPhotoGridView(getActivity(), arrPhotoList);
        photoAlbum.setAdapter(adapter);

        rlNothing = (RelativeLayout) view.findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.the_photo_album_empty);
    }

    public void getPhotoData() {
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("type", 19 + "");
        hashMap.put("user_id", targetId);
        // Page 1 with a page size of 9999 asks for the album as a single page.
        hashMap.put("page_index", 1 + "");
        hashMap.put("page_size", 9999 + "");

        BasicHttpListener basicHttpListener = new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject result) {
                // Cleared before refilling, so repeated calls from onCreateView and onResume
                // replace the entries instead of appending duplicates.
                if (arrPhotoList != null) {
                    arrPhotoList.clear();
                }
                // Gson maps the whole response onto UserPhotoDataEntity, and the elements of its
                // data array are appended in the server's order.
                UserPhotoDataEntity.PhotoData[] data = new Gson().fromJson(result.toString(), UserPhotoDataEntity.class)
                        .getData();

                for (int index = 0; index < data.length; index++) {
                    arrPhotoList.add(data[index]);
                }
                adapter.notifyDataSetChanged();
                // The empty placeholder is shown when no photos came back and hidden otherwise.
                if (arrPhotoList == null) {
                    rlNothing.setVisibility(View.VISIBLE);
                } else if (arrPhotoList.size() == 0) {
                    rlNothing.setVisibility(View.VISIBLE);
                } else {
                    rlNothing.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHttpSuccess(String res) {

            }

        };
        YetuClient yetuClient = new YetuClient();
        yetuClient.getUserNewsDetail(basicHttpListener, hashMap);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        imageBrower(position, arrPhotoList);
    }

    private <T> void imageBrower(int position, List<T> arrImages) {
        Intent intent = new Intent(getActivity(), ImagePagerActivityMyMoving.class);
        Bundle bundle = new Bundle();
        // The whole arrPhotoList is serialized under "photo_detail" together with the tapped
        // position as "image_index", so the pager can open on that photo.
        bundle.putSerializable("photo_detail", arrPhotoList);
        intent.putExtras(bundle);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session that onResume starts under the same page name.
        MobclickAgent.onPageEnd(" 个人主页的  相册片段");
    }


    @Override
    public void onResume() {
        // Reloads the photos each time the fragment resumes, so changes made in other screens
        // appear when the user returns.
        getPhotoData();
        MobclickAgent.onPageStart(" 个人主页的  相册片段"); //统计页面
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onDetach() {
        super.onDetach();
    }

}
