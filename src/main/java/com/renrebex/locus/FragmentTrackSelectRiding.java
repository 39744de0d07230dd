/*
 * Shows the riding-track entry panel: creating the view binds the widgets, then asks the server
 * for the current user's riding summary with type "9" and fills in the event image and the total
 * distance from the reply. Taps on the image area post an EntityTrackSelectOne on the default
 * EventBus. Taps on the distance open ActivityTrackList for the same user. The pause button starts
 * hidden and, when tapped, shows a fixed notice dialog.
 */
package com.renrebex.locus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityTrackSelectOne;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTrackSelectRiding extends Fragment implements View.OnClickListener {
    private LinearLayout llGoRiding;
    private ImageView imgRiding;
    private TextView tvRidingTip;
    private TextView tvTotalDistance;
    private TextView tvTotalDistanceTip;
    private static Typeface textType;
    private TextView tvGoPause;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_track_select_riding, container, false);
        // init must run before initData, because the network callback writes into the views that
        // init looks up.
        init(view);
        initData();
        return view;
    }

    private void init(View view) {
        llGoRiding = (LinearLayout) view.findViewById(R.id.llGoRiding);
        imgRiding = (ImageView) view.findViewById(R.id.imgRiding);
        tvRidingTip = (TextView) view.findViewById(R.id.tvRidingTip);
        llGoRiding.setOnClickListener(this);
        imgRiding.setOnClickListener(this);
        tvRidingTip.setOnClickListener(this);

        tvTotalDistance = (TextView) view.findViewById(R.id.tvTotalDistance);
        tvTotalDistanceTip = (TextView) view.findViewById(R.id.tvTotalDistanceTip);
        tvTotalDistance.setOnClickListener(this);
        tvTotalDistanceTip.setOnClickListener(this);

        // The font asset is loaded again on each view creation and kept in a static field, and
        // only the total distance uses it.
        textType = Typeface.createFromAsset(getActivity().getAssets(), "DINEngschrift.otf");
        tvTotalDistance.setTypeface(textType);

        tvGoPause = (TextView) view.findViewById(R.id.tvGoPause);
        tvGoPause.setOnClickListener(this);
        // On touch-down this plays a short pulse that scales the button up to 1.15 and back. It
        // returns false so the event still reaches onClick.
        tvGoPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(tvGoPause, "scaleX", 1f, 1.15f);
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(tvGoPause, "scaleY", 1f, 1.15f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(tvGoPause, "scaleX", 1.15f, 1f);
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(tvGoPause, "scaleY", 1.15f, 1f);
                    // Both grow animators run together and each shrink starts after its own grow.
                    // setDuration applies 200 ms to every child, so one pulse lasts about 400 ms.
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator).with(animator1);
                    animatorSet.play(animator2).after(animator);
                    animatorSet.play(animator3).after(animator1);
                    animatorSet.setDuration(200);
                    animatorSet.start();
                }
                return false;
            }
        });
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        tvGoPause.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("type", "9");
        YetuClient client = new YetuClient();
        client.getTrackRiding(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // The reply must hold a "data" object with "distance" and "event_image_url". A
                    // missing key throws JSONException, which is caught below and leaves the
                    // layout's defaults showing.
                    JSONObject jData = object.getJSONObject("data");
                    String distance_total = jData.getString("distance");
                    String img_url = jData.getString("event_image_url");
                    //init imgRiding
                    YetuApplication.imageLoader.displayImage(img_url, imgRiding, YetuApplication.optionsMessage);
                    if ("".equals(img_url)) {
                        llGoRiding.setVisibility(View.GONE);
                    } else {
                        llGoRiding.setVisibility(View.VISIBLE);
                    }
                    //init tvTotalDistance
                    tvTotalDistance.setText(Tools.roundStringDecimal((Double.valueOf(distance_total) / 1000), 1));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure only reaches the base listener, so the views keep their layout
                // defaults.
                super.onFailure(statusCode, error_msg);
            }
        }, params);
    }

    @Override
    public void onClick(View v) {
        // The three views of the image area share one action, and so do the two distance views.
        switch (v.getId()){
            case R.id.llGoRiding:
            case R.id.imgRiding:
            case R.id.tvRidingTip:
                // A new event object is posted on each tap; which screen reacts is up to the
                // subscribers.
                EventBus.getDefault().post(new EntityTrackSelectOne());
                break;
            case R.id.tvGoPause:
                stopDlgShow();
                break;
            case R.id.tvTotalDistance:
            case R.id.tvTotalDistanceTip:{
                // The list activity receives the current user's id under the "userId" extra.
                Intent intent = new Intent(getActivity(), ActivityTrackList.class);
                intent.putExtra("userId",YetuApplication.getCurrentUserAccount().getUseId());
                startActivity(intent);
                break;
            }
        }
    }
    /**
     * Builds and shows a fixed notice about the track recording feature. The positive button's
     * handler is empty, so tapping it only dismisses the dialog, as AlertDialog buttons do by
     * default.
     */
    private void stopDlgShow() {
        final AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
        dlg.setTitle("关于关闭悦骑轨迹记录功能的公告");
        dlg.setMessage("尊敬的悦骑用户：\n\n       由于业务调整，我们非常遗憾地通知您，自2023年9月1日起，悦骑将关闭轨迹记录功能，届时该功能将无法使用。由此给各位用户带来的不便我们深表歉意，感谢广大用户的一直以来的支持与配合。" +
                "\n\n悦骑示例团队" +
                "\n2023.08.31");
        dlg.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dlg.show();
    }
}
