package com.renrebex.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bridge between the app and the JavaScript of its web pages (news, videos, game results).
 * When a page has loaded, it gets the object window.WebViewJavascriptBridge, with
 * send(data, responseCallback), registerHandler(name, handler) and
 * callHandler(name, data, responseCallback), and the document gets the event
 * "WebViewJavascriptBridgeReady". On the app's side the same: messages the page sends go to the
 * handler given to the constructor, named calls to the handlers registered; send and callHandler
 * reach the page (those made before it loaded wait until it has).
 * <p>
 * Messages are JSON objects: {data, callbackId} or {handlerName, data, callbackId} for a call,
 * {responseId, responseData} for its answer.
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJB";
    private static final String NATIVE_NAME = "WVJBNative";

    /** The page's half of the bridge. */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var messageHandlers={};var responseCallbacks={};var uniqueId=1;"
            + "function doSend(message,responseCallback){"
            + "if(responseCallback){var id='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[id]=responseCallback;message.callbackId=id;}"
            + NATIVE_NAME + ".onMessage(JSON.stringify(message));}"
            + "function handleMessageFromApp(json){var message=JSON.parse(json);"
            + "if(message.responseId){var cb=responseCallbacks[message.responseId];"
            + "if(cb){cb(message.responseData);delete responseCallbacks[message.responseId];}return;}"
            + "var responseCallback=function(){};"
            + "if(message.callbackId){var callbackId=message.callbackId;"
            + "responseCallback=function(responseData){doSend({responseId:callbackId,responseData:responseData});};}"
            + "var handler=message.handlerName?messageHandlers[message.handlerName]:window.WebViewJavascriptBridge._messageHandler;"
            + "if(handler){handler(message.data,responseCallback);}}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(messageHandler){window.WebViewJavascriptBridge._messageHandler=messageHandler;},"
            + "send:function(data,responseCallback){doSend({data:data},responseCallback);},"
            + "registerHandler:function(name,handler){messageHandlers[name]=handler;},"
            + "callHandler:function(name,data,responseCallback){doSend({handlerName:name,data:data},responseCallback);},"
            + "_handleMessageFromApp:handleMessageFromApp};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(event);})();";

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    protected final WebView webView;
    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<String, WVJBHandler>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<String, WVJBResponseCallback>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Messages to the page made before it loaded; null once it has. */
    private List<JSONObject> startupMessages = new ArrayList<JSONObject>();
    private long uniqueId = 0;
    private boolean logging = false;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler, Context context) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
    }

    /** Logs the messages going each way. */
    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    /** Sends data to the page's message handler (the one it gave to init). */
    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendMessage(data, responseCallback, null);
    }

    /** Calls the handler the page registered under handlerName. */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendMessage(data, responseCallback, handlerName);
    }

    private void sendMessage(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            Log.e(TAG, "message not sent", e);
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = message.toString();
        if (logging) {
            Log.d(TAG, "SEND: " + json);
        }
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromApp(" + JSONObject.quote(json) + ");",
                null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BRIDGE_JS, null);
        if (startupMessages != null) {
            List<JSONObject> queued = startupMessages;
            startupMessages = null;
            for (JSONObject message : queued) {
                dispatchMessage(message);
            }
        }
    }

    /** A message from the page, handled on the main thread. */
    private void handleMessage(String json) {
        if (logging) {
            Log.d(TAG, "RECEIVE: " + json);
        }
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                WVJBResponseCallback callback = responseCallbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.callback(message.opt("responseData"));
                }
                return;
            }
            WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                }
            };
            if (message.has("callbackId")) {
                final String callbackId = message.getString("callbackId");
                responseCallback = new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            response.put("responseData", data);
                        } catch (JSONException e) {
                            Log.e(TAG, "response not sent", e);
                            return;
                        }
                        queueMessage(response);
                    }
                };
            }
            WVJBHandler handler = message.has("handlerName")
                    ? messageHandlers.get(message.getString("handlerName")) : messageHandler;
            if (handler != null) {
                handler.request(message.opt("data"), responseCallback);
            } else if (logging) {
                Log.d(TAG, "no handler for " + json);
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad message " + json, e);
        }
    }

    private class NativeBridge {
        @JavascriptInterface
        public void onMessage(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(json);
                }
            });
        }
    }
}
