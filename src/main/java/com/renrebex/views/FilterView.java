/*
 * Shows a scrollable list of filter groups above two side-by-side buttons, cancel and confirm,
 * with a thin divider between them. Each group row shows its name and a four-column grid of
 * choices; tapping a choice toggles it in that group's selectedFilterElements, and in groups whose
 * paramsName is "state" or "time" a new choice first clears the others. The list always ends with
 * one extra row holding minimum and maximum age inputs, which write into the static minage and
 * maxage. The buttons hand the adapter's live list to an OnFilterListener, and an optional
 * OnFilterElementClickListener can veto toggles and choice taps by returning false.
 */
package com.renrebex.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.CorrectGridLayoutManager;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表筛选器
 * 使用方法和RecyclerView一致
 */
public class FilterView extends ViewGroup {

    /**
     * Shared by every FilterView and every age row, since they are static; 0 means no bound. The
     * age text watchers write them, and the first two constructors and each new
     * FilterNonageViewHolder reset them to 0.
     */
    public  static int minage,maxage;
    /**
     * Field initializers run before the constructor body, so this adapter already exists when
     * init() attaches it to the list.
     */
    private FilterAdapter mFilterAdapter = new FilterAdapter();
    private RecyclerView mRecyclerView;
    private Paint mDividePaint;
    /**
     * Divider thickness in whole pixels, from 0.5dp truncated by the int cast: at density 3 it is
     * 1, at density 1 it is 0. It is both the gap left above the buttons and the height of the
     * band drawn there.
     */
    private int mDivideWidth;
    private Button mBtnCancel;
    private Button mBtnEnsure;
    private OnFilterListener mOnEnsureFilterListener;
    private OnFilterElementClickListener mOnFilterElementClickListener;
    /**
     * Kept so dismissHistoryEventTip can close the popup later.
     */
    private PopupWindow historyEventTipWindow;

    /**
     * Preference key read by setFilterList for stored default regions; only the (Context, String)
     * constructor sets it, and while it is null no seeding happens.
     */
    private String tag = null;

    public FilterView(Context context) {
        super(context);
        init(context, null);
        minage = 0;
        maxage =0;
    }

    public FilterView(Context context, String tag) {
        super(context);
        this.tag = tag;
        init(context, null);
        minage = 0;
        maxage =0;
    }

