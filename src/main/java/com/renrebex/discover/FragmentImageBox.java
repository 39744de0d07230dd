/*
 * Shows a paged, pull-to-refresh list of image collections by giving the YetuListFragment base a
 * callback object. onLoadData sends only the page size and page index to YetuClient.getImageBox
 * with the listener it was handed, and parseData turns the response's "data" array into
 * EntityImageBox objects with Gson. Rows are inflated with a ViewHolder stored in the view tag,
 * and onBindItemView fills that holder with the image count, the name and a cover loaded by
 * ImageLoader. Tapping a row opens ActivityEventDetailMain for that box's event id, and a
 * radio-button refresh asks the controller to reload.
 */
package com.renrebex.discover;

import android.content.Intent;
import android.os.Bundle;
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
import com.renrebex.entity.EntityImageBox;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;
import com.renrebex.widge.YetuListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentImageBox extends YetuListFragment<EntityImageBox> implements RadioBtnRefresh {
    @Override
    public void onRefresh(String first) {
        // The string argument from RadioBtnRefresh is not used; how reloading works is left to the
        // controller's refreshData.
        getController().refreshData();
    }

    @Override
    protected YetuListFragmentCallback<EntityImageBox> createCallback() {
        return  new BaseCallback<EntityImageBox>() {
            @Override
            public void onLoadData(boolean isLoadMore, int pageIndex, EntityImageBox lastItem, IHttpListener listener) {
                // Only paging values go into the request: the page size comes from the controller
                // and pageIndex from the caller. isLoadMore and lastItem are not used.
                HashMap<Object, Object> params = new HashMap<>();
                params.put("page_size", getController().getPageSize());
                params.put("page_index", pageIndex);
                new YetuClient().getImageBox(params, listener);
            }

            @Override
            public View createView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
                // Keeps the base layout and only adds one pixel of top padding to the list inside
                // the pull-to-refresh view found by id pullRefreshContent.
                View root = super.createView(inflater, parent, savedInstanceState);
                PullToRefreshListView plv = (PullToRefreshListView) root.findViewById(R.id.pullRefreshContent);
                plv.getRefreshableView().setPadding(0, 1, 0, 0);
                return root;
            }

            @Override
            public View onCreateItemView(YetuListFragmentController<EntityImageBox> controller, ViewGroup parent, EntityImageBox entity, int pos) {
                // The row is inflated against the parent without attaching it, so it takes the
                // parent's layout params. The holder kept in the tag lets onBindItemView set
                // values without calling findViewById again.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_info_imagebox, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.ivBox = (ImageView) view.findViewById(R.id.ivImage);
                holder.tvTitle = (TextView) view.findViewById(R.id.tvTitile);
                holder.tvSeeNum = (TextView) view.findViewById(R.id.see_num);
                view.setTag(holder);
                return view;
            }

            @Override
            public void onBindItemView(YetuListFragmentController<EntityImageBox> controller, View view, EntityImageBox entity, int pos) {
                ViewHolder holder = (ViewHolder) view.getTag();
                // The item is read from the controller at pos, and the entity argument is not
                // used.
                EntityImageBox box = controller.getItem(pos);
                holder.tvSeeNum.setText(box.getImage_num());
                holder.tvTitle.setText(box.getName());
                // The application-wide optionsVideo display options are used for the cover image.
                ImageLoader.getInstance().displayImage(box.getFile_url(), holder.ivBox, YetuApplication.optionsVideo);
            }

            @Override
            public void onItemClick(YetuListFragmentController<EntityImageBox> controller, View view, int position, long id) throws JSONException {
                // The clicked box is looked up in the controller's data list. Its event id and a
                // fixed "src" label are put on the intent, which is started from the fragment's
                // activity.
                EntityImageBox box = controller.getData().get(position);
                String eventId = box.getEvent_id();
                Intent intent = new Intent(controller.getFragment().getActivity(), ActivityEventDetailMain.class);
                intent.putExtra("src", "图集列表");
                intent.putExtra("event_id", eventId);
                controller.getFragment().getActivity().startActivity(intent);
            }

            @Override
            public List parseData(boolean isLoadMore, String data) throws Exception {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray dataArr = jsonObject.getJSONArray("data");
                if (dataArr != null) {
                    // Only the top-level "data" array is mapped. Gson converts each element to
                    // EntityImageBox using the list type built by YetuUtils.
                    ArrayList<EntityImageBox> testEntitys = new Gson().fromJson(dataArr.toString(), YetuUtils.getListTypeFromType(EntityImageBox.class));
                    return testEntitys;
                }
                return null;
            }

            @Override
            public String getCacheName() {
                // Name this list gives to the base class for its cache.
                return "FragmentImageBox";
            }
        };
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    class ViewHolder {
        ImageView ivBox;
        TextView tvSeeNum;
        TextView tvTitle;
    }
}
