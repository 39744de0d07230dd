/*
 * Builds the app's message and league (club) API requests. Each method writes a numeric type
 * selector and the fields that type needs into a Map<Object, Object>, then passes that map to a
 * new ParseHttpRetrunHandler along with an endpoint segment (the message or league field) and an
 * IHttpListener that receives the outcome. The caller's map is written into directly, so entries
 * set here replace the caller's. Most methods take user_id from the signed-in account. The three
 * send methods and getSystemRecommendBySearch instead keep whatever user_id the caller already
 * put. Apart from the two path fields, calls share no state and need no particular order.
 */
package com.renrebex.network;

import com.loopj.android.http.RequestParams;
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.MessageIdEntity;
import com.renrebex.utils.YetuLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YeTuMsgClient {
    /**
     * Endpoint segment for message calls; it holds the same string as YetuUrl.Msg.msg.
     */
    private String message = "message";
    /**
     * Endpoint segment for league calls; it holds the same string as YetuUrl.League.league.
     */
    private String league = "league";


    /**
     * 获取消息id
     */
    public void getMessageIds(IHttpListener httpListener, Map<Object, Object> params) {
        // The RequestParams is passed on empty, and every request field travels in the params map.
        // The other methods that create a RequestParams follow the same pattern.
        RequestParams requestParams = new RequestParams();
        // Type 4 on the message endpoint returns the message ids. ActivityAboutYetu parses them
        // into a MessageIdWrapper and passes them to getMessageList.
        params.put("type", 4);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new ParseHttpRetrunHandler(message, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 消息列表接口，每个消息id发一次请求
     */
    public void getMessageList(IHttpListener httpListener, List<MessageIdEntity> msg_list, Map<Object, Object> params) {
        // One GET is sent per id, so an empty list sends nothing and the listener is never handed
        // to a handler. With three ids, the same listener goes to three separate handlers.
        int count = msg_list.size();

        for (int i = 0; i < count; i++) {
            RequestParams requestParams = new RequestParams();
            // The one params map is reused on every pass: type and user_id are rewritten with the
            // same values, and msg_id is replaced by the current id just before each handler is
            // built.
            params.put("type", 0);
            params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
            params.put("msg_id", msg_list.get(i).getId());
            new ParseHttpRetrunHandler(message, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.GET);
        }
    }

    /**
     * 拉取礼品信息列表
     */
    public void getGllaryMessageList(IHttpListener httpListener, Map<Object, Object> params) {
        RequestParams requestParams = new RequestParams();
        // Type numbers are scoped per endpoint. Type 5 on message pulls the gift list, while type
        // 5 on league adds friends.
        params.put("type", 5);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new ParseHttpRetrunHandler(message, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 发送信息
     */
    public void sendMessage(IHttpListener httpListener, Map<Object, Object> params) {
        RequestParams requestParams = new RequestParams();
        // Type 1 is the send action shared by sendMessage, sendMessageSound and sendMessagePic.
        params.put("type", 1);
        // Putting a key back with its own value leaves it as it was (a HashMap gains a null entry
        // when the key is absent). So user_id, target_id and the other fields must already be in
        // the caller's map, and user_id here is not taken from the signed-in account.
        params.put("user_id", params.get("user_id"));
        params.put("target_id", params.get("target_id"));
        params.put("target_type", params.get("target_type"));
        params.put("content_type", params.get("content_type")); // 消息类型 0：文字 1：语音 2：图片
        params.put("content", params.get("content")); // 消息内容
        params.put("file_data", params.get("file_data")); // 多媒体文件
        params.put("voice_len", params.get("voice_len")); // 语音时长
        // Sent as POST, unlike the GET used by the fetch and league methods.
        new ParseHttpRetrunHandler(message, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.POST);
    }
    /**
     * 发送语音信息，文件单独放在另一个map中上传
     */
    public void sendMessageSound(IHttpListener httpListener, Map<Object, Object> params) {
        // Holds only the file part, which goes to the overload taking a flag and this map ahead of
        // the text fields.
        Map<Object, Object> data = new HashMap<>();
        params.put("type", 1);
        params.put("user_id", params.get("user_id"));
        params.put("target_id", params.get("target_id"));
        params.put("target_type", params.get("target_type"));
        params.put("content_type", params.get("content_type")); // 消息类型 0：文字 1：语音 2：图片
        params.put("content", params.get("content")); // 消息内容
        try {
            // The voice file is copied into data under file_data, and the same entry also stays in
            // params.
            data.put("file_data", params.get("file_data")); // 多媒体文件
        }catch (Exception e){
            YetuLog.e(e);
        }
        params.put("voice_len", params.get("voice_len")); // 语音时长
        new ParseHttpRetrunHandler(message, true, data, params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /**
     * 发送图片
     * @param httpListener
     * @param params
     */
    public void sendMessagePic(IHttpListener httpListener, Map<Object, Object> params) {
        // Builds the same type-1 request as sendMessageSound, except that voice_len is left
        // untouched.
        Map<Object, Object> data = new HashMap<>();
        params.put("type", 1);
        params.put("user_id", params.get("user_id"));
        params.put("target_id", params.get("target_id"));
        params.put("target_type", params.get("target_type"));
        params.put("content_type", params.get("content_type")); // 消息类型 0：文字 1：语音 2：图片
        params.put("content", params.get("content")); // 消息内容
        try {
            data.put("file_data", params.get("file_data")); // 多媒体文件
        }catch (Exception e){
            YetuLog.e(e);
        }
        new ParseHttpRetrunHandler(message, true, data, params, httpListener,
                ParseHttpRetrunHandler.RequestType.POST);
    }

    /*
     * 获取联系人
     * keyword：搜索关键字
     */
    public void getUserContact(IHttpListener httpListener, Map<Object, Object> params) {
        RequestParams requestParams = new RequestParams();
        // Type 0 on league lists contacts filtered by the caller's keyword and league_type. On the
        // message endpoint, type 0 fetches a single message instead.
        params.put("type", 0);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("keyword", params.get("keyword"));
        params.put("league_type", params.get("league_type")); // 1 社团，2 俱乐部
        new ParseHttpRetrunHandler(league, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.GET);
    }

    /*
     * 获取同道推荐列表
     *
     */
    public void getSystemRecommend(IHttpListener httpListener) {
        RequestParams requestParams = new RequestParams();
        // Uses its own map, so nothing is written into a caller's map. getCommandUser sends the
        // same type-10 league request on a caller-supplied map.
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 10);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new ParseHttpRetrunHandler(league, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.GET);
    }

    /*
     * 按关键字获取同道推荐列表
     */
    public void getSystemRecommendBySearch(IHttpListener httpListener, Map<Object, Object> param) {
        RequestParams requestParams = new RequestParams();
        // Every field, type included, comes from the caller; the caller's type value decides which
        // league query runs.
        param.put("type", param.get("type"));
        param.put("user_id", param.get("user_id"));
        param.put("keyword", param.get("keyword"));
        new ParseHttpRetrunHandler(league, requestParams, httpListener, param, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 加好友操作
     */
    public void addFriends(IHttpListener httpListener, Map<Object, Object> params) {
        RequestParams requestParams = new RequestParams();
        // Type 5 on league adds the members given in member_list under the given account_type,
        // with the signed-in user as the requester.
        params.put("type", 5);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("account_type", params.get("account_type"));
        params.put("member_list", params.get("member_list"));
        new ParseHttpRetrunHandler(league, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.GET);
    }

    /*
     * 获取社团/俱乐部
     *
     */
    public void getClub(IHttpListener httpListener, Map<Object, Object> params) {
        RequestParams requestParams = new RequestParams();
        // Type 12 searches clubs by league_type and keyword.
        params.put("type", 12);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId()); // user_id
        params.put("league_type", params.get("league_type")); // league_type
        params.put("keyword", params.get("keyword")); // keyword
        new ParseHttpRetrunHandler(league, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.GET);
    }

    /*
     * 获取社团/俱乐部 Data
     * league_id：查询俱乐部 ID
     */
    public void getClubData(IHttpListener httpListener, Map<Object, Object> params) {
        RequestParams requestParams = new RequestParams();
        // Type 2 fetches one league's details by league_id.
        params.put("type", 2);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId()); // user_id
        params.put("league_id", params.get("league_id")); // league_id
        new ParseHttpRetrunHandler(league, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 统一处理社团与推荐同道申请提醒的提交方法
     */
    public void answerFriendOrShetuan(IHttpListener httpListener, Map<Object, Object> params) {
        RequestParams requestParams = new RequestParams();
        // Type 8 answers the club or friend request named by message_id; agree_flag carries the
        // decision.
        params.put("type", 8);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("message_id", params.get("message_id"));
        params.put("agree_flag", params.get("agree_flag"));
        new ParseHttpRetrunHandler(league, requestParams, httpListener, params, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 获取评论点赞等内容
     *
     * @param httpListener
     */
    public void getCommentsAndParise(IHttpListener httpListener, Map<Object, Object> params) {
        // No fixed type: the caller's type, list_type and paging values pass through. This
        // overload passes null where the others pass a RequestParams.
        params.put("type", params.get("type"));
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("list_type", params.get("list_type"));
        params.put("page_index", params.get("page_index"));
        params.put("page_size", params.get("page_size"));
        new ParseHttpRetrunHandler(message, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 提交意见反馈
     *
     * @param httpListener
     * @param params
     */
    public void subAppeal(IHttpListener httpListener, Map<Object, Object> params) {
        // Type 7 on the message endpoint submits feedback with title, content, device_type and
        // event_group_id.
        params.put("type", "7");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("title", params.get("title"));
        params.put("content", params.get("content"));
        params.put("device_type", params.get("device_type"));
        params.put("event_group_id", params.get("event_group_id"));
        new ParseHttpRetrunHandler(message, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * 提交评分申诉
     *
     * @param httpListener
     * @param params
     */
    public void subScoreAppeal(IHttpListener httpListener, Map<Object, Object> params) {
        // The score appeal goes to the league endpoint, and the caller chooses its type.
        params.put("type", params.get("type"));
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("league_id", params.get("league_id"));
        params.put("reason", params.get("reason"));
        params.put("device_type", params.get("device_type"));
        params.put("league_member_id", params.get("league_member_id"));
        params.put("contact", params.get("contact"));
        params.put("reason_des", params.get("reason_des"));
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }

    /**
     * Requests the recommended users (league type 10)
     * @param httpListener
     * @param params
     */
    public void getCommandUser(IHttpListener httpListener, Map<Object, Object> params) {
        params.put("type", 10);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new ParseHttpRetrunHandler(league, null, params, httpListener, ParseHttpRetrunHandler.RequestType.GET);
    }
}
