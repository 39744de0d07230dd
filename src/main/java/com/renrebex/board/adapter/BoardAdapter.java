/*
 * Binds leaderboard rows (rank, name, avatar, notice, like count, score and unit) from a RankItem
 * into a reused list row view. onCreateView inflates the row and keeps a BoardViewHolder as the
 * view's tag. onBindView fetches the item, and bindView resets the row, applies the avatar and
 * praise switches, calls setPersonView for content chosen by itemType, rankType and category,
 * fixes the score margin and finally calls the listener's onBind. All display settings are
 * adapter-wide fields read at each bind, so a change applies to rows bound after it. Like taps
 * reach the listener through the holder, which carries the item and position bound last.
 */
package com.renrebex.board.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.YetuRankBoardEntity;
import com.renrebex.event.adapter.EventBaseAdapter;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.AvatarImageView;

import java.util.List;

public class BoardAdapter extends EventBaseAdapter<YetuRankBoardEntity.RankItem> {

    /**
     * Compared with 1 (notice text and points unit) and with 4 (plain white triathlon background);
     * any other value takes the else branches.
     */
    private int rankType;
    private boolean showSerial;
    /**
     * Values for itemType. The field defaults to 0, so rows use the bicycle branch until
     * setItemType is called; a value matching neither constant skips both branches and keeps only
     * the shared parts of setPersonView.
     */
    public static final int TYPE_BICYCLE = 0;
    public static final int TYPE_TRIATHLON = 1;

    /**
     * Compared with 3 and 4, which show member count and city in place of event or route counts.
     */
    private int category;
    private int itemType;

    /**
     * Both switches default to on and are applied to each row in bindView.
     */
    private boolean showAvatar = true;
    private boolean showPraise = true;


    private BoardAdapterListener mListener;

