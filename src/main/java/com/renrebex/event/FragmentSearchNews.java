/*
 * Shows news search results as one page of the search screen, built on the shared list fragment
 * base. The keyword arrives through setKey, and the base then calls onLoadData with a page number;
 * that asks YetuClient for 20 results per page, and parseData turns the reply's "data" array into
 * Info objects with Gson. onCreateItemView builds each row and onBindItemView fills it from one
 * Info. A tap first tells the SearchItemClick listener, then opens the news detail activity for
 * that item.
 */
package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchNews extends YetuListFragment<EntitySearchAll.News.Info> {
	private String key;
	private SearchItemClick searchItemClick;

	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		initNothingNotice(view);
		return view;
		
	}


	/**
	 * Relies on the base layout having iv_logo and tvNothingNotice; the logo is hidden and the
	 * empty-list text is changed to a news-specific message.
	 */
	private void initNothingNotice(View view) {
		ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
		TextView tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
		ivLogo.setVisibility(View.GONE);
		tvNothingNotice.setText(getString(R.string.no_search_about_news));
	}
	
	
	@Override
	protected YetuListFragmentCallback<EntitySearchAll.News.Info> createCallback() {
		return new BaseCallback<EntitySearchAll.News.Info>() {

			@Override
			public List parseData(boolean isRefresh, String response) throws JSONException, Exception {
				// The response must be a JSON object whose "data" array holds the items; Gson maps
				// each element onto an Info using the list type built from Info.class.
				JSONObject data = new JSONObject(response);

				JSONArray jsonArray=null;
				try {
					jsonArray = data.getJSONArray("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
                List<EntitySearchAll.News.Info> list = new Gson().fromJson(jsonArray.toString(), YetuUtils.getListTypeFromType(EntitySearchAll.News.Info.class));
				return list;
			}

			@Override
			public void onLoadData(boolean isPullDown, int  page, EntitySearchAll.News.Info data, IHttpListener listener) {
				// With no keyword set, no request is sent and the listener is never called, so
				// nothing loads until setKey gives a non-empty value.
				if (TextUtils.isEmpty(key)){
					return;
				}
				Map<Object, Object> params = new HashMap<>();
				// page comes from the base's paging, so page 2 with page_size 20 covers results 21
				// to 40.
				params.put("page_index", page);
				params.put("page_size", 20);
				params.put("keyword", key);
				params.put("search_basis",5);
				YetuClient yetuClient = new YetuClient();
				yetuClient.getSearchResult(listener, params);
			}

			@Override
			public View onCreateItemView(YetuListFragmentController<EntitySearchAll.News.Info> controller, ViewGroup parent, EntitySearchAll.News.Info data, int position) {

				// Each row view is inflated fresh, and its holder is stored as the view tag so
				// onBindItemView can reach the child views without looking them up again.
				ViewHolder holder = new ViewHolder();
				View view = View.inflate(controller.getFragment().getActivity(), R.layout.item_selection_news, null);
				holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holder.tv_count_comment = (TextView) view.findViewById(R.id.tv_count_comment);
				view.setTag(holder);
				return view;
			}

			@Override
			public void onBindItemView(YetuListFragmentController<EntitySearchAll.News.Info> controller, View view, EntitySearchAll.News.Info data, int position) {

				// Works only on views made by onCreateItemView, because the tag must be this
				// ViewHolder.
				ViewHolder holder = (ViewHolder) view.getTag();
				// Only the first image is shown. An item with an empty image list gets no image URI.
				ImageLoader.getInstance().displayImage(data.getImages().isEmpty() ? null : data.getImages().get(0), holder.iv_pic, YetuApplication.optionsVideo);
				holder.tv_content.setText(data.getTitle());
				holder.tv_count_comment.setText(data.getWatch());
			}

			@Override
			public void onItemClick(YetuListFragmentController<EntitySearchAll.News.Info> controller, View view, int position, long id) throws JSONException {
				// The listener is told before the detail screen opens; in the search screen it
				// saves the current keyword to history.
				if(searchItemClick!=null){
					searchItemClick.onItemClick();
				}
				// position indexes the controller's loaded list, so the clicked row and the opened
				// item match only while that list is unchanged.
				EntitySearchAll.News.Info info  = controller.getData().get(position);
				Intent intent_jump = new Intent(getContext(),
						ActivityNewsInfoDetail.class);
				// The detail activity receives the title under the "newsType" extra, together with
				// the item's id and category.
				intent_jump.putExtra("newsType",info.getTitle());
				intent_jump.putExtra("news_id",info.getNews_id());
				intent_jump.putExtra("category",info.getCategory());
				startActivity(intent_jump);

			}


			@Override
			public String getCacheName() {
				return null;
			}

			class ViewHolder {
				public ImageView iv_pic;
				public TextView tv_content, tv_count_comment;
			}
		};
	}
	

	/**
	 * Stores the keyword that onLoadData sends; the list does not reload here, since the search
	 * screen clears and refreshes the controller itself.
	 */
	public void setKey(String key) {
		this.key = key;
		
	}

	public void setSearchItemClickListener(SearchItemClick searchItemClick){
		this.searchItemClick=searchItemClick;
	}
	
	
}
