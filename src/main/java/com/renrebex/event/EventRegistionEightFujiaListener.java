/*
 * Holds a reference to the registration activity for HTTP callbacks, but all three callbacks have
 * empty bodies, so no response or failure changes any state.
 */
package com.renrebex.event;

import com.renrebex.network.BasicHttpListener;

import org.json.JSONObject;

class EventRegistionEightFujiaListener extends BasicHttpListener {
  final ActivityEventRegistionEight outerActivity;

  public void onSuccess(final JSONObject response) {
  }

  @Override
public void onHttpSuccess(String response) {
  }

  @Override
  public void onFailure(int failureCode, String erroMessage) {
  }

  EventRegistionEightFujiaListener(ActivityEventRegistionEight activity) {
    super();
    this.outerActivity = activity;
  }
}