    /**
     * Inflation constructors do not reset minage and maxage, so values left by an earlier instance
     * stay in place.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Builds all three children in code. onMeasure and onLayout reach them through their fields,
     * not by child index, so the addView order does not decide where they go.
     */
    private void init(Context context, AttributeSet attrs){
        mDivideWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
        mDividePaint = new Paint();
        mDividePaint.setColor(Color.parseColor("#e5e5e5"));
        mDividePaint.setStyle(Paint.Style.FILL);

        // A ViewGroup skips onDraw unless this flag is cleared, and onDraw paints the divider band
        // above the buttons.
        setWillNotDraw(false);

        mBtnCancel = new Button(context);
        mBtnCancel.setText(R.string.cancel_filter);
        mBtnCancel.setBackgroundResource(R.drawable.selector_board_white);
        mBtnCancel.setTextColor(Color.parseColor("#333333"));
        mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // measureChildWithMargins casts each child's params to MarginLayoutParams, so plain
        // LayoutParams would throw there.
        mBtnCancel.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              // Cancel clears nothing by itself; it only hands the current list to
                              // onResetFilter.
                              resetFilter();
                          }
                      }
        );
        mBtnEnsure = new Button(context);
        mBtnEnsure.setText(R.string.confirm_filter);
        mBtnEnsure.setBackgroundResource(R.drawable.selector_bg_green);
        mBtnEnsure.setTextColor(Color.WHITE);
        mBtnEnsure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mBtnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureFilter();
            }
        });
        mBtnEnsure.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Default vertical list; setLayoutManager can replace it.
        mRecyclerView.setLayoutManager(new CorrectLinearLayoutManager(context));
        // defaultItemDecoration is a field initializer, so it is already set when init() runs from
        // a constructor.
        mRecyclerView.addItemDecoration(defaultItemDecoration);
        mRecyclerView.setAdapter(mFilterAdapter);

        addView(mBtnCancel);
        addView(mBtnEnsure);
        addView(mRecyclerView);
    }

    private void resetFilter(){
        if(mOnEnsureFilterListener != null){
            mOnEnsureFilterListener.onResetFilter(mFilterAdapter.getFilterList());
        }
    }

    private void ensureFilter(){
        if(mOnEnsureFilterListener != null){
            mOnEnsureFilterListener.onEnsureFilter(mFilterAdapter.getFilterList());
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout){
        mRecyclerView.setLayoutManager(layout);
    }

    public RecyclerView.LayoutManager getLayoutManager(){
        return mRecyclerView.getLayoutManager();
    }

    /**
     * Replaces the list's adapter only; setFilterList, getFilterList and both buttons keep using
     * mFilterAdapter.
     */
    public <VH extends RecyclerView.ViewHolder> void setAdapter(RecyclerView.Adapter<VH> adapter){
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter(){
        return mRecyclerView.getAdapter();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator){
        mRecyclerView.setItemAnimator(animator);
    }

    public RecyclerView.ItemAnimator getItemAnimator(){
        return mRecyclerView.getItemAnimator();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor){
        mRecyclerView.addItemDecoration(decor);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decor){
        mRecyclerView.removeItemDecoration(decor);
    }

    public void setBtnCancelBackgroundDrawable(Drawable background){
        mBtnCancel.setBackgroundDrawable(background);
    }

    public void setBtnCancelBackgroundRes(int resid){
        mBtnCancel.setBackgroundResource(resid);
    }

    public void setBtnCancelBackgroundColor(int color){
        mBtnCancel.setBackgroundColor(color);
    }

    public void setBtnCancelTextColor(int color){
        mBtnCancel.setTextColor(color);
    }

    public void setBtnCancelTextColor(ColorStateList colors){
        mBtnCancel.setTextColor(colors);
    }

    public void setBtnEnsureBackgroundDrawable(Drawable background){
        mBtnEnsure.setBackgroundDrawable(background);
    }

    public void setBtnEnsureBackgroundRes(int resid){
        mBtnEnsure.setBackgroundResource(resid);
    }

    public void setBtnEnsureBackgroundColor(int color){
        mBtnEnsure.setBackgroundColor(color);
    }

    public void setBtnEnsureTextColor(int color){
        mBtnEnsure.setTextColor(color);
    }

    public void setBtnEnsureTextColor(ColorStateList colors){
        mBtnEnsure.setTextColor(colors);
    }

    public void setOnFilterListener(OnFilterListener listener){
        this.mOnEnsureFilterListener = listener;
    }

    public OnFilterListener getOnFilterListener(){
        return this.mOnEnsureFilterListener;
    }

    /**
     * Also copied onto the adapter so onBindViewHolder hands it to each group row; rows already
     * bound keep their old listener until they are bound again.
     */
    public void setOnFilterElementClickListener(OnFilterElementClickListener listener){
        this.mOnFilterElementClickListener = listener;
        mFilterAdapter.elementClickListener = listener;
    }

    public OnFilterElementClickListener getOnFilterElementClickListener(){
        return this.mOnFilterElementClickListener;
    }

    /**
     * The adapter keeps this same list, so choices made in the grid change the caller's FilterInfo
     * objects in place. When a tag is set and a stored string exists, the string is split on "、"
     * and each part becomes an element whose name and value are both that part: "A、B" adds (A, A)
     * and (B, B).
     */
    public void setFilterList(ArrayList<FilterInfo> filterList){
        String defaultTime = PreferencesUtils.getString(YetuApplication.getInstance(),tag) ;
        if(tag!=null && !TextUtils.isEmpty(defaultTime)) {
            for (FilterInfo filterInfo : filterList) {
                // Only the row whose filterName is exactly "地区" is seeded. If it already has any
                // selections, it is left as it is.
                if (filterInfo.filterName.equals("地区")) {
                    if(filterInfo.selectedFilterElements.size() >0){
                        continue;
                    }
                    // Grid chips show as checked only when a seeded element equals one of the
                    // group's filterElements in both name and paramValue, per
                    // FilterElement.equals.
                    for (int i = 0; i < defaultTime.split("、").length; i++) {
                        FilterElement filterElement = new FilterElement(defaultTime.split("、")[i], defaultTime.split("、")[i]);
                        filterInfo.selectedFilterElements.add(filterElement);
                    }
                }
            }
        }
        // Rebinds every row, the age row included.
        mFilterAdapter.setFilterList(filterList);
        mFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the list last passed to setFilterList, with any selections made in place; null
     * before the first call.
     */
    public ArrayList<FilterInfo> getFilterList(){
        if(mFilterAdapter == null){
            return null;
        }
        return mFilterAdapter.getFilterList();
    }

    /**
     * Looks only at the row at layout position 1, and only when it is attached, its paramsName is
     * "time" and its first chip's label equals the history string. Otherwise it returns without
     * showing anything.
     */
    public void showHistoryEventTip(Activity activity){
                RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForLayoutPosition(1);
                FilterViewHolder holder = vh instanceof FilterViewHolder ? (FilterViewHolder) vh : null;
                if(holder == null){
                    return;
                }
                if(!"time".equals(holder.filterInfo.paramsName)){
                    return;
                }
                // The inner grid only creates FilterElementViewHolder, so the cast holds; null
                // means the first chip is not laid out.
                FilterElementViewHolder bh = (FilterElementViewHolder) holder.rvElements.findViewHolderForLayoutPosition(0);
                if(bh == null){
                    return;
                }
                String historyLabel = bh.tv.getContext().getString(R.string.filter_time_history);
                String elementLabel = bh.tv.getText().toString();
                if (historyLabel.equals(elementLabel)){
                    // Kept in the field so dismissHistoryEventTip can close it.
                    historyEventTipWindow = YetuUtils.createTipWindow(activity, R.string.hint_history_event_move);
                    int offsetX = UIHelper.dip2px(activity,10);
                    // Y offset traced with a row bottom of 300, a decor height of 1920, a view
                    // height of 1600 and 10dp of 30px: 300 + 1920 - 1600 - 30 = 590 from the top,
                    // and 30px in from the right edge.
                    int ofssetY = (holder.itemView.getBottom()+activity.getWindow().getDecorView().getHeight()
                            -FilterView.this.getHeight())
                            -UIHelper.dip2px(activity,10);
                    historyEventTipWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP|Gravity.RIGHT, offsetX, ofssetY);
                }
    }

    /**
     * Clears the reference after dismissing, so a second call does nothing.
     */
    public void dismissHistoryEventTip(){
        if(historyEventTipWindow!=null){
            historyEventTipWindow.dismiss();
            historyEventTipWindow = null;
        }
    }

    /**
     * Buttons sit along the bottom edge; the list fills from the top padding down to the cancel
     * button's measured height plus the divider gap above it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int mh = getHeight();
        int mw = getWidth();
        // This is half the content width, so each button takes one half.
        int paddingBetween = (mw-getPaddingLeft()-getPaddingRight())/2;
        // With a width of 1080 and no padding, the half is 540: cancel spans 0 to 540 and confirm
        // 540 to 1080.
        mBtnCancel.layout(getPaddingLeft(), mh - mBtnCancel.getMeasuredHeight(),
                getPaddingLeft() + paddingBetween, mh - getPaddingBottom());
        mBtnEnsure.layout(getPaddingLeft() + paddingBetween, mh - mBtnEnsure.getMeasuredHeight(),
                mw - getPaddingRight(), mh - getPaddingBottom());
        mRecyclerView.layout(getPaddingLeft(), getPaddingTop(),
                mw - getPaddingRight(), mh - getPaddingBottom() - mBtnCancel.getMeasuredHeight() - mDivideWidth);
    }
    /**
     * Buttons must be measured before the list, because the list's arguments read
     * mBtnCancel.getMeasuredHeight().
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = ViewGroup.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int measuredHeight = ViewGroup.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // widthUsed is half the content width, so each button is offered at most the other half.
        measureChildWithMargins(mBtnCancel, widthMeasureSpec, (measuredWidth - getPaddingLeft() - getPaddingRight()) / 2,
                heightMeasureSpec, getPaddingTop());
        measureChildWithMargins(mBtnEnsure, widthMeasureSpec, (measuredWidth - getPaddingLeft() - getPaddingRight()) / 2,
                heightMeasureSpec, getPaddingBottom());
        measureChildWithMargins(mRecyclerView, widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                heightMeasureSpec, measuredHeight - mBtnCancel.getMeasuredHeight() -
                        getPaddingTop() - getPaddingBottom() - mDivideWidth);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // Paints a band mDivideWidth tall that ends at the cancel button's top edge, across the
        // full width.
        c.drawRect(getLeft(), mBtnCancel.getTop() - mDivideWidth,
                getRight(), mBtnCancel.getTop(), mDividePaint);
    }

    /**
     * Draws a line under every visible row, inset 15dp from the left padding and running to the
     * right padding. The paint keeps its default stroke width of 0, which draws a hairline.
     */
    private RecyclerView.ItemDecoration defaultItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int divideMinLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    parent.getResources().getDisplayMetrics());
            int left = parent.getPaddingLeft() + divideMinLeft;
            int right = parent.getWidth() - parent.getPaddingRight();
            int count = parent.getChildCount();
            for(int i=0;i<count;i++){
                View child = parent.getChildAt(i);
                c.drawLine(left, child.getBottom(), right, child.getBottom(), mDividePaint);
            }
        }
    };

    /**
     * Rows are filterList.size() + 1: positions 0 to size - 1 are groups (type 0) mapped directly
     * to list indices, and the last position is the age row (type 1). With 3 groups, positions 0
     * to 2 are groups and 3 is the age row; with a null list there is only the age row.
     */
    class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        ArrayList<FilterInfo> filterList;

        OnFilterElementClickListener elementClickListener;
        /**
         * Reported by getNonageCheck.
         */
        boolean isNonageCheck;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
            } else {
                return new FilterNonageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_nonage, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            if(position == getItemCount()-1){
                return 1;
            }else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                FilterViewHolder filterHolder = (FilterViewHolder) holder;
                FilterInfo info = filterList.get(position);
                filterHolder.filterInfo = info;
                filterHolder.elementClickListener = elementClickListener;
                filterHolder.tvFilterName.setText(info.filterName);
                // The header text comes from the single selectedFilterElement, while grid checks
                // come from selectedFilterElements; tapping a chip here changes only the list, so
                // the header does not follow taps.
                if (info.selectedFilterElement == null) {
                    filterHolder.tvCurrentElement.setHint(info.defaultName);
                    // Clears text left from a recycled row so the hint shows.
                    filterHolder.tvCurrentElement.setText(null);
                } else {
                    filterHolder.tvCurrentElement.setText(info.selectedFilterElement.elementName);
                }
                // The inner adapter reads filterInfo when asked, so it must be notified after
                // filterInfo is reassigned above.
                filterHolder.elementAdapter.notifyDataSetChanged();
                // Eight is the inner grid's collapsed cap, so with fewer elements nothing is
                // hidden and the expand control is gone. A selected detailIcon means collapsed.
                if (filterHolder.filterInfo.filterElements.size() < 8) {
                    filterHolder.llDetail.setVisibility(GONE);
                } else {
                    filterHolder.llDetail.setVisibility(VISIBLE);
                    if (filterHolder.filterInfo.showAll) {
                        filterHolder.detailIcon.setSelected(false);
                    } else {
                        filterHolder.detailIcon.setSelected(true);
                    }
                }
            } else {
                FilterNonageViewHolder nonageHolder = (FilterNonageViewHolder) holder;

                // Zero or below shows an empty field. setText fires the matching watcher, which
                // stores the parsed text back, so an empty field writes 0.
                int curMax = maxage;
                nonageHolder.mEtMinAge.setText(minage > 0 ? String.valueOf(minage) : null);
                nonageHolder.mEtMaxAge.setText(curMax > 0 ? String.valueOf(curMax) : null);
            }
        }

        @Override
        public int getItemCount() {
            if(filterList != null) {
                return filterList.size()+1;
            } else {
                return 1;
            }
        }

        /**
         * Keeps the caller's list by reference rather than a copy.
         */
        public void setFilterList(ArrayList<FilterInfo> filterList){
            this.filterList = filterList;
        }

        public ArrayList<FilterInfo> getFilterList(){
            return filterList;
        }
    }

    /**
     * One filter group. showAll is private but the enclosing view reads and writes it;
     * selectedFilterElements starts empty, not null.
     */
    public static class FilterInfo {
        public String filterName;
        public String defaultName;
        public String paramsName;
        public List<FilterElement> filterElements;
        public FilterElement selectedFilterElement;
        public ArrayList<FilterElement> selectedFilterElements = new ArrayList<FilterElement>();
        private boolean showAll;
    }

    /**
     * equals compares both fields, treating two nulls as equal; the selection list's contains,
     * indexOf and remove all go through it. Against any other type it falls back to identity.
     */
    public static class FilterElement {
        public String elementName;
        public String paramValue;

        public FilterElement(String elementName, String paramValue){
            this.elementName = elementName;
            this.paramValue = paramValue;
        }

        @Override
        public boolean equals(Object o) {
            if(o instanceof FilterElement){
                FilterElement element = (FilterElement) o;
                return strEquals(element.elementName, elementName)
                        && strEquals(element.paramValue, paramValue);
            }else{
                return super.equals(o);
            }
        }

        private boolean strEquals(String o, String other){
            if(o == null && other == null){
                return true;
            }else if(o == null || other == null){
                return false;
            }else{
                return o.equals(other);
            }
        }
    }

    /**
     * Writes the age inputs straight into the static minage and maxage of FilterView.
     */
    public static class FilterNonageViewHolder extends RecyclerView.ViewHolder {
        private EditText mEtMinAge,mEtMaxAge;
        public FilterNonageViewHolder(View itemView) {
            super(itemView);
            mEtMinAge = (EditText) itemView.findViewById(R.id.etMinAge);
            mEtMaxAge = (EditText) itemView.findViewById(R.id.etMaxAge);

            // Cleared before the watchers are attached, so these two calls do not fire them.
            mEtMinAge.setText(null);
            mEtMaxAge.setText(null);

            // Creating a holder resets the shared static ages. onBindViewHolder fills the fields
            // from the stored ages.
            minage = 0;
            maxage = 0;

            mEtMinAge.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Empty text gives 0. Text that does not parse as an int, such as
                    // "99999999999", throws and also gives 0. "-5" is stored as -5, yet binding
                    // would show an empty field because only values above 0 are displayed.
                    if(!TextUtils.isEmpty(mEtMinAge.getText().toString())) {
                        try {
                            minage = Integer.valueOf(mEtMinAge.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            minage = 0;
                        }
                    }else {
                        minage = 0;
                    }
                }
            });

            mEtMaxAge.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if(!TextUtils.isEmpty(mEtMaxAge.getText().toString())) {
                        try {
                            maxage = Integer.valueOf(mEtMaxAge.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            maxage = 0;
                        }
                    }else {
                        maxage = 0;
                    }

                }
            });
        }
    }

    /**
     * Inner class so it can reach mFilterAdapter and mRecyclerView, and it is the click target of
     * every chip in its grid.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FilterElementClickListener{
        TextView tvFilterName;
        TextView tvCurrentElement;
        Button btnToggle;
        RecyclerView rvElements;
        ImageView detailIcon;
        LinearLayout llDetail;

        FilterInfo filterInfo;
        OnFilterElementClickListener elementClickListener;
        /**
         * Reads the holder's current filterInfo at every call, so one adapter serves whichever
         * group is bound.
         */
        RecyclerView.Adapter<FilterElementViewHolder> elementAdapter = new RecyclerView.Adapter<FilterElementViewHolder>() {
            @Override
            public FilterElementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FilterElementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_element, parent, false), FilterViewHolder.this);
            }

            @Override
            public void onBindViewHolder(FilterElementViewHolder holder, int position) {
                FilterElement element = filterInfo.filterElements.get(position);
                holder.tv.setText(element.elementName);
                holder.tv.setChecked(filterInfo.selectedFilterElements.contains(element));
            }

            @Override
            public int getItemCount() {
                if (filterInfo.filterElements == null) {
                    return 0;
                }
                // Collapsed groups show the first 8 elements, two rows in the 4-column grid.
                if (filterInfo.filterElements.size() < 8 || filterInfo.showAll) {
                    return filterInfo.filterElements.size();
                } else {
                    return 8;
                }
            }
        };

        public FilterViewHolder(View itemView) {
            super(itemView);
            tvFilterName = (TextView) itemView.findViewById(R.id.tv_filter_name);
            tvCurrentElement = (TextView) itemView.findViewById(R.id.tv_selected);
            btnToggle = (Button) itemView.findViewById(R.id.btn_toggle);
            rvElements = (RecyclerView) itemView.findViewById(R.id.rv_filter_element);
            detailIcon = (ImageView)itemView.findViewById(R.id.detailIcon);
            llDetail = (LinearLayout) itemView.findViewById(R.id.llDetail);
            llDetail.setOnClickListener(this);
            detailIcon.setOnClickListener(this);
            btnToggle.setOnClickListener(this);
            rvElements.setLayoutManager(new CorrectGridLayoutManager(itemView.getContext(), 4));
            rvElements.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // An 11dp right gap goes to every chip except the last in each row of four: (p
                    // + 1) % 4 is 0 for positions 3, 7, 11 and so on.
                    int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, view.getResources().getDisplayMetrics());
                    if((parent.getChildLayoutPosition(view)+1) % 4 != 0){
                        outRect.right = offset;
                    }else{
                        outRect.right = 0;
                    }
                }
            });
            rvElements.setAdapter(elementAdapter);
        }

        /**
         * Shared by llDetail, detailIcon and btnToggle. With no listener, or a listener that
         * returns true, the group toggles; returning false leaves it as it is.
         */
        @Override
        public void onClick(View v) {
            if(elementClickListener == null || elementClickListener.onToggleClick(filterInfo, this)) {
                toggleShowAll();
            }
        }

        public void toggleShowAll() {
            if(filterInfo.showAll){
                hideExcess();
            }else {
                showExcess();
            }
        }

        /**
         * showAll is set false before the notify, so getItemCount already reports 8. With 12
         * elements it removes positions 8 to 11; with fewer than 8 the count is 0.
         */
        public void hideExcess(){
            btnToggle.setText(R.string.expand);
            detailIcon.setSelected(true);
            filterInfo.showAll = false;
            elementAdapter.notifyItemRangeRemoved(8, Math.max(0, filterInfo.filterElements.size()-8));
            // When the row is one of the last two groups it scrolls one position further: with 5
            // groups, rows 3 and 4 scroll to 4 and 5, the latter being the age row.
            if(getAdapterPosition() >= mFilterAdapter.getFilterList().size()-2){
                mRecyclerView.scrollToPosition(getAdapterPosition()+1);
            }else{
                mRecyclerView.scrollToPosition(getAdapterPosition());
            }
        }

        public void showExcess(){
            btnToggle.setText(R.string.packup);
            detailIcon.setSelected(false);
            filterInfo.showAll = true;
            // With 12 elements this inserts 4 items starting at position 8, after showAll makes
            // getItemCount report all 12.
            elementAdapter.notifyItemRangeInserted(8, Math.max(0, filterInfo.filterElements.size()-8));
            if(getAdapterPosition() >= mFilterAdapter.getFilterList().size()-2){
                mRecyclerView.scrollToPosition(getAdapterPosition()+1);
            }else{
                mRecyclerView.scrollToPosition(getAdapterPosition());
            }
        }

        /**
         * The element is looked up by the chip's adapter position. The listener can veto the
         * toggle by returning false.
         */
        @Override
        public void onFilterElementClick(FilterElementViewHolder holder) {
            FilterElement element = filterInfo.filterElements.get(holder.getAdapterPosition());
            if(elementClickListener == null || elementClickListener.onFilterElementClick(element, filterInfo, this, holder)) {
                boolean oldOne = holder.tv.isChecked();
                if("state".equals(filterInfo.paramsName) || "time".equals(filterInfo.paramsName)){
                    if(filterInfo.selectedFilterElements.size() > 0){
                        // For single-choice groups, the earlier first selection is rebound; the
                        // rebind runs after the list below is cleared, so that chip then shows as
                        // unchecked.
                        elementAdapter.notifyItemChanged(filterInfo.filterElements.indexOf(filterInfo.selectedFilterElements.get(0)));
                    }
                }

                // Flips the tapped chip directly instead of rebinding it.
                holder.tv.setChecked(!oldOne);
                if (oldOne) {
                    filterInfo.selectedFilterElements.remove(element);
                } else {
                    if("state".equals(filterInfo.paramsName) || "time".equals(filterInfo.paramsName)){
                        // In "state" and "time" groups, selecting leaves exactly one element in
                        // the list.
                        filterInfo.selectedFilterElements.clear();
                    }
                    filterInfo.selectedFilterElements.add(element);
                }
            }
        }
    }

    /**
     * Forwards a chip tap to its owning FilterViewHolder, passed in as listener.
     */
    public static class FilterElementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckedTextView tv;
        FilterElementClickListener listener;

        public FilterElementViewHolder(View itemView, FilterElementClickListener listener) {
            super(itemView);
            this.listener = listener;
            tv = (CheckedTextView) itemView.findViewById(R.id.tv_filter_element_name);
            tv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                listener.onFilterElementClick(this);
            }
        }
    }

    private interface FilterElementClickListener{
        void onFilterElementClick(FilterElementViewHolder holder);
    }

    /**
     * Both callbacks receive the adapter's live list, with selections already applied in place.
     */
    public interface OnFilterListener{
        void onResetFilter(ArrayList<FilterInfo> filterList);
        void onEnsureFilter(ArrayList<FilterInfo> filterList);
    }

    /**
     * Returning true lets the default toggle or selection run; false suppresses it.
     */
    public interface OnFilterElementClickListener{
        boolean onToggleClick(FilterInfo filterInfo, FilterViewHolder holder);
        boolean onFilterElementClick(FilterElement clickElement, FilterInfo filterInfo, FilterViewHolder holder, FilterElementViewHolder elementHolder);
    }

    public boolean getNonageCheck() {
        return mFilterAdapter.isNonageCheck;
    }

    /**
     * Rebinds every row, which refreshes the age fields from minage and maxage.
     */
    public void setNonageCheck(boolean isNonageCheck) {
        mFilterAdapter.notifyDataSetChanged();
    }
}
