/*
 * Passes a video session client from one activity to the next through intent extras, and rebuilds
 * it on the receiving side. The sending activity calls apply, which stores the factory class and
 * the session create info under keys built from SessionClientFactory's class name. getInstance
 * reads these keys back, from saved state when there is one and otherwise from the launching
 * intent. It then creates the factory and asks it for a client, and the Dagger provide method
 * exposes that client.
 */
package com.duanqu.qupai.engine.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import dagger.Provides;

@dagger.Module
public class SessionClientActivityModule {
    @Provides
    @PerSessionClient
    VideoSessionClient provideSessionClient(Activity activity, Bundle savedInstanceState) {
        return getInstance(activity, savedInstanceState);
    }

    public static Intent apply(Intent intent, VideoSessionClient client) {
        return apply(intent, client.getCreator(), client.getCreateInfo());
    }

    public static Intent apply(Intent intent
            , Class<? extends SessionClientFactory> creator
            , VideoSessionCreateInfo create_info) {

        // getInstance must build the same two keys: the factory class goes under the bare class
        // name, and the create info goes under that name plus ".CREATE_INFO".
        final String key = SessionClientFactory.class.getName();
        intent.putExtra(key, creator);
        intent.putExtra(key + ".CREATE_INFO", create_info);
        return intent;
    }

    static VideoSessionClient getInstance(Activity activity, Bundle savedInstanceState) {
        final Bundle bundle;
        // A non-null saved state is used as it is. If it lacks the keys, creator is null and the
        // method returns null.
        if (savedInstanceState != null)
            bundle = savedInstanceState;
        else {
            bundle = activity.getIntent().getExtras();
            if (bundle == null)
                return null;
        }

        final String key = SessionClientFactory.class.getName();
        final Class<? extends SessionClientFactory> creator
                = (Class<? extends SessionClientFactory>) bundle.getSerializable(key);
        // With no stored factory class there is no client. The generated Dagger factory turns this
        // null into a NullPointerException.
        if (creator == null)
            return null;

        final VideoSessionCreateInfo create_info
                = (VideoSessionCreateInfo)bundle.getSerializable(key + ".CREATE_INFO");


        final SessionClientFactory factory;
        try {
            // The factory class needs an accessible no-argument constructor. Any failure to create
            // it is rethrown as an AssertionError.
            factory = creator.newInstance();
        } catch (Throwable e) {
            throw new AssertionError(e);
        }
        return factory.createSessionClient(activity, create_info);
    }
}
