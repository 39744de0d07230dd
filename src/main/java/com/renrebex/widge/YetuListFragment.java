/*
 * Shows a paged, pull-to-refresh Android list that is fed by network requests and, optionally, by
 * a database cache of earlier responses. The fragment lazily creates one controller, which acts as
 * the list adapter, the item click handler and the loader. A subclass supplies a callback that
 * builds the layout and rows, issues the request for a page and parses the JSON into items. After
 * view creation the controller is started with a short delay: at once, or, with lazy loading, only
 * once the view exists and the fragment is visible. Loading switches between a loading panel, an
 * error panel, an empty panel and the list, and binding the last row requests the next page while
 * more data is expected.
 */
package com.renrebex.widge;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.EntityChche;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses implement createCallback and may override getHeadView to add a list header; that
 * header is handed to the controller in onViewCreated and again just before loading starts.
 */
public abstract class YetuListFragment<T> extends Fragment {

    /**
     * When true, loading waits until the view exists and the fragment is visible; it must be set
     * through setLazyload before onViewCreated runs to take effect there.
     */
    boolean isLazyload = false;

    boolean isVisible;
    /**
     * Set once onCreateView has built the view; lazyLoad does nothing before this because the
     * controller's views do not exist yet.
     */
    boolean isPrepared;
    /**
     * The saved state and view are kept so that a delayed or later lazy start can pass them to the
     * controller's onViewCreate.
     */
    public Bundle state;
    public View content;

    /**
     * Static, so it is shared by every instance; each initPullToRefresh call overwrites it with
     * the listener of whichever controller ran last.
     */
    static PullToRefreshBase.OnRefreshListener2 testonrefreshlistenner;

