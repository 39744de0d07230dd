/*
 * Callback contract for a list of share comments: every click method receives the clicked Comments
 * item, and the host decides what each tap does.
 */
package com.renrebex.adapterinterface;

import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.entity.EventShareListEntity;

/**
 * 类描述：赛事广场列表中一个对象的包类交互
 */
public interface OnEventShareItemClickListener {
        public void originalCmm(EventShareListEntity.Comments comments);
        public void rlComment(EventShareListEntity.Comments comments);
        public void tvReplyCmm(EventShareListEntity.Comments comments);
        public void llComment(EventShareListEntity.Comments comments);
        /**
         * The row's image and count views are passed in so the implementation can change that icon
         * and number directly, without the adapter rebinding the row.
         */
        public void IvZan(EventShareListEntity.Comments comments, ImageView v, TextView tv_num_zan);
        //点击进入用户赛友主页（两个按钮）
        public void goActivityHomePageOfMine(EventShareListEntity.Comments comments,boolean isOne);
    }
