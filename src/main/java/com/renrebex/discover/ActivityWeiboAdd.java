/*
 * Finds the user's Sina Weibo friends and lets the user follow those the server matches to
 * accounts or invite the rest. The ShareSDK friend-list callback fills tempList, and a main-thread
 * handler then uploads it. Once the server accepts it, the server's split of those friends is
 * loaded into the adapter. Row actions come back as AttentEvent posts. A follow goes through
 * FollowUserUtil and updates the row's flag. An invite runs CreateTzAsync, which posts a status
 * with the stored token, then mentions the friend in comments on that status through CommentAysnc
 * and closes the screen.
 */
package com.renrebex.discover;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.discover.adapter.WeiboFriendAdapter;
import com.renrebex.discover.entity.AttentEvent;
import com.renrebex.discover.entity.EntityWeiboUnFollow;
import com.renrebex.discover.entity.EntityWeiboUnInvite;
import com.renrebex.entity.MsgWeiboEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the ShareSDK listener for the friend query and as an EventBus subscriber for
 * the adapter's row events.
 */
public class ActivityWeiboAdd extends ModelActivity implements Handler.Callback, PlatformActionListener
{

    RecyclerView recyclerView;

    WeiboFriendAdapter adapter = new WeiboFriendAdapter(this);
    private SinaWeibo weibo;
    /**
     * Weibo access token read from ShareSDK's stored session; both CreateTzAsync and CommentAysnc
     * send it as access_token.
     */
    private String token;
    /**
     * Start position passed to listFriend; it stays 0, so only the first batch is requested.
     */
    private int index = 0;

    /**
     * Friends from the latest friend-list callback, rebuilt on each callback and serialized to
     * JSON for the upload.
     */
    List<MsgWeiboEntity> tempList = new ArrayList<MsgWeiboEntity>();


