/*
 * Shows the verified user's real-name details: the current user's avatar and a list of
 * title/content rows fetched from the server. findViews wires the views and loads the avatar once.
 * loadDataFromNet then parses the response's "data" array with Gson into EntityAuthentication
 * items, and bindAuthenticationInfo installs a RecyclerView adapter over that list. Rows of type
 * "1" show an image whose URL is stored as a view tag; tapping it opens ImagePagerActivity with
 * that single image. Phone rows have their middle characters masked.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityAuthentication;
import com.renrebex.entity.UserAccount;
import com.renrebex.entity.UserPhotoDataEntity.PhotoData;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已认证
 */
public class ActivityAuthenticationSuccess extends ModelActivity implements View.OnClickListener {
    private AvatarImageView ivAvatar;
    private RecyclerView rvContent;
    private YetuProgressBar progressLoading;
    private View containerContent;
    private View rlNetErrorContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authencation_success);
        setCenterTitle(0 , R.string.authentication_real_name);
        findViews();
        loadDataFromNet();
    }

    private void findViews(){
        containerContent = findViewById(R.id.container_content);
        ivAvatar = (AvatarImageView) containerContent.findViewById(R.id.iv_avatar);
        rvContent = (RecyclerView) containerContent.findViewById(R.id.rv_content);
        progressLoading = (YetuProgressBar) findViewById(R.id.progressBar1);
        rlNetErrorContent=findViewById(R.id.rlNetErrorContent);
        View tvReloading = rlNetErrorContent.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataFromNet();
            }
        });
        // The avatar is loaded only here, so the reload button refreshes the list but not the
        // avatar; with no account or no icon URL the view keeps its layout default.
        UserAccount account = YetuApplication.getCurrentUserAccount();
        if (account!=null&&account.getIconUrl()!=null){
            ImageLoader.getInstance().displayImage(account.getIconUrl(), ivAvatar, YetuApplication.optionsBoard);
        }
    }

    private void loadDataFromNet(){
        // Content, spinner and error panel are shown one at a time; the callbacks below decide
        // which becomes visible after the request.
        containerContent.setVisibility(View.GONE);
        rlNetErrorContent.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
        BasicHttpListener listener = new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    java.util.List<EntityAuthentication> list = new Gson().fromJson(array.toString(), YetuUtils.getListTypeFromType(EntityAuthentication.class));
                    bindAuthenticationInfo(list);
                    containerContent.setVisibility(View.VISIBLE);
                    progressLoading.setVisibility(View.GONE);
                } catch (Exception e) {
                    YetuLog.e(e);
                    onFailure(0, e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                rlNetErrorContent.setVisibility(View.VISIBLE);
                progressLoading.setVisibility(View.GONE);
            }
        };
        new YetuClient().getAuthenticationInfo(listener);

    }

    private void bindAuthenticationInfo(final java.util.List<EntityAuthentication> infos){
        // A null list leaves the adapter unset, but onSuccess still reveals the content area,
        // which then shows only the avatar.
        if (infos == null) return;
        rvContent.setLayoutManager(new CorrectLinearLayoutManager(ActivityAuthenticationSuccess.this));
        // The adapter captures infos by reference for getItemCount and onBindViewHolder; each
        // successful reload installs a new adapter in place of the old one.
        rvContent.setAdapter(new RecyclerView.Adapter<AuthenticationViewHolder>() {
            @Override
            public AuthenticationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.item_authencation_success, parent, false);
                AuthenticationViewHolder holder = new AuthenticationViewHolder(view);
                return holder;
            }

            @Override
            public void onBindViewHolder(AuthenticationViewHolder holder, int position) {
                EntityAuthentication info = infos.get(position);
                holder.tvName.setText(info.title);
                holder.tv_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                if ("1".equals(info.type)) {
                    holder.tvValue.setVisibility(View.GONE);
                    holder.ivValue.setVisibility(View.VISIBLE);
                    // The image URL is kept in the tag under R.id.tag_path, so the shared onClick
                    // can build the photo list from the clicked view alone.
                    holder.ivValue.setTag(R.id.tag_path, info.content);
                    holder.ivValue.setOnClickListener(ActivityAuthenticationSuccess.this);
                    ImageLoader.getInstance().displayImage(info.content, holder.ivValue, YetuApplication.optionsEvent);
                }else{
                    holder.ivValue.setVisibility(View.GONE);
                    holder.tvValue.setVisibility(View.VISIBLE);
                    holder.tvValue.setText(info.content);
                    // Masking applies only when the row title equals the localized phone string.
                    if (info.title.equals(getString(R.string.phone))) {
                        if (info.content.length() == 11) {
                            // For 11 characters, the four characters from index 3 to length-4
                            // become "****"; for example, "13812345678" yields "138****5678".
                            holder.tvValue.setText(info.content.replaceAll(info.content.substring(3, info.content.length() - 4),
                                    "****"));
                        } else if (info.content.length() >= 4) {
                            // For other lengths of at least 4, two characters are kept at each end
                            // and the middle length-4 characters are replaced by length-5 stars;
                            // for example, "12345678" becomes "12***78".
                            String star = "";
                            for (int i = 0; i < info.content.length() - 3 - 2; i++) {
                                star += "*";
                            }
                            holder.tvValue.setText(info.content.replaceAll(info.content.substring(2, info.content.length() - 2),
                                    star));
                        }
                    }
                }
            }

            @Override
            public int getItemCount() {
                return infos.size();
            }
        });
    }

    /**
     * Looks up the row views once per inflated item so onBindViewHolder can reuse them; tvValue
     * and ivValue alternate depending on the row type.
     */
    private static class AuthenticationViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tv_line;
        public TextView tvValue;
        public ImageView ivValue;


        public AuthenticationViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
            ivValue = (ImageView) itemView.findViewById(R.id.iv_value);
            tv_line = (TextView) itemView.findViewById(R.id.tv_line);
        }
    }

    @Override
    public void onClick(View v) {
        // Only row images register this listener, so any ImageView arriving here carries a
        // tag_path URL.
        if(v instanceof ImageView){
            Intent intent = new Intent(this, ImagePagerActivity.class);
            Bundle bundle=new Bundle();
            // The pager receives a one-element PhotoData list under "photo_detail" and
            // need_what_type 1; the cast to Serializable lets the ArrayList travel in the bundle.
            intent.putExtra("need_what_type", 1);
            List<PhotoData> photoDatas=new ArrayList<PhotoData>();
            PhotoData photoData=new PhotoData();
            photoData.setImage_url(v.getTag(R.id.tag_path).toString());
            photoDatas.add(photoData);
            bundle.putSerializable("photo_detail", (Serializable) photoDatas);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