    /**
     * itemType and showSerial are left at their defaults (bicycle, no rank number) unless set
     * afterwards.
     */
    public BoardAdapter(Context context, int rankType, int category) {
        super(context);
        setRankType(rankType);
        setCategory(category);

    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * When true, each row shows its list position plus one as the rank number.
     */
    public void setShowSeiral(boolean showSeiral) {
        this.showSerial = showSeiral;
    }

    public void setRankType(int type) {
        rankType = type;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isShowPraise() {
        return showPraise;
    }

    public void setShowPraise(boolean showPraise) {
        this.showPraise = showPraise;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    /*
     *VIEW HOLDER
     */

    public static class BoardViewHolder{

        public View rootView;
        public TextView tvImgName;
        public TextView tvRank;
        public TextView tvName;
        public TextView tvDissolveFlag;
        public TextView tvNotice;
        public View rlFace;
        public TextView tvZan;
        public TextView tvUnit;
        public TextView tvAddressLocation;
        public ImageView imgZan;
        public AvatarImageView imgMine;
        public LinearLayout llTeamLocation;
        public TextView tvTeamLocation;
        public TextView tvScore;
        public View divider;
        public RelativeLayout llZan;

        /**
         * Overwritten at every bind, so onZanClick sees the row currently shown in this recycled
         * view, not the one it was created for.
         */
        public YetuRankBoardEntity.RankItem item;
        public int position;

        /**
         * Copied from the adapter at each bind; until setBoardAdapterListener is called it is null
         * and taps on llZan are ignored.
         */
        BoardAdapterListener listener;

        public BoardViewHolder(View rootView) {
            this.rootView = rootView;
            divider = rootView.findViewById(R.id.divider);
            tvName = (TextView)rootView.findViewById(R.id.tvName);
            tvDissolveFlag = (TextView)rootView.findViewById(R.id.tvDissolveFlag);
            tvRank = (TextView)rootView.findViewById(R.id.tvRank);
            tvScore = (TextView)rootView.findViewById(R.id.tvScore);
            tvUnit = (TextView)rootView.findViewById(R.id.tvUnit);
            tvNotice = (TextView)rootView.findViewById(R.id.tvNotice);
            tvImgName = (TextView)rootView.findViewById(R.id.tvImgName);
            rlFace = rootView.findViewById(R.id.rlFace);
            tvZan = (TextView)rootView.findViewById(R.id.tvZan);
            tvAddressLocation = (TextView)rootView.findViewById(R.id.tvAddressLocation);
            imgZan = (ImageView)rootView.findViewById(R.id.imgZan);
            imgMine = (AvatarImageView)rootView.findViewById(R.id.imgMine);
            llTeamLocation = (LinearLayout) rootView.findViewById(R.id.llTeamLocation);
            tvTeamLocation = (TextView) rootView.findViewById(R.id.tvTeamLocation);
            llZan = (RelativeLayout) rootView.findViewById(R.id.llZan);

            // Installed once per holder; the listener is read at tap time, so it picks up whatever
            // the last bind assigned.
            llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onZanClick(BoardViewHolder.this);
                    }
                }
            });
        }

    }

    public interface BoardAdapterListener{

        void onZanClick(BoardViewHolder holder);

        void onBind(int position,BoardViewHolder holder);
    }

    public void setBoardAdapterListener(BoardAdapterListener l){

        mListener = l;
    }

    @Override
    public View onCreateView(int position, ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_board_contain_list,parent,false);
        BoardViewHolder holder = new BoardViewHolder(view);
        // The tag is how bindView finds the holder again, so every view passed to bindView must
        // come from this method.
        view.setTag(holder);
        return view;
    }

    @Override
    public void onBindView(int position, View convertView) {
        // Looks up the item by position and delegates; bindView can also be called directly with
        // an item.
        bindView(getItem(position),position,convertView);
    }

    public void bindView(YetuRankBoardEntity.RankItem item, int position, View convertView) {
        BoardViewHolder holder = (BoardViewHolder) convertView.getTag();
        holder.listener = mListener;
        holder.item = item;

//        初始化
        holder.tvImgName.setVisibility(View.GONE);
        // Rows are recycled, so each property that later code sets only in some cases is reset
        // here, or a row would keep the previous row's state.
        holder.tvScore.setVisibility(View.VISIBLE);
        holder.tvRank.setVisibility(View.GONE);

        // Clears any background left on the rank label by an earlier row.
        holder.tvRank.setBackgroundDrawable(new ColorDrawable( 0 ));
        holder.tvRank.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        convertView.setBackgroundResource(R.drawable.selector_white_gray);

        holder.llTeamLocation.setVisibility(View.GONE);
        holder.tvTeamLocation.setVisibility(View.GONE);
        if(showAvatar){
            holder.rlFace.setVisibility(View.VISIBLE);
        }else{
            holder.rlFace.setVisibility(View.GONE);
        }
        if (showPraise) {
            holder.llZan.setVisibility(View.VISIBLE);
        } else {
            holder.llZan.setVisibility(View.GONE);
        }

        holder.position = position;

        // Runs after the resets above and after the avatar and praise switches, so its settings
        // win over them.
        setPersonView(item,position,holder);

        // With the like area hidden, the score gets a 15dp right margin so it does not sit against
        // the edge; the cast requires tvScore's parent to be a LinearLayout.
        if ( holder.llZan.getVisibility() == View.GONE ) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.tvScore.getLayoutParams();
            params.rightMargin = UIHelper.dip2px(mContext,15);
        } else {
            LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)holder.tvScore.getLayoutParams();
            params.rightMargin = 0;
        }

        // Called last, so the listener can override anything set above for this position.
        if(mListener != null){
            mListener.onBind(position,holder);
        }
    }

    @SuppressLint("NewApi")
    private void setPersonView(YetuRankBoardEntity.RankItem item , int position , BoardViewHolder holder) {
        // A null no_account list counts as zero members.
        int memberNum = 0;
        List<YetuRankBoardEntity.NoIdItem> no_account = item.getNo_account();
        String name2 =item.getName();
        if ( showSerial ) {
            holder.tvRank.setVisibility(View.VISIBLE);
            // The rank shown is the list position plus one, not a value from the item: position 0
            // shows "1".
            holder.tvRank.setText(String.valueOf(position + 1));
            holder.tvRank.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        } else {
            holder.tvRank.setVisibility(View.GONE);
        }

        holder.tvName.setText(name2);
        if(no_account!=null){
            memberNum=no_account.size();
        }

        // Any entries in no_account take priority over itemType: the notice shows the member total
        // and the score is hidden.
        if ( memberNum > 0) {
            holder.tvNotice.setText(mContext.getString(R.string.total_) + memberNum + mContext.getString(R.string.people_of_counts));
            holder.tvScore.setVisibility(View.GONE);
        } else if ( itemType == TYPE_BICYCLE) {
            // rankType 1 shows event counts, other rank types show route counts; category 3 or 4
            // shows member count and city with the badge instead.
            if(rankType == 1){
                if(category == 3 || category == 4){
                    holder.imgMine.setShowBadge(true);
                    holder.tvNotice.setText(item.getMember_num()+mContext.getString(R.string.people_of_counts));
                    holder.tvAddressLocation.setText(item.getCity());
                    holder.tvAddressLocation.setVisibility(View.VISIBLE);
                }else{
                    holder.tvNotice.setText(mContext.getString(R.string.join_the_event) + item.getEvent_num() + mContext.getString(R.string.count_unit_time));
                    holder.imgMine.setShowBadge(false);
                    holder.tvAddressLocation.setVisibility(View.GONE);
                }

            }else{
                if(category == 3 || category == 4){
                    holder.tvNotice.setText(item.getMember_num() + mContext.getString(R.string.man_of_unit));
                    holder.tvAddressLocation.setText(item.getCity());
                    holder.tvAddressLocation.setVisibility(View.VISIBLE);
                    holder.imgMine.setShowBadge(true);
                }else{
                    holder.tvNotice.setText(mContext.getString(R.string.join_the_match) + item.getRoute_num() + mContext.getString(R.string.count_unit_time2));
                    holder.imgMine.setShowBadge(false);
                    holder.tvAddressLocation.setVisibility(View.GONE);
                }

            }
        }else if(itemType == TYPE_TRIATHLON){

            // Triathlon rows show the city only for category 3, so it is hidden first.
            holder.tvAddressLocation.setVisibility(View.GONE);
            if(category == 3){
                holder.tvAddressLocation.setText(item.getCity());
                holder.tvAddressLocation.setVisibility(View.VISIBLE);
                // Only an exactly empty name falls back to the team name.
                if(!"".equals(item.getName())){
                    holder.tvName.setText(item.getName());
                }else{
                    holder.tvName.setText(item.getTeam());
                }
                holder.tvNotice.setVisibility(View.GONE);
            }else{
                holder.tvNotice.setVisibility(View.VISIBLE);
                holder.tvName.setText(item.getName());
                holder.tvNotice.setText(item.getTeam());
            }
            // rankType 4 gets a plain white background; other types keep the pressed-state
            // selector.
            if(rankType == 4){
                holder.rootView.setBackgroundResource(R.color.white);
            }else{
                holder.rootView.setBackgroundResource(R.drawable.selector_white_gray);
            }

            // With avatars shown and category other than 3, the team text set above is replaced by
            // the match count.
            if(showAvatar){
                if(category != 3){
                    holder.tvNotice.setText(mContext.getString(R.string.join_the_match) + item.getEvent_num() + mContext.getString(R.string.count_unit_time));
                }
            }

        }

        // A dissolve flag of "1" shows the tag and reserves a 57dp right margin on the name so the
        // two do not overlap. Fresh LayoutParams are set in both branches, replacing the ones from
        // the layout.
        if ( "1".equals(item.getDissolve_flag())) {
            holder.tvDissolveFlag.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,UIHelper.dip2px(mContext,57),0);
            holder.tvName.setLayoutParams(params);
        } else {
            holder.tvDissolveFlag.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,0);
            holder.tvName.setLayoutParams(params);
        }

        // The avatar is requested at every bind, so a recycled view gets the new row's image.
        ImageLoader.getInstance().displayImage(item.getIcon(), holder.imgMine,YetuApplication.optionsBoard);

        // A self flag of "1" marks the user's own row with a stroke and a green rank, overriding
        // the gray set earlier.
        if("1".equals(item.getSelf_flag())){
            holder.imgMine.setShowStrocker(true);
            holder.tvRank.setTextColor(mContext.getResources().getColor(R.color.greendeep));
        }else{
            holder.imgMine.setShowStrocker(false);
            holder.tvRank.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        }
        // A ceil flag of "1" turns the row into a placeholder: the last character of the name
        // stands in for the avatar (name "ABC" shows "C"), likes and score are hidden and the rank
        // reads "- -".
        if("1".equals(item.getCeil_flag())){
            holder.imgMine.setShowBadge(false);
            holder.tvImgName.setVisibility(View.VISIBLE);
            int nameLen = name2 == null ? 0 : name2.length();
            if(nameLen > 0){
                holder.tvImgName.setText(name2.substring(nameLen - 1,nameLen));
            }
            holder.tvZan.setVisibility(View.GONE);
            holder.imgZan.setVisibility(View.GONE);
            holder.tvRank.setBackground(new ColorDrawable( 0 ));
            holder.tvRank.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            holder.tvRank.setText("- -");
            holder.tvScore.setVisibility(View.GONE);
            holder.tvNotice.setText(R.string.show_rank_after_renling);
        }else{
            // This call settles the badge for every row that is not a placeholder, replacing the
            // badge set in the category branches above.
            holder.imgMine.setShowBadge(item.isAuthentication());
            holder.tvZan.setVisibility(View.VISIBLE);
            holder.imgZan.setVisibility(View.VISIBLE);
        }
        //点赞数
        String likeNum = item.getLike_num();
        int zan = 0;
        // Only strings made entirely of digits are parsed; null, empty, signed or decimal values
        // show 0.
        if(likeNum != null && likeNum.matches("\\d+")){
            zan = Integer.parseInt(likeNum);
        }
        // From 1000 up, hundreds are kept by integer division: 12345 / 100 = 123, / 10.0 = 12.3,
        // shown "12.3k"; 1099 shows "1.0k" and 999 shows "999".
        holder.tvZan.setText(zan >= 1000 ? (zan/100/10.0F)+"k" : String.valueOf(zan));
        // A like flag of "1" shows the filled icon and also writes can_like "0" back into the
        // item.
        if("1".equals(item.getLike_flag())){
            holder.imgZan.setImageResource(R.drawable.icon_fabulous_p);
            holder.tvZan.setTextColor(mContext.getResources().getColor(R.color.greendeep));
            item.setCan_like("0");
        }else{
            holder.imgZan.setImageResource(R.drawable.icon_fabulous);
            holder.tvZan.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        }
        //分数与单位
        if(rankType == 1 || itemType == TYPE_TRIATHLON){
            holder.tvScore.setText(item.getGrade());
            holder.tvUnit.setText(mContext.getString(R.string.str_board_point));
        }else{
            holder.tvScore.setText(item.getGrade());
            holder.tvUnit.setText(mContext.getString(R.string.str_board_km));
        }
    }
}
