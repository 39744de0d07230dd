/*
 * Base for listeners that turn a JSON reply into a result on a worker thread and hand that result
 * to the UI on the main thread. A reply whose result field is 1 is queued to the instance's own
 * HandlerThread, where parseDateTask runs. Its return value is posted to the main looper and
 * delivered to afterParseData(Object), and then the worker looper quits. Any other result, a JSON
 * parse error or a transport failure quits the worker and calls onFailure, whose default may open
 * the token dialog.
 */
package com.renrebex.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.renrebex.applications.BaseActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 所有解析数据的Http返回的handler都继承这个classs
 */
public abstract class ParseHttpListener implements IHttpListener {

    /**
     * One switch in ServiceHandler serves both the worker and main handlers, so these codes must
     * stay distinct.
     */
    public static final int MSG_PARSEDATESTRING = 0;
    public static final int MSG_PARSEDATE = 10;
    public static final int MSG_UPDATEUI = 20;

    private volatile ServiceHandler mServiceHandler;
    /**
     * Same handler class bound to the main looper; within this class it receives only MSG_UPDATEUI
     * from notifyDateParse.
     */
    private volatile ServiceHandler mMainHandler;
    private volatile Looper mServiceLooper;

    /**
     * Every listener instance starts its own thread, which quits after one parse or one failure, so
     * an instance serves one response only.
     */
    public ParseHttpListener() {
        HandlerThread thread = new HandlerThread("HttpListenerThread");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        mMainHandler = new ServiceHandler(Looper.getMainLooper());
    }

    @Override
    public final void onHttpSuccess(JSONObject responses) {
        // A missing or non-numeric result reads as 0 and counts as failure; only exactly 1 starts
        // parsing.
        int result = responses.optInt("result", 0);
        if (result == 1) {
            beginParseDate(responses);
        } else {
            String errorMsg = responses.optString(HttpCode.ERROR_MSG);
            YetuLog.d("Error code :", result, ",message : ", errorMsg);
            // The worker quits before onFailure runs, so an instance that has failed never parses
            // later.
            stopSelf();
            onFailure(result, errorMsg);
        }
    }

    @Override
    public final void onHttpSuccess(String response) {
        // A JSON null becomes an empty string, e.g. {"a":null} becomes {"a":""}; the letters null
        // inside a string value are kept, as strings are matched whole.
        try {
            // 去掉响应中的null之后再解析成json。
            Matcher matcher = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*+\"|null").matcher(response);
            StringBuffer buffer = new StringBuffer();
            while (matcher.find()) {
                // A matched string is put back through the $0 reference rather than as literal
                // text, so a $ or backslash inside it is not read as replacement syntax.
                matcher.appendReplacement(buffer, "null".equals(matcher.group()) ? "\"\"" : "$0");
            }
            response = matcher.appendTail(buffer).toString();
            JSONObject object = new JSONObject(response);
            int result = object.optInt("result", 0);
            if (result == 1) {
                beginParseDate(object);
            } else {
                String errorMsg = object.optString(HttpCode.ERROR_MSG);
                YetuLog.d("Error code :", result, ",message : ", errorMsg);
                stopSelf();
                onFailure(result, errorMsg);
            }
        } catch (JSONException e) {
            // Unparseable text, including the empty string sent for an empty body, ends here as
            // UNKOWN_EXCEPTION.
            YetuLog.e(e);
            stopSelf();
            onFailure(HttpCode.UNKOWN_EXCEPTION, e.getMessage());
        }
    }

    @Override
    public final void onHttpFailure(int errorNo, String strMsg) {
        YetuLog.d("Error code :", errorNo, ",message : ", strMsg);
        stopSelf();
        onFailure(errorNo, strMsg);
    }

    @Override
    public final void onHttpFailure(int errorNo, Throwable exception) {
        YetuLog.d("Error code :", errorNo, ",message : ", exception);
        stopSelf();
        onFailure(errorNo, exception.getMessage());
    }

    /**
     * An override that does not call super no longer shows the token dialog.
     */
    public void onFailure(int errorNo, String strMsg) {
        showDialogIfIsTokenCode(errorNo);
    }

    /**
     * Returns true for the code of CODE_51007 even when mFrontActivity is null and no dialog
     * appears.
     */
    protected final boolean showDialogIfIsTokenCode(int errorNo) {
        if (errorNo == HttpCode.Code.CODE_51007.getCode()) {
            // token失效处理。
            BaseActivity baseActivity = YetuApplication.mFrontActivity;
            if (baseActivity != null) {
                baseActivity.showTokenDialog();
            }
            return true;
        }
        return false;
    }

    /**
     * 子类必须覆盖，作用为解析数据
     *
     * @param responsesMsg
     * @return 解析结果
     */
    protected abstract Object parseDateTask(JSONObject responsesMsg);

    /**
     * 子类必须覆盖，作用为解析数据
     *
     * @param responsesMsg
     * @return 解析结果
     */
    protected abstract Object parseDateTask(String responsesMsg);

    /**
     * 解析完成之后在main线程调用，作用为回调UI
     *
     * @param object
     */
    protected abstract void afterParseData(Object object);

    /**
     * 子类必须覆盖，作用为解析数据完成之后回调UI
     *
     * @param str_afterParseDate
     */
    protected abstract void afterParseData(String str_afterParseDate);

    public void beginParseDate(String str_wait_parse_date) {
        // Once stopSelf has run, the worker looper is gone, so this message is dropped and
        // parseDateTask never runs.
        mServiceHandler.obtainMessage(MSG_PARSEDATESTRING, str_wait_parse_date).sendToTarget();
    }

    public void beginParseDate(JSONObject json_wait_parse_date) {
        mServiceHandler.obtainMessage(MSG_PARSEDATE, json_wait_parse_date).sendToTarget();
    }

    private void notifyDateParse(Object parseDateTask) {
        System.out.println("============notifyDateParse===========");
        Message msg = mMainHandler.obtainMessage();
        msg.what = MSG_UPDATEUI;
        msg.obj = parseDateTask;
        mMainHandler.sendMessage(msg);
    }

    /**
     * Looper.quit drops the worker's queued messages and ends its thread. The main handler is not
     * affected, so an MSG_UPDATEUI already sent still arrives.
     */
    private void stopSelf() {
        mServiceLooper.quit();
    }

    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println("++++++++++++++++++++Handler message what:" + msg.what);
            switch (msg.what) {
                case MSG_PARSEDATESTRING:
                    String parameterString = (String) msg.obj;
                    // The result is sent to the main looper before the worker quits; quitting does
                    // not touch that main-thread message.
                    notifyDateParse(parseDateTask(parameterString));
                    stopSelf();
                    break;

                case MSG_PARSEDATE:
                    JSONObject parameterJson = (JSONObject) msg.obj;
                    notifyDateParse(parseDateTask(parameterJson));
                    stopSelf();
                    break;

                case MSG_UPDATEUI:
                    afterParseData(msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
