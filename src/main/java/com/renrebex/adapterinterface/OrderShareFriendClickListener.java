package com.renrebex.adapterinterface;

import com.renrebex.ofmy.entity.OrderSendFriendEntity;

/**
 * 类描述：直接选择该用户的包类交互
 */
public interface OrderShareFriendClickListener {
        /**重新发送*/
        public void reSend(OrderSendFriendEntity orderSendFriendEntity);
    }
