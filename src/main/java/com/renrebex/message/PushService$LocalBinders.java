package com.renrebex.message;

import android.os.Binder;

/**
 * Returned from onBind so that in-process clients can get the running service directly.
 */
public class PushService$LocalBinders extends Binder {
   final PushService service;

   public PushService$LocalBinders( PushService service ) {
      super();
      this.service = service;
   }

   public PushService getService() {
      return this.service;
   }
}