    private YetuListFragmentController<T> mController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Building the view through getController also creates the controller on first use, which
        // is when createCallback is called.
        View view = getController().onCreateView(inflater, container, savedInstanceState);
        isPrepared=true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The head view is stored here and again in initViewData, so the value getHeadView returns
        // at the moment loading starts is the one used.
        getController().setHeadView(getHeadView());
        content=view;
        state=savedInstanceState;
        // With lazy loading on, loading starts here only if the fragment is already visible;
        // otherwise it waits for lazyLoad when the fragment becomes visible.
        if (!isLazyload){
            initViewData();
        } else {
            lazyLoad();
        }
    }

    public void initViewData(){
        // Posts the controller start with a 10 ms delay on a Handler bound to the calling thread's
        // looper, so onViewCreate runs after the current lifecycle callback has returned. Each
        // call posts its own start, so calling this twice loads twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getController().setHeadView(getHeadView());
                getController().onViewCreate(content, state);
            }
        }, 10);
    }

    public void setLazyload(boolean lazyload) {
        isLazyload = lazyload;
    }

    /**
     * 启用Fragment懒加载
     * setUserVisibleHint()：
     * isVisibleToUser为true代表此fragment正在前台运行
     * setUserVisibleHint中可以使用getUserVisibleHint()来判断该fragment是否正在前台运行，代替isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each return to the foreground calls onVisible, so with lazy loading on, initViewData
        // runs again every time the fragment becomes visible once its view exists.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }

    protected void onVisible() {
        if (isLazyload){
            lazyLoad();
        }
    }

    protected void lazyLoad() {
        // Visibility can be reported before the view exists, and the view can exist before the
        // fragment is visible; whichever comes second starts the load. Example:
        // setUserVisibleHint(true) arrives first and returns here, then onViewCreated calls
        // lazyLoad with both flags true.
        if (!isPrepared || !isVisible) {
            return;
        }
        initViewData();
    }

    public YetuListFragmentController<T> getController() {
        // Created once and reused, so createCallback is called only once per fragment instance.
        if(mController == null) {
            mController = new YetuListFragmentController<T>(this, createCallback());
        }
        return mController;
    }

    /**
     * Sets the text of the empty-state view found in the given container; nothing happens when the
     * container has no such view.
     */
    public void setNothingNotice(String noticeText,View container){
        TextView tvNothingNotice = (TextView) container.findViewById(R.id.tvNothingNotice);
        if (tvNothingNotice != null){
            tvNothingNotice.setText(noticeText);
        }
    }

    protected abstract YetuListFragmentCallback<T> createCallback();

    protected View getHeadView() {
        return null;
    }

    /**
     * Hooks the controller calls: createView builds the root layout, the item methods create and
     * fill rows, onLoadData starts a page request and must report back to the given listener, and
     * parseData turns the response JSON into items. A null cache name turns the database cache
     * off.
     */
    public static interface YetuListFragmentCallback<T> {
        String getCacheName();
        View onCreateItemView(YetuListFragmentController<T> controller, ViewGroup parent, T item, int position);
        View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
        void onBindItemView(YetuListFragmentController<T> controller, View view, T item, int position);
        void onItemClick(YetuListFragmentController<T> controller, View view, int position, long id) throws JSONException;
        boolean onItemLongClick(YetuListFragmentController<T> controller, View view, int position, long id);
        void onPullUpToRefresh();
        void onPullDownToRefresh();
        /**
         * on load data from network
         * @param isRefresh  是否是刷新 否则是加载更多
         * @param pageIndex
         * @param lastData
         * @param listener
         */
        void onLoadData(boolean isRefresh,int pageIndex, T lastData, IHttpListener listener);

        /**
         * on load data
         * @param isRefresh 是否是刷新 否则是加载更多
         * @param json
         * @return  return null if no data.
         * @throws Exception
         */
        List<T> parseData(boolean isRefresh,String json) throws Exception;
    }

    /**
     * Provides defaults for layout creation, the pull callbacks, long click and parsing, so a
     * subclass only has to supply the cache name, the item views, the item click and the request.
     */
    public static abstract class BaseCallback<T> implements YetuListFragmentCallback<T> {

        /**
         * default impl of createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState).
         * return inflate(R.layout.fragment_yetu_list, container, false);
         * @param inflater
         * @param container
         * @param savedInstanceState
         * @return
         */
        public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
            View root = inflater.inflate(R.layout.fragment_yetu_list, container, false);

            if(root != null) {
                ViewGroup parent = (ViewGroup) root.getParent();
                if (parent != null) {
                    parent.removeView(root);
                }
            }

            // The view returned is the one from this second inflate; if it throws
            // InflateException, the root from the first inflate is returned instead.
            try {
                root = inflater.inflate(R.layout.fragment_yetu_list, container, false);
            } catch (InflateException e) {
            }
            return root;
        }

        /**
         * default impl for onPullDownToRefresh
         */
        @Override
        public void onPullDownToRefresh() {

        }

        /**
         * default impl for onPullUpToRefresh
         */
        @Override
        public void onPullUpToRefresh() {

        }

        @Override
        public List<T> parseData(boolean isRefresh, String json) throws Exception {

            JSONObject response = null;
            try {
                response = new JSONObject(json);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Expects a response shaped like {"data": {"list": [...]}}. getJSONObject and
            // getJSONArray throw when a key is missing, and the exception propagates to the
            // caller, which then shows the error state.
            JSONArray assData = response.getJSONObject("data").getJSONArray("list");
            List<T> arrayList = null;
            if (assData!=null){
                // The element type comes from YetuUtils.getListTypeFromGeneric applied to the
                // concrete callback class, so items are deserialized as that subclass's type
                // argument.
                arrayList = new Gson().fromJson(assData.toString(), YetuUtils.getListTypeFromGeneric(this.getClass())); // convert JSON string to Java object
            }
            return  arrayList;
        }

        /**
         * default impl
         * always return false
         */
        @Override
        public boolean onItemLongClick(YetuListFragmentController<T> controller, View view, int position, long id) {
            return false;
        }
    }


    /**
     * Serves as the ListView adapter and click listener over mData and drives paging: pageIndex is
     * the next page to request, hasMore says whether another page is expected, and isLoading keeps
     * a load-more from starting twice.
     */
    public static class YetuListFragmentController<T> extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

        protected PullToRefreshListView mPullToRefreshListView;
        protected Fragment mFragment;
        protected YetuListFragmentCallback<T> mCallback;
        protected ViewSwitcher footerView;
        protected View mHeadView;
        protected View mContainerNothingShow;
        protected View mContainerLoading;
        protected View mContainerLoadError;
        /**
         * The items on screen. A successful refresh clears the list before adding its page;
         * load-more and cache pages append.
         */
        protected List<T> mData = new ArrayList<T>(20);

        /**
         * When true, binding the last row starts loading the next page automatically.
         */
        protected boolean loadOnBindLastItem = true;
        protected AtomicBoolean isLoading = new AtomicBoolean(false);
        protected int pageSize = 10;
        /**
         * Derived from the size of the last page received: a page shorter than pageSize means no
         * further page is expected.
         */
        protected boolean hasMore;

        /**
         * 标示加载缓存到页面  正数标示加载缓存数据 -1标示加载网络数据
         */
        public int mCachePosition = 0;

        /**
         * 当前页码
         */
        protected int pageIndex = 1;

        public YetuListFragmentController(Fragment fragment, YetuListFragmentCallback<T> callback) {
            mFragment = fragment;
            mCallback = callback;
        }

        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The root must contain the list, nothing-show, error and loading views, because their
            // visibility is set right away.
            View root = getCallback().createView(inflater, container, savedInstanceState);
            mPullToRefreshListView = findPullToRefreshListView(root);
            mContainerNothingShow = findNothingShowView(root);
            mContainerNothingShow.setVisibility(View.GONE);
            mContainerLoadError = findLoadErrorView(root);
            mContainerLoadError.setVisibility(View.GONE);
            mContainerLoading = findLoadingView(root);
            mContainerLoading.setVisibility(View.VISIBLE);
            // Only pull-down is enabled; further pages come from binding the last row or from the
            // footer button, not from pulling up.
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            ListView listView = mPullToRefreshListView.getRefreshableView();
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            return root;
        }

        public void onViewCreate(View view, Bundle savedInstanceState) {
            // The list is hidden while headers, the footer and the adapter are attached. The
            // setVisibility call at the end then shows it, even though showLoading hid it for an
            // empty list.
            mPullToRefreshListView.setVisibility(View.GONE);
            initPullToRefresh();
            showLoading();
            // Without a cache name, page 1 is requested from the network as a refresh; otherwise
            // cached pages are shown first, starting at mCachePosition.
            if (getCallback().getCacheName() == null) {
                loadData(true);
            } else {
                loadDataFromCache();
            }
            mPullToRefreshListView.setVisibility(View.VISIBLE);
        }

        public PullToRefreshListView getmPullToRefreshListView() {
            return mPullToRefreshListView;
        }

        public YetuListFragmentCallback getCallback() {
            return mCallback;
        }

        public PullToRefreshListView findPullToRefreshListView(View root) {
            return (PullToRefreshListView) root.findViewById(R.id.pullRefreshContent);
        }

        public List<T> getData() {
            return mData;
        }

        public View findNothingShowView(View root) {
            View view = root.findViewById(R.id.rlNothingContent);
            if(view != null) {
                // findViewById also matches the view it is called on, so inner is the same view
                // found above; onCreateView hides it again right after this method returns.
                View inner = view.findViewById(R.id.rlNothingContent);
                if(inner != null){
                    inner.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        public View findLoadErrorView(View root) {
            View view = root.findViewById(R.id.rlNetErrorContent);
            if(view != null) {
                View inner = view.findViewById(R.id.rlNetErrorContent);
                if(inner != null){
                    inner.setVisibility(View.VISIBLE);
                }
                View reloading = view.findViewById(R.id.tvReloading);
                if(reloading != null) {
                    reloading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry button is reachable only while the error panel shows,
                            // which happens when the list is empty, so page 1 is requested as a
                            // load-more and appended to the empty list.
                            resetPageIndex();
                            loadData(false);
                        }
                    });
                }
            }
            return view;
        }

        public View findLoadingView(View root){
            return root.findViewById(R.id.rlSmallLoading);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions include header rows, so they are shifted to item indexes.
            // Example: with two headers, a tap at position 3 is item 1. Taps on headers give
            // negative values and a tap on the footer gives getCount(); both are ignored.
            position = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            if(position >= 0 && position < getCount()) {
                try {
                    // A JSONException thrown by the callback is caught and dropped, so a failing
                    // click leaves the list unchanged.
                    mCallback.onItemClick(this, view, position, id);
                } catch (JSONException e) {

                }
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            position = position - mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
            if(position >= 0 && position < getCount()) {
                return mCallback.onItemLongClick(this, view, position, id);
            }
            return false;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public T getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift when items are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            T data = getItem(position);
            View root = convertView;
            // The callback creates a row only when ListView offers no recycled view.
            // onBindItemView runs for every row, new or recycled, so it must set all of the row's
            // content.
            if(root == null) {
                root = mCallback.onCreateItemView(this, parent, data, position);
            }
            mCallback.onBindItemView(this, root, data, position);
            // Binding the last item while more data is expected starts the next page. isLoading
            // makes this happen once: a repeated bind of the last row while a load is running
            // returns without starting another.
            if (hasMore && loadOnBindLastItem && position == getCount() - 1) {
                if(isLoading.get() == false) {
                    isLoading.set(true);
                }else {
                    return root;
                }
                // mCachePosition is -1 once the cache is used up or a network response has
                // arrived, and then the next page comes from the network; otherwise the next
                // cached page is shown.
                if (mCachePosition == -1) {
                    loadData(false);
                } else {
                    loadDataFromCache();
                }
            }
            return root;
        }


        public void refreshData() {
            if(mPullToRefreshListView != null) {
                // Only puts the widget into its refreshing state; this method itself starts no
                // request.
                mPullToRefreshListView.setRefreshing(true);
            }
        }

        public void refreshSearchData(){
            // Reloads page 1 and replaces the items when the response arrives, without showing the
            // full-screen loading panel.
            loadData(true);
        }

        protected void initPullToRefresh(){
            ListView lvBaseList = mPullToRefreshListView.getRefreshableView();
            View headView = getHeadView();
            // The head view is added only while the list has fewer than two headers, and the
            // footer only when it has none, which limits duplicates when onViewCreate runs more
            // than once.
            if(headView != null&&lvBaseList.getHeaderViewsCount()<2) {
                lvBaseList.addHeaderView(headView);
            }
            // When a footer already exists, getFooterView is not called, so footerView keeps
            // pointing at the switcher created on the first pass.
            if (lvBaseList.getFooterViewsCount() < 1) {
                View footView = getFooterView();
                if (footView != null) {
                    lvBaseList.addFooterView(footView);
                }
            }
            lvBaseList.setAdapter(this);
            // Touching the list hides the soft keyboard; returning false lets the list still
            // handle the touch.
            lvBaseList.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        YetuUtils.hideKeyboard(getFragment().getActivity());
                    }
                    return false;
                }
            });
            testonrefreshlistenner = new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getCallback().onPullDownToRefresh();
                    // The last-updated label is a string resource followed by the current date and
                    // time, abbreviated and formatted for the device's locale.
                    String label = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                    DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshView.getContext().getString(R.string.the_last_refresh_time)+label);
                    loadData(true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-up only notifies the callback, and the mode set in onCreateView allows
                    // only pull-down in any case.
                    getCallback().onPullUpToRefresh();
                }
            };
            mPullToRefreshListView.setOnRefreshListener(testonrefreshlistenner);
        }

        /**
         * Builds a listener that behaves the same as the one installed by initPullToRefresh.
         */
        protected PullToRefreshBase.OnRefreshListener2<ListView> createOnRefreshListener() {
            return new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getCallback().onPullDownToRefresh();
                    String label = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                    DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshView.getContext().getString(R.string.the_last_refresh_time)+label);
                    loadData(true);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getCallback().onPullUpToRefresh();
                }
            };
        }

        public void loadData(final boolean isRefresh) {
            // A load-more shows the footer indicator, or the full loading panel when the list is
            // empty; a refresh relies on the pull-to-refresh header instead.
            if (!isRefresh){
                showLoading();
            }
            onLoadData(isRefresh);
        }

        /**
         * 做网络请求
         * @param isRefresh 是否是刷新 否则是加载更多
         */
        protected void onLoadData(final boolean isRefresh) {
            // Without a network the request is skipped and the error state is shown; existing
            // items stay on screen, and a non-empty list gets the failure footer.
            if(YetuUtils.networkAvailable() == false) {
                YetuUtils.showTip(R.string.network_invalid);
                showLoadingError();
                return ;
            }

            // The last displayed item is passed to the callback along with pageIndex, so the
            // request can also be keyed on it.
            T lastData = null;
            if (mData != null && mData.size() != 0) {
                lastData = mData.get(mData.size() - 1);
            }
            // A refresh always requests page 1; pageIndex advances only after a successful
            // response.
            if (isRefresh) {
                resetPageIndex();
            }
            isLoading.set(true);
            mCallback.onLoadData(isRefresh,pageIndex,lastData, new BasicHttpListener(){
                @Override
                public void onSuccess(JSONObject response) {
                    isLoading.set(false);
                    // Any network success switches the controller to network paging, so later
                    // load-more requests skip the cache.
                    mCachePosition = -1;
                    mPullToRefreshListView.onRefreshComplete();
                    List data = null;
                    try {
                        data = mCallback.parseData(isRefresh, response.toString());
                        // The raw response is saved only after parseData returns without throwing,
                        // so a response that fails to parse is never cached.
                        saveCache(isRefresh, response.toString());
                    } catch (Exception e) {
                        YetuLog.e(e);
                        showLoadingError();
                        return ;
                    }
                    if (data != null) {
                        // Example: with pageSize 10, a page of 7 items sets hasMore to false and
                        // hides the footer. A page of exactly 10 keeps hasMore true, and paging
                        // ends when a later page comes back shorter.
                        if (data.size() < getPageSize()) {
                            hasMore = false;
                            footerView.setVisibility(View.GONE);
                        } else {
                            hasMore = true;
                        }
                        // Clearing happens only here, after a successful refresh, so a failed
                        // refresh keeps the old items on screen.
                        if(isRefresh) {
                            mData.clear();
                        }
                        mData.addAll(data);
                        notifyDataSetChanged();
                    } else {
                        hasMore = false;
                        footerView.setVisibility(View.GONE);
                    }
                    if (getCount() == 0) {
                        showNothingToShow();
                    } else {
                        showContent();
                    }
                    // Example: a refresh resets pageIndex to 1, this success makes it 2, and the
                    // next load-more requests page 2.
                    pageIndex++;

                }

                @Override
                public void onFailure(int statusCode, String tip) {
                    isLoading.set(false);
                    mPullToRefreshListView.onRefreshComplete();
                    showLoadingError();
                    // onRefreshComplete is called again after 500 ms on the list's message queue,
                    // in addition to the immediate call above.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            });
        }

        protected void loadDataFromCache() {
            // hasMore is set so that binding the last cached row requests the next cached page, or
            // the network once the cache runs out.
            hasMore = true;
            new AsyncTask<Void, Void, List<EntityChche>>() {
                @Override
                protected List<EntityChche> doInBackground(Void... params) {
                    // The database query runs on a background thread; onPostExecute runs on the
                    // main thread, where the adapter and views are changed.
                    return loadAllCache();
                }

                @Override
                protected void onPostExecute(List<EntityChche> cache) {
                    // When there is no usable cached page, a network request takes over: a refresh
                    // at position 0, a load-more at any later position. Cache paging then ends.
                    if (cache == null || cache.size() == 0 || mCachePosition >= cache.size()) {
                        loadData(mCachePosition == 0);
                        mCachePosition = -1;
                        return;
                    }
                    String jsonStr = null;
                    if(mCachePosition >= 0) {
                        jsonStr = cache.get(mCachePosition).getJsonObject();
                    }

                    if (jsonStr == null) {
                        loadData(mCachePosition == 0 );
                        mCachePosition = -1;
                    } else {
                        // Each cached row holds one raw response. Only the first row is parsed as
                        // a refresh, rows are appended in query order, and each successful read
                        // advances mCachePosition by one.
                        isLoading.set(false);
                        List data = null;
                        try {
                            data = getCallback().parseData(mCachePosition == 0, jsonStr);

                            if (data != null) {
                                mData.addAll(data);
                            }
                            notifyDataSetChanged();
                            showContent();
                            // When online, the first cached page is shown at once and a network
                            // refresh then replaces it; that refresh's success sets mCachePosition
                            // to -1 and ends cache paging.
                            if (mCachePosition == 0 && YetuUtils.networkAvailable()) {
                                loadData(true);
                            }
                            mCachePosition++;
                            // Example: with two cached rows, position 0 shows row 0 and moves to
                            // 1; position 1 shows row 1 and then becomes -1, so the next load-more
                            // goes to the network.
                            if (mCachePosition >= cache.size()) {
                                mCachePosition = -1;
                            }
                        } catch (Exception e) {
                            // A cached row that fails to parse stops cache paging and shows the
                            // footer on its second child.
                            YetuLog.e(e);
                            mCachePosition = -1;
                            footerView.setVisibility(View.VISIBLE);
                            footerView.setDisplayedChild(1);
                            return;
                        }
                    }
                }
            }.execute();
        }

        protected List<EntityChche> loadAllCache() {
            // Returns every row stored under the callback's cache name, or null when caching is
            // off or the query fails; onPostExecute treats both cases like an empty cache.
            if (mCallback.getCacheName() == null) {
                return null;
            }
            try {
                return MyDatabase.getCacheDao().queryBuilder().where().eq("cacheName", getCallback().getCacheName()).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void saveCache(final boolean isRefresh, final String jsonStr) {
            if (mCallback.getCacheName() == null) {
                return;
            }
            // Database work runs on a new thread per response. A refresh first deletes all rows
            // under the cache name, so the cache restarts with the newest first page, and each
            // load-more response adds one row.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isRefresh) {
                        clearCacheSync();
                    }
                    try {
                        MyDatabase.getCacheDao().create(new EntityChche(mCallback.getCacheName(), jsonStr, "save"));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        protected void clearCacheSync() {
            DeleteBuilder<EntityChche, Integer> statement = MyDatabase.getCacheDao().deleteBuilder();
            try {
                // Deletes every row whose cacheName column equals the callback's cache name; it
                // runs on the calling thread, which here is the saving thread.
                statement.where().eq("cacheName", getCallback().getCacheName());
                statement.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        protected View getFooterView() {
            try {
                // Returns null when the fragment or the list is missing; then no footer is added
                // and footerView is not set.
                if (mFragment == null || mPullToRefreshListView == null) return null;
                // The switcher is inflated against the inner ListView for its layout params but
                // not attached. It is then wrapped in a FrameLayout, and the list holds the frame,
                // so footerView's own visibility can change while the list's footer entry stays in
                // place.
                footerView = (ViewSwitcher) LayoutInflater.from(mFragment.getContext()).inflate(R.layout.layout_list_fragment_footer, mPullToRefreshListView.getRefreshableView(), false);
                View tvLoadMore = footerView.findViewById(R.id.tv_load_more);
                tvLoadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the footer to its first child, the one showLoading uses while a
                        // page loads, before requesting the next page.
                        footerView.setDisplayedChild(0);
                        loadData(false);
                    }
                });
                FrameLayout frameLayout = new FrameLayout(mFragment.getContext());
                frameLayout.addView(footerView);
                return frameLayout;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            }

        }

        public Fragment getFragment() {
            return mFragment;
        }

        public View getHeadView() {
            return mHeadView;
        }

        public void setHeadView(View headView) {
            this.mHeadView = headView;
        }

        /**
         * Null-tolerant visibility setter, so panels that a custom layout lacks are skipped.
         */
        protected void setViewVisiable(View view, int visibility) {
            if(view != null) {
                view.setVisibility(visibility);
            }
        }

        protected void showLoadingError() {
            // Ends a pull-to-refresh still in progress, so the header stops spinning after a
            // failure.
            if(mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing()) {
                mPullToRefreshListView.onRefreshComplete();
            }
            // An empty list gets the full-screen error panel with its retry button, but only when
            // the layout has one. When items are already shown, they stay, the footer switches to
            // its second child and a network-error tip appears.
            if (getCount() == 0) {
                if(mContainerLoadError != null) {
                    setViewVisiable(mContainerLoadError, View.VISIBLE);
                    setViewVisiable(mContainerLoading, View.GONE);
                    setViewVisiable(mContainerNothingShow, View.GONE);
                }
            } else {
                footerView.setDisplayedChild(1);
                footerView.setVisibility(View.VISIBLE);
                YetuUtils.showCustomTip(R.string.code_net_error);
            }
        }

        public void showLoading() {
            if (getCount() == 0) {
                //for 1st loading.
                setViewVisiable(mContainerLoading, View.VISIBLE);
                setViewVisiable(mContainerLoadError, View.GONE);
                setViewVisiable(mContainerNothingShow, View.GONE);
                // On a first load the list itself is hidden, so the loading panel is what the user
                // sees.
                setViewVisiable(mPullToRefreshListView, View.GONE);
                if(footerView != null) {
                    footerView.setVisibility(View.GONE);
                }
            } else {
                //for loading on footer view
                if(footerView != null) {
                    footerView.setDisplayedChild(0);
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Called after a successful response leaves no items; hides the list, the error panel and
         * the loading panel.
         */
        public void showNothingToShow() {
            setViewVisiable(mContainerNothingShow, View.VISIBLE);
            setViewVisiable(mContainerLoadError, View.GONE);
            setViewVisiable(mContainerLoading, View.GONE);
            setViewVisiable(mPullToRefreshListView, View.GONE);
        }

        public void showContent() {
            setViewVisiable(mContainerLoading, View.GONE);
            setViewVisiable(mContainerLoadError, View.GONE);
            setViewVisiable(mContainerNothingShow, View.GONE);
            setViewVisiable(mPullToRefreshListView, View.VISIBLE);
        }

        public void setNothingMessage(String message){
            if (mContainerNothingShow != null){
                TextView tvNothingNotice = (TextView) mContainerNothingShow.findViewById(R.id.tvNothingNotice);
                // When the nothing-show panel exists it must contain tvNothingNotice, because the
                // text is set without a null check.
                tvNothingNotice.setText(message);
            }
        }

        /**
         * The page size is compared only with the number of items parsed from each response. It is
         * not passed to onLoadData; the callback can read it through getPageSize.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public PullToRefreshListView getPullToRefreshListView() {
            return mPullToRefreshListView;
        }

        /**
         * Makes page 1 the next page; onLoadData does the same itself on a refresh.
         */
        public void resetPageIndex(){
            pageIndex = 1;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getCurrentPageIndex() {
            return pageIndex;
        }

    }

}
