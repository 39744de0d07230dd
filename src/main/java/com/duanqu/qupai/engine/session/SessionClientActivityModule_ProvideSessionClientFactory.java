/*
 * Dagger factory for the video session client. On each get it reads an activity and a bundle from
 * their providers and passes them to the module's provide method. Because that method is not
 * marked nullable, a null result becomes a NullPointerException.
 */
package com.duanqu.qupai.engine.session;

import android.app.Activity;
import android.os.Bundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionClientActivityModule_ProvideSessionClientFactory implements Factory<VideoSessionClient> {
  private final SessionClientActivityModule module;
  private final Provider<Activity> activityProvider;
  private final Provider<Bundle> bundleProvider;

  public SessionClientActivityModule_ProvideSessionClientFactory(SessionClientActivityModule module, Provider<Activity> activityProvider, Provider<Bundle> bundleProvider) {  
    this.module = module;
    this.activityProvider = activityProvider;
    this.bundleProvider = bundleProvider;
  }

  @Override
  public VideoSessionClient get() {  
    // Nothing is cached here. Each call reads both providers again and goes through getInstance,
    // which creates a new factory and a new client.
    VideoSessionClient provided = module.provideSessionClient(activityProvider.get(), bundleProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VideoSessionClient> create(SessionClientActivityModule module, Provider<Activity> activityProvider, Provider<Bundle> bundleProvider) {  
    return new SessionClientActivityModule_ProvideSessionClientFactory(module, activityProvider, bundleProvider);
  }
}
