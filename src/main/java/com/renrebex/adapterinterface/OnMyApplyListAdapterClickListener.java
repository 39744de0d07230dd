package com.renrebex.adapterinterface;

import com.renrebex.entity.EntityMyApplyOrderList;

/**
 * 类描述：订单中的按钮包类交互
 */
public interface OnMyApplyListAdapterClickListener {

        /**
         * 点击取消订单
         */
        public void onTvCancelClick(int position);

        /**
         * 点击删除订单
         */
        public void onTvDelClick(int position);

        /**
         * 点击删除已取消订单
         */
        public void onTvDelTwoClick(int position);

        /**
         * 点击删除分享
         */
        public void onTvShareDetele(int position);

        /**
         * 点击评论订单
         */
        public void onTvCommentClick(EntityMyApplyOrderList myApplyOrderList);

        /**
         * 请求订单列表
         */
        public void onGetApplyList();

        /**
         * 开始初始化
         */
        public void onInit();

    /**
     * 点击支付订单
     */
    public void onTvPayClick(int position);
}
