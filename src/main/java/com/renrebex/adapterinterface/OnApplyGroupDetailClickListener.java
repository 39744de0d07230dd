/*
 * Callback contract an adapter of application-group entries uses to pass clicks back to its host;
 * some methods hand over the clicked entrants item, others only a list position, and initView
 * takes a show flag.
 */
package com.renrebex.adapterinterface;

import com.renrebex.entity.EntityMyApplyDetail;

/**
 * 类描述：报名组中个人的包类交互
 */
public interface OnApplyGroupDetailClickListener {
   public void OnRejectionReasonListener(EntityMyApplyDetail.entrants entrance);
   public void OnTvRefundStateListener(EntityMyApplyDetail.entrants entrants,String refundState);
   public void OnIconChangeListener(int position);
   public void OnImageShowListener(EntityMyApplyDetail.entrants entrance,int srposition);
   public void OnGoPartDetailListener(int position);
   public void OnRlRejectPopListener(EntityMyApplyDetail.entrants entrance);
   public void initView(boolean isShow);
}
