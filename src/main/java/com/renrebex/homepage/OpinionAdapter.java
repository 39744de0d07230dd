/*
 * Fills each review row from an EntityItemOpinion: avatar with VIP badge, event thumbnail,
 * nickname or anonymous label, star grade, time, event score and count. Taps on the event area and
 * on the text open detail or review screens, picked by whether riding_id is empty. Nickname
 * weights are reset to 0 during binding, then a posted runnable measures the laid-out row and
 * restores weight 1 when the first line ends no later than the rating bar. Delete-icon taps are
 * passed on to the child-click listener that FragmentOpinion registers.
 */
package com.renrebex.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityItemOpinion;
import com.renrebex.event.ActivityActDianping;
import com.renrebex.event.ActivityEventActivitiesDetail;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventDianping;
import com.renrebex.utils.DataUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.XLHRatingBar;

import java.util.List;

public class OpinionAdapter extends BaseQuickAdapter<EntityItemOpinion> {
    Context context;
    /**
     * Created with the adapter, so posted runnables run on the thread that built it.
     */
    Handler handler=new Handler();

    public OpinionAdapter(int layoutResId, List<EntityItemOpinion> data,Context context) {
        super(layoutResId, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final EntityItemOpinion item) {
        // Null items leave the row unbound.
        if (item==null){
            return;
        }
        helper.setOnClickListener(R.id.ivAvatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        AvatarImageView icon = helper.getView(R.id.ivAvatar);
        ImageView ivEventThumb = helper.getView(R.id.ivEventThumb);
        // The badge shows only when vip_flag is "1".
        icon.setShowBadge("1".equals(item.getVip_flag()));
        ImageLoader.getInstance().displayImage(item.getIcon_url(),icon,YetuApplication.optionsBoard);
        ImageLoader.getInstance().displayImage(item.getImage_url(),ivEventThumb,YetuApplication.optionsEvent);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.tvNickName).getLayoutParams();
        // Reset on every bind because a recycled row may still hold weight 1 from an earlier item;
        // the posted runnable decides again.
        params.weight = 0;
        helper.getView(R.id.tvNickName).setLayoutParams(params);

        LinearLayout.LayoutParams paramsNiming = (LinearLayout.LayoutParams) helper.getView(R.id.llNiming).getLayoutParams();
        paramsNiming.weight = 0;
        helper.getView(R.id.llNiming).setLayoutParams(paramsNiming);



        ((TextView) helper.getView(R.id.tvNickName)).setText(item.getNickname());
        // The sign-up tag needs apply_flag "1" and the delete icon needs self_flag "1".
        helper.getView(R.id.tvBaoming).setVisibility("1".equals(item.getApply_flag())? View.VISIBLE:View.GONE);
        helper.getView(R.id.ivDelete).setVisibility("1".equals(item.getSelf_flag())? View.VISIBLE:View.GONE);
        ((TextView) helper.getView(R.id.tvContent)).setText(item.getContent());
        ((XLHRatingBar)helper.getView(R.id.ratingbar)).setCountSelected(Float.parseFloat(item.getGrade()));
        ((TextView)helper.getView(R.id.tvTime)).setText(DataUtils.parseTimeToChatShow(Long.parseLong(item.getCreate_at())));
        ((TextView)helper.getView(R.id.tvEventTitle)).setText(item.getName());
        TextView tv_grade_text = (TextView) helper.getView(R.id.tv_grade);
        TextView tv_num = (TextView) helper.getView(R.id.tv_num);
        // Both values are needed; event_grade "4.5" and opinion_num "12" show as "4.5分" and
        // "12人评", and if either is empty both views are hidden.
        if (TextUtils.isEmpty(item.getEvent_grade()) || TextUtils.isEmpty(item.getOpinion_num())){
            tv_grade_text.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
        }else{
            tv_grade_text.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
            tv_grade_text.setText(item.getEvent_grade()+"分");
            tv_num.setText(item.getOpinion_num()+"人评");

        }
        // Anonymous entries swap the nickname for the anonymous label.
        if ("1".equals(item.getAnonymity())){
            helper.getView(R.id.tvNiming).setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tvNickName, false);
        }else{
            helper.getView(R.id.tvNiming).setVisibility(View.GONE);
            helper.setVisible(R.id.tvNickName, true);
        }
        helper.getView(R.id.rlEvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty riding_id opens the event detail with event_id; otherwise the activity
                // detail gets riding_id under the same "event_id" key.
                if (TextUtils.isEmpty(item.getRiding_id())){
                    Intent intent=new Intent(context, ActivityEventDetailMain.class);
                    intent.putExtra("event_id",item.getEvent_id());
                    intent.putExtra("src","点评");
                    context.startActivity(intent);

                }else {
                    Intent intent=new Intent(context, ActivityEventActivitiesDetail.class);
                    intent.putExtra("event_id",item.getRiding_id());
                    intent.putExtra("src","点评");
                    context.startActivity(intent);
                }
            }
        });
        // Gives the delete icon the adapter's child-click handling, which is how FragmentOpinion's
        // confirm dialog receives it.
        helper.setOnClickListener(R.id.ivDelete, new OnItemChildClickListener());
        // Posted so it runs after layout, when window positions and measured widths exist.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int[] ratingbar=new int[2];
                helper.getView(R.id.ratingbar).getLocationInWindow(ratingbar);
                // Right edge of the rating bar, e.g. x 200 plus width 150 gives 350.
                int rl2End=ratingbar[0]+helper.getView(R.id.ratingbar).getMeasuredWidth();
                int[] tvTime=new int[2];
                helper.getView(R.id.llOne).getLocationInWindow(tvTime);
                int rl1End=tvTime[0]+helper.getView(R.id.llOne).getMeasuredWidth();
                // With llOne at x 40 and width 300 its end is 340, not past 350, so both views get
                // weight 1 and share the free width.
                if (rl1End<=rl2End){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.tvNickName).getLayoutParams();
                    params.weight = 1;
                    helper.getView(R.id.tvNickName).setLayoutParams(params);

                    LinearLayout.LayoutParams paramsNiming = (LinearLayout.LayoutParams) helper.getView(R.id.llNiming).getLayoutParams();
                    paramsNiming.weight = 1;
                    helper.getView(R.id.llNiming).setLayoutParams(paramsNiming);
                }
            }
        });

        // Opens the review page, passing event_id or riding_id under "id" by the same empty
        // riding_id test.
        helper.getView(R.id.tvContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(item.getRiding_id())){
                    Intent intent=new Intent(context, ActivityEventDianping.class);
                    intent.putExtra("id",item.getEvent_id());
                    intent.putExtra("src","点评");
                    context.startActivity(intent);

                }else {
                    Intent intent=new Intent(context, ActivityActDianping.class);
                    intent.putExtra("id",item.getRiding_id());
                    intent.putExtra("src","点评");
                    context.startActivity(intent);
                }
            }
        });

    }
}
