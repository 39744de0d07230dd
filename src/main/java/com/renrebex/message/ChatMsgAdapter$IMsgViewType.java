package com.renrebex.message;

/**
 * View type ids for ChatMsgAdapter; they must stay 0 and 1.
 */
public interface ChatMsgAdapter$IMsgViewType {
    public static final int IMVT_COM_MSG = 0;
    public static final int IMVT_TO_MSG = 1;
}
