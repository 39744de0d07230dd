/*
 * Row callbacks for a friend list, each identified only by adapter position.
 */
package com.renrebex.adapterinterface;

/**
 * 类描述：直接选择该用户的包类交互
 */
public interface OrderSendFriendClickListener {
        public void goAreaCodeAddressClick(int position);
        public void goPhoneAddress(int position);
        public void deleteItem(int position);
    }
