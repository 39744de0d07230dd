package com.renrebex.adapterinterface;

/**
 * 类描述：赛事加载更多点击事件
 */
public interface OnHistoryEventAdapterClickListener {
        /**
         * 上拉加载数据
         */
        public void onPullToLoad();
}
