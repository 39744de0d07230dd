/*
 * Dagger factory for EditorCreateInfo, held as a single enum instance. Each get returns a new,
 * empty create info.
 */
package com.duanqu.qupai.recorder;

import dagger.internal.Factory;

public enum EditorCreateInfo_Factory implements Factory<EditorCreateInfo> {
  INSTANCE;

  @Override
  public EditorCreateInfo get() {  
    return new EditorCreateInfo();
  }

  public static Factory<EditorCreateInfo> create() {
    return INSTANCE;
  }
}