    /**
     * Id string of the status created by CreateTzAsync; each CommentAysnc attaches its comment to
     * it, so it must be set before the comments start.
     */
    String idstr;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_add);
        // The progress bar stays up until initData's success hides it.
        showProgressBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new CorrectLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setCenterTitle(0, getString(R.string.msg_add_from_weibo));
        getSinaFriendList();
        EventBus.getDefault().register(this);
    }

    private void getSinaFriendList()
    {

            weibo = new SinaWeibo();
            // listFriend answers asynchronously through onComplete, so the listener must be set
            // before the request.
            weibo.setPlatformActionListener(this);
            token = weibo.getDb().getToken();
            Log.d(token + "", "getToken");
            // Asks for up to 200 friends starting at index.
            weibo.listFriend(200, index, null);


    }

    /*
看看哪些新增的好友是新的。
 */
    void checkSinaFriend()
    {
        // Sends tempList as JSON with type code 2, the same code initData uses when fetching.
        // initData runs only after the server accepts the upload, so the fetch sees the uploaded
        // list.
        YetuClient yetuClient = new YetuClient();
        yetuClient.UploadFreind(new BasicHttpListener()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                initData();
            }
        }, new Gson().toJson(tempList), 2);

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res)
    {
        // Only action code 2 is handled. Its users list holds one map per friend, from which id,
        // name and profile_image_url are copied; other action codes are ignored.
        if (action == 2)
        {
            List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) res.get("users");
            // Cleared first so that a repeated callback replaces the previous friends instead of
            // appending to them.
            tempList.clear();
            for (int i = 0; i < list.size(); i++)
            {
                MsgWeiboEntity entity = new MsgWeiboEntity();
                HashMap<String, Object> temp = list.get(i);
                entity.setId(temp.get("id").toString());
                entity.setName(temp.get("name").toString());
                entity.setIcon_url(temp.get("profile_image_url").toString());
                tempList.add(entity);

            }
            tempList.size();
            // Passing through handler moves the upload onto the main thread, whichever thread
            // delivered this callback.
            handler.sendEmptyMessage(1);


        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {
        // Errors are only logged, so the progress bar stays visible and no list appears.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i)
    {

    }


    /**
     * Built without a looper, so it binds to the main thread that constructs the activity. Any
     * message, whatever its what value, starts checkSinaFriend.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            checkSinaFriend();
        }
    };

    @Override
    public boolean handleMessage(Message message)
    {
        // Handler.Callback method that handles nothing and returns false; the handler field does
        // the work.
        return false;
    }


    private void initData()
    {
        YetuClient yetuClient = new YetuClient();
        yetuClient.getFreind(new BasicHttpListener()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                try
                {
                    // data holds two arrays: account, parsed as EntityWeiboUnFollow rows, and
                    // no_account, parsed as EntityWeiboUnInvite rows. A missing key throws
                    // JSONException, which is only logged, leaving the adapter unchanged and the
                    // progress bar showing.
                    JSONObject userData = response.getJSONObject("data");
                    JSONArray unFollows = userData.getJSONArray("account");
                    JSONArray invents = userData.getJSONArray("no_account");
                    List<EntityWeiboUnFollow> unFollowList = new Gson().fromJson(unFollows.toString(), YetuUtils.getListTypeFromType(EntityWeiboUnFollow.class));
                    List<EntityWeiboUnInvite> inventList = new Gson().fromJson(invents.toString(), YetuUtils.getListTypeFromType(EntityWeiboUnInvite.class));
                    adapter.setData(unFollowList, inventList);
                    hideProgressbar();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, "2");


    }


    /**
     * Posts the app's share text as a new Weibo status and, on success, comments @-mentions of the
     * chosen friend on it. doInBackground returns noInvite as a marker when it holds no names,
     * null when there is no response or a non-200 status, and the response body otherwise.
     */
    class CreateTzAsync extends AsyncTask<String, Integer, String>
    {
        private ArrayList<String> namesInvent;
        private String result;

        @Override
        protected String doInBackground(String... params)
        {
            // Only the first parameter is kept: the single friend name taken from the row's source
            // name.
            namesInvent = new ArrayList<String>();
            namesInvent.add(params[0]);
            if (namesInvent.size() == 0)
            {
                return "noInvite";
            }
            String action = "https://api.weibo.com/2/statuses/update.json";
            URI uri = null;
            try
            {
                uri = new URI(action);
            }
            catch (URISyntaxException e)
            {
                e.printStackTrace();
            }
            HttpPost httpPost = new HttpPost(uri);
            List<NameValuePair> formParams = new ArrayList<NameValuePair>();
            formParams.add(new BasicNameValuePair("status", getResources().getString(R.string.share_app_text)));
            formParams.add(new BasicNameValuePair("access_token", token));
            formParams.add(new BasicNameValuePair("source", "YOUR_WEIBO_APP_KEY"));
            try
            {
                httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            HttpResponse execute = null;
            try
            {
                // A new client is built for each request; I/O errors are logged and leave execute
                // null.
                execute = getNewHttpClient().execute(httpPost);
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            if (execute == null)
            {
                return null;
            }
            if (execute.getStatusLine().getStatusCode() == 200)
            {
                try
                {
                    // If reading the body fails, result keeps its earlier value, null on the first
                    // run, and that value is returned.
                    result = EntityUtils.toString(execute.getEntity());
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                return result;
            }
            return null;

        }


        @Override
        protected void onPostExecute(String result)
        {
            // The marker is tested before null so the two tips stay distinct; only a real body
            // goes on to idstr and the comments.
            if (result != null && result.equals("noInvite"))
            {
                YetuUtils.showCustomTip(R.string.invite_choose_friends);
            }
            else if (result == null)
            {
                YetuUtils.showCustomTip(R.string.invite_faild_wait_two_min);
            }
            else
            {

                super.onPostExecute(result);
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // Stored on the activity because CommentAysnc reads idstr when building its
                    // form. If the key is absent, the exception is logged and idstr keeps its
                    // earlier value.
                    idstr = jsonObject.getString("idstr");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                invientSinaFriend();
            }
        }

        private void invientSinaFriend()
        {
            String name;
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < namesInvent.size(); i++)
            {
                name = namesInvent.get(i);
                stringBuffer.append("@" + name);
                if (stringBuffer.length() > 140)
                {
                    String temp = new String(stringBuffer);
                    new CommentAysnc().execute(temp);
                    stringBuffer = new StringBuffer();
                    stringBuffer.append("@" + name);
                }
                if (i == namesInvent.size() - 1)
                {
                    new CommentAysnc().execute(new String(stringBuffer));
                    // The started comment tasks keep running after the activity finishes.
                    finish();
                }


            }
        }
    }


    /**
     * Builds a client using HTTP/1.1, a UTF-8 content charset and a thread-safe connection
     * manager. It routes http on port 80 and https on 443 with browser-compatible hostname
     * checking.
     */
    public static HttpClient getNewHttpClient()
    {
        try
        {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                    registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e)
        {
            return getNewHttpClient();
        }
    }


    /**
     * Posts params[0] as a comment on the status whose id is idstr, using the stored token. It
     * returns the body on a 200 reply and null otherwise; onPostExecute makes no use of the value.
     */
    class CommentAysnc extends AsyncTask<String, Integer, String>
    {
        private String result;

        @Override
        protected String doInBackground(String... params)
        {
            String action = "https://api.weibo.com/2/comments/create.json";
            URI uri = null;
            try
            {
                uri = new URI(action);
            }
            catch (URISyntaxException e)
            {
                e.printStackTrace();
            }
            HttpPost httpPost = new HttpPost(uri);
            List<NameValuePair> formParams = new ArrayList<NameValuePair>();
            formParams.add(new BasicNameValuePair("access_token", token));
            formParams.add(new BasicNameValuePair("source", "YOUR_WEIBO_APP_KEY"));
            formParams.add(new BasicNameValuePair("comment", params[0]));
            formParams.add(new BasicNameValuePair("id", idstr));
            try
            {
                httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            HttpResponse execute = null;
            try
            {
                execute = getNewHttpClient().execute(httpPost);
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            if (execute == null)
            {
                return result;
            }
            if (execute.getStatusLine().getStatusCode() == 200)
            {
                try
                {
                    result = EntityUtils.toString(execute.getEntity());
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

        }
    }


    /**
     * Delivered on the main thread because both branches touch the UI. Type 0 follows the row's
     * user, type 1 invites by source name, and other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AdapterEvent(AttentEvent event)
    {
        switch (event.type)
        {
            case 0://添加关注
            {
                addAttention((EntityWeiboUnFollow) event.entity, event.position);
            }
            break;
            case 1://邀请
            {
                EntityWeiboUnInvite unInvite = (EntityWeiboUnInvite) event.entity;
                new CreateTzAsync().execute(unInvite.getSource_name());
            }
            break;
        }
    }


    /**
     * Shows a loading dialog, sends the follow request with the row's user id and current friend
     * flag, and dismisses the dialog on either outcome. A returned flag of 0, 1 or 2 is written as
     * a string into the row at position (1 becomes "1"). Any other value leaves the row unchanged,
     * but the list is redrawn either way.
     */
    protected void addAttention(EntityWeiboUnFollow unFollow, final int position)
    {
        Dialog progressDialog = CustomDialog.createLoadingDialog(this, null, false);
        progressDialog.show();
        FollowUserUtil.attentionUser(this, unFollow.getUser_id(), unFollow.getFriend_flag(), new BasicHttpListener()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                progressDialog.dismiss();
                int attentFlag = FollowUserUtil.getAttentFlag(response);
                if (attentFlag == 1)
                {
                    adapter.getUnFollowData().get(position).setFriend_flag("1");

                }
                if (attentFlag == 2)
                {
                    adapter.getUnFollowData().get(position).setFriend_flag("2");
                }
                if (attentFlag == 0)
                {
                    adapter.getUnFollowData().get(position).setFriend_flag("0");
                }
                adapter.notifyDataSetChanged();

                HashMap<String, String> data = new HashMap<>();
                data.put("来源", "微博");


            }

            @Override
            public void onFailure(int errorCode, String msg)
            {
                progressDialog.dismiss();
                // On failure the row is left untouched and the server's message is shown.
                YetuUtils.showCustomTip(msg);
            }
        });
    }

}
