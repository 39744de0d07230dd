/*
 * Shows paged user search results for a keyword that the host sets through setKey. When the base
 * list fragment asks for a page, onLoadData sends the keyword with search_basis 2 through
 * YetuClient. parseData turns the response's "data" array into User.Info objects. Rows are
 * inflated once with a tagged ViewHolder and filled in onBindItemView, which adds a VIP badge and
 * an optional public real name. A tap notifies the optional SearchItemClick listener and then
 * opens ActivityHomePageOfMine for the tapped user.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntitySearchAll;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchUser extends YetuListFragment<EntitySearchAll.User.Info> {
    /**
     * 设置搜索的关键字
     *
     * @param key 搜索关键字
     */
    public void setKey(String key) {
        // Only stores the keyword. The next onLoadData call uses it, and nothing here starts a
        // request.
        this.key = key;
    }

    /**
     * Search keyword. When it is null or empty, onLoadData sends no request.
     */
    private String key;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Called after the base view is created, because the notice widgets are found inside it.
        initNothingNotice(view);
        return view;
    }

    private void initNothingNotice(View view) {
        ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        TextView tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        // The logo is hidden so the empty state shows only the fixed no-user message.
        iv_logo.setVisibility(View.GONE);
        tvNothingNotice.setText(getString(R.string.no_search_about_user));
    }

    @Override
    protected YetuListFragmentCallback<EntitySearchAll.User.Info> createCallback() {
        return new BaseCallback<EntitySearchAll.User.Info>() {
            @Override
            public List<EntitySearchAll.User.Info> parseData(boolean isFirstLoad, String data) throws Exception {
                // The response body must be a JSON object. Its "data" array holds the users.
                JSONObject data1 = new JSONObject(data);
                JSONArray jsonArray = null;
                try {
                    jsonArray = data1.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Gson converts the array into a list of User.Info, using the list type from
                // YetuUtils.getListTypeFromType.
                return new Gson().fromJson(jsonArray.toString(),
                        YetuUtils.getListTypeFromType(EntitySearchAll.User.Info.class));
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onLoadData(boolean isFirstLoad, int pageNumber, EntitySearchAll.User.Info info, IHttpListener httpListener) {
                // Logs once on entry and again after the keyword check, which makes it possible to
                // tell skipped loads from sent ones.
                Log.e("yp>>>>>>>>>>>>>>>>>>>>>>>>>","wwwwwwwww");
                // An empty or null keyword returns before any request, so httpListener is not
                // called.
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                Log.e("yp>>>>>>>>>>>>>>>>>>>>>>>>>","333333333333333333333333s");
                Map<Object, Object> params = new HashMap<>();
                params.put("page_index", pageNumber);
                params.put("page_size", 20);
                params.put("keyword", key);
                // search_basis 2 selects user results. Pages are 20 entries each, and page_index
                // comes straight from the base list.
                params.put("search_basis",2);
                new YetuClient().getSearchResult(httpListener, params);
            }

            @Override
            public View onCreateItemView(YetuListFragmentController<EntitySearchAll.User.Info> controller, ViewGroup parent, EntitySearchAll.User.Info info, int position) {
                // The holder is created with the row and kept in its tag, so binding skips
                // repeated findViewById calls.
                ViewHolder holder = new ViewHolder();
                View itemView = View.inflate(controller.getFragment().getActivity(), R.layout.item_user_search, null);
                holder.ivAvatar = (AvatarImageView) itemView.findViewById(R.id.add_user_image_tou);
                holder.tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);
                holder.tvNickName = (TextView) itemView.findViewById(R.id.add_user_nickname);
                holder.tvIntro = (TextView) itemView.findViewById(R.id.add_user_intro);
                itemView.setTag(holder);
                return itemView;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindItemView(YetuListFragmentController<EntitySearchAll.User.Info> controller, View convertView, EntitySearchAll.User.Info info, int position) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                // The add button in item_user_search is always hidden in search results.
                holder.tvAdd.setVisibility(View.GONE);
                // The badge is shown only when vip_flag is exactly "1". A null or any other value
                // hides it.
                holder.ivAvatar.setShowBadge("1".equals(info.getVip_flag()));
                ImageLoader.getInstance().displayImage(info.getIcon_url(), holder.ivAvatar,
                        YetuApplication.optionsBoard);
                // The real name is appended in full-width parentheses only when is_public_realname
                // is "1". For example, nickname "nick" with name "real" shows "nick（real）", and
                // any other flag shows just "nick".
                if (info.getIs_public_realname() != null && info.getIs_public_realname().equals("1")) {
                    holder.tvNickName.setText(info.getNickname() + "（" + info.getName() + "）");
                } else {
                    holder.tvNickName.setText(info.getNickname());
                }
                holder.tvIntro.setText(info.getSignature());
            }

            @Override
            public void onItemClick(YetuListFragmentController<EntitySearchAll.User.Info> controller, View convertView, int position, long id) throws JSONException {
                // The host listener, if set, is told about the tap before navigation.
                if (searchItemClick != null) {
                    searchItemClick.onItemClick();
                }
                EntitySearchAll.User.Info info = controller.getData().get(position);
                // Opens the tapped user's home page, passing user_id as targetId and a fixed
                // "from" label.
                Intent intent = new Intent(controller.getFragment().getActivity(), ActivityHomePageOfMine.class);
                intent.putExtra("targetId", info.getUser_id());
                intent.putExtra("from", "添加好友");
                startActivity(intent);
            }

            @Override
            public String getCacheName() {
                // Returns null, so this callback supplies no cache name to the base list.
                return null;
            }

            // Caches the four row views that are looked up once in onCreateItemView.
            class ViewHolder {
                public AvatarImageView ivAvatar;
                public TextView tvNickName;
                public TextView tvIntro;
                public TextView tvAdd;
            }
        };
    }

    /**
     * Optional tap listener. onItemClick skips it while it is null.
     */
    private SearchItemClick searchItemClick;

    public void setSearchItemClickListener(SearchItemClick searchItemClick) {
        this.searchItemClick = searchItemClick;
    }

}
