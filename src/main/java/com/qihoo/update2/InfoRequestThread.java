/*
 * Sends one fire-and-forget info request off the calling thread: run builds the full URL from the
 * stored context, package and extra parameters and passes it to HttpRequest, ignoring any result.
 */
package com.qihoo.update2;

import android.content.Context;

import com.qihoo.update.http.HttpRequest;

final class InfoRequestThread extends Thread
{
    final String packageName;
    final Context context;
    final String extraParams;

    InfoRequestThread(Context context, String packageName, String extraParams)
    {
        this.context = context;
        this.packageName = packageName;
        this.extraParams = extraParams;
    }
    @Override

    public void run()
    {
        String url = UpdateInfoUrls.buildInfoUrl(context, packageName, extraParams);
        HttpRequest hr = new HttpRequest(false);
        hr.request(url);
    }
}
