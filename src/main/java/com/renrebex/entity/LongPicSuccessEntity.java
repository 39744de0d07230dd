/*
 * Wraps one URL string set at construction; getSuccess and setSuccess read and replace it under
 * another name.
 */
package com.renrebex.entity;

public class LongPicSuccessEntity {

  private String  successUrl;

  public LongPicSuccessEntity(String successUrl) {
        this.successUrl = successUrl;
    }

    public String getSuccess() {
        return successUrl;
    }

    public void setSuccess(String success) {
        this.successUrl = success;
    }
}
