// Stand-in for Bootstrap of the Qupai video SDK, not served by Maven Central: keeps the fetcher the recorder gets its session client from.
package com.duanqu.qupai.engine.session;

import android.content.Context;

public class Bootstrap {

    public interface ServiceFetcher<T> {
        T fetchService(Context context);
    }

    private static ServiceFetcher<VideoSessionClient> videoSessionClientFetcher;

    public static void setVideoSessionClientFetcher(ServiceFetcher<VideoSessionClient> fetcher) {
        videoSessionClientFetcher = fetcher;
    }

    public static VideoSessionClient getVideoSessionClient(Context context) {
        return videoSessionClientFetcher == null ? null : videoSessionClientFetcher.fetchService(context);
    }
}
