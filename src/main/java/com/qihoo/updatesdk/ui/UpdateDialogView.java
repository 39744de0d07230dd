/*
 * Builds the update prompt in code: a 300 dp card centred in a transparent outer layout. The card
 * is a top banner image with a close icon over its top-right corner, then a white body holding the
 * title, scrolling content text and a row of two equal buttons. Callers fill it through the
 * getters and setSizeText and swap the header with setDialogTopBanner. Colours and state
 * backgrounds come from ThemeHelper at construction, and IDs taken from each view's hashCode let
 * the RelativeLayout rules stack header, body, title, text and buttons.
 */
package com.qihoo.updatesdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.util.DisplayUtils;

public class UpdateDialogView extends RelativeLayout{

    private RelativeLayout globalLayout;

    private RelativeLayout dialogBackgroundLayout;
    private TextView dialogTitleTextview;
    private TextView dialogContentTextview;
    private ScrollView dialogContentScrollView;
    private LinearLayout dialogTextContentLayout;
    private LinearLayout dialogButtonsLayout;
    private Button dialogNegtiveButton;
    private LinearLayout dialogPositiveButton;
    private TextView dialogUpgradeTextView;
    private TextView dialogDownoadedTextview;
    private TextView dialogTotalTextview;
    private TextView dialogUpgradeEndTextView;
    private RelativeLayout dialogContentLayout;
    private ImageView dialogTopImg;
    private ImageView dialogTopCloseImg;
    /**
     * The constructor replaces this with the pixel value of 5 dp before any use; it then serves as
     * the corner radius for the header, the body and both buttons.
     */
    private int DIALOG_CORNER = 10;

    public UpdateDialogView(Context context){
        super(context);

        DIALOG_CORNER = DisplayUtils.dp2px(5.0f);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.globalLayout = this;

        this.setLayoutParams(param);
        this.globalLayout.setBackgroundColor(0);

        int width = ThemeHelper.getInstance().dpToPx(300);
        // content main
        RelativeLayout.LayoutParams dialogparam = new RelativeLayout.LayoutParams(
                width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialogparam.addRule(CENTER_IN_PARENT);
        dialogContentLayout = new RelativeLayout(context);
        this.globalLayout.addView(dialogContentLayout, dialogparam);

        // top pic img
        width = ThemeHelper.getInstance().dpToPx(300);
        RelativeLayout.LayoutParams topimgParam = new RelativeLayout.LayoutParams(width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialogTopImg = new ImageView(context);
        // Views made in code have no ID, so the hashCode gives one that sibling rules such as
        // BELOW and ALIGN_RIGHT can refer to.
        dialogTopImg.setId(dialogTopImg.hashCode());
        dialogTopImg.setMinimumHeight(ThemeHelper.getInstance().dpToPx(30));
        dialogTopImg.setScaleType(ScaleType.FIT_XY);
        // Only the top two corners are rounded here and the body rounds only its bottom two, so
        // together they form one card; the 30 dp minimum height keeps a header strip visible
        // before any banner is set.
        ThemeHelper.getInstance().applyRoundRectFill(dialogTopImg, 0xffffffff, DIALOG_CORNER, DIALOG_CORNER, 0, 0);

        dialogContentLayout.addView(dialogTopImg, topimgParam);

        int w = ThemeHelper.getInstance().dpToPx(26);
        int h = ThemeHelper.getInstance().dpToPx(26);
        //top close img
        RelativeLayout.LayoutParams topcloseParam = new RelativeLayout.LayoutParams(w,h);

        // Aligning to the header's top and right edges lays the 26 dp close icon over its
        // top-right corner, inset 3 dp from each edge.
        topcloseParam.addRule(ALIGN_RIGHT, dialogTopImg.getId());
        topcloseParam.addRule(ALIGN_TOP, dialogTopImg.getId());
        topcloseParam.setMargins(0, ThemeHelper.getInstance().dpToPx(3), ThemeHelper.getInstance().dpToPx(3), 0);

        dialogTopCloseImg = new ImageView(context);
        dialogTopCloseImg.setId(dialogTopCloseImg.hashCode());
        dialogTopCloseImg.setScaleType(ScaleType.FIT_XY);
        // setDialogTopBanner later sets this tint again, white over a banner and grey over the
        // plain header.
        ThemeHelper.getInstance().applyImageStateTint(dialogTopCloseImg, 0xffffffff);
        dialogContentLayout.addView(dialogTopCloseImg,topcloseParam);


        //content
        RelativeLayout.LayoutParams dialogBackgroundParam = new RelativeLayout.LayoutParams(
                width,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The body sits directly below the header at the same 300 dp width, still held in width;
        // its 15 dp bottom padding leaves room under the buttons.
        dialogBackgroundParam.addRule(BELOW, dialogTopImg.getId());

        dialogBackgroundLayout = new RelativeLayout(context);
        dialogBackgroundLayout.setPadding(0, 0, 0, ThemeHelper.getInstance().dpToPx(15));
        ThemeHelper.getInstance().applyRoundRectFill(dialogBackgroundLayout, 0xffffffff, 0, 0, DIALOG_CORNER, DIALOG_CORNER);
        dialogContentLayout.addView(dialogBackgroundLayout, dialogBackgroundParam);

        // textview title
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, ThemeHelper.getInstance().dpToPx(7), 0, 0);
        layoutParam.addRule(CENTER_HORIZONTAL);
        dialogTitleTextview = new TextView(context);
        dialogTitleTextview.setId(dialogTitleTextview.hashCode());
        dialogTitleTextview.setText("发现新版本啦");
        // Reads primaryColor now, so a colour set after construction does not recolour the title.
        ThemeHelper.getInstance().applyPrimaryTextColor(dialogTitleTextview);
        dialogTitleTextview.setIncludeFontPadding(false);
        dialogTitleTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        dialogBackgroundLayout.addView(dialogTitleTextview, layoutParam);

        // TextView content  /group
        layoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(BELOW, dialogTitleTextview.getId());
        layoutParam.setMargins(0, ThemeHelper.getInstance().dpToPx(18), 0, 0);
        layoutParam.addRule(CENTER_HORIZONTAL);

        // The content sits in a ScrollView so text longer than the visible area can scroll inside
        // the card; the 24 dp side padding indents it from the card edges.
        dialogContentScrollView = new ScrollView(context);
        dialogContentScrollView.setId(dialogContentScrollView.hashCode());
        dialogContentScrollView.setPadding(ThemeHelper.getInstance().dpToPx(24), 0,
                ThemeHelper.getInstance().dpToPx(24), 0);
        dialogBackgroundLayout.addView(dialogContentScrollView,layoutParam );

        LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A ScrollView takes a single child, so the text is wrapped in this LinearLayout.
        dialogTextContentLayout = new LinearLayout(context);
        dialogContentScrollView.addView(dialogTextContentLayout, scrollParam);

        ViewGroup.LayoutParams tmpParam = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        dialogContentTextview = new TextView(context);
        // content
        dialogContentTextview.setText("发现新版本啦\n发现新版本啦\n发现新版本啦\n发现新版本啦\n发现新版本啦\n发现新版本啦\n发现新版本啦\n");
        dialogContentTextview.setTextColor(Color.BLACK);
        dialogContentTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Adds 4 dp of extra spacing between lines and keeps the multiplier at 1.
        dialogContentTextview.setLineSpacing(ThemeHelper.getInstance().dpToPx(4), 1);
        dialogTextContentLayout.addView(dialogContentTextview, tmpParam);

        // buttons
        //两个button分享一行
        layoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(BELOW, dialogContentScrollView.getId());
        // The button row sits 20 dp below the scrolling content, with 8 dp more above the body's
        // bottom padding.
        layoutParam.setMargins(0, ThemeHelper.getInstance().dpToPx(20), 0, ThemeHelper.getInstance().dpToPx(8));

        dialogButtonsLayout = new LinearLayout(context);
        dialogButtonsLayout.setPadding(ThemeHelper.getInstance().dpToPx(10), 0,
                ThemeHelper.getInstance().dpToPx(10), 0);
        dialogButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        dialogBackgroundLayout.addView(dialogButtonsLayout, layoutParam);

        int buttonWeight = 1;

        int btnHeight = ThemeHelper.getInstance().dpToPx(39);
        // Width 0 with weight 1 on both buttons splits the row's width, after padding and margins,
        // equally between them; the same params object goes to both children.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
                0, btnHeight);
        buttonParam.weight = buttonWeight;
        buttonParam.setMargins(ThemeHelper.getInstance().dpToPx(10), 0,
                ThemeHelper.getInstance().dpToPx(10), 0);
        dialogNegtiveButton = new Button(context);
        dialogNegtiveButton.setText("WiFi下再下载");
        // This blue is replaced when applyButtonStyle sets the primary colour further down.
        dialogNegtiveButton.setTextColor(0xff0000ff);
        dialogNegtiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        dialogNegtiveButton.setPadding(0, 0, 0, 0);

        //button positive
        dialogPositiveButton = new LinearLayout(context);
        dialogPositiveButton.setId(dialogPositiveButton.hashCode());
        dialogPositiveButton.setOrientation(LinearLayout.HORIZONTAL);
        dialogPositiveButton.setGravity(Gravity.CENTER);

        addPositiveLabels(context, dialogPositiveButton);

        // Gives the positive action a primary fill with darker pressed and focused states, and the
        // negative button the white outlined style with primary text.
        ThemeHelper.getInstance().applyRoundRectBackground(dialogPositiveButton, DIALOG_CORNER, DIALOG_CORNER, DIALOG_CORNER, DIALOG_CORNER);
        ThemeHelper.getInstance().applyButtonStyle(dialogNegtiveButton, DIALOG_CORNER, DIALOG_CORNER, DIALOG_CORNER, DIALOG_CORNER);
        dialogButtonsLayout.addView(dialogNegtiveButton, buttonParam);
        dialogButtonsLayout.addView(dialogPositiveButton, buttonParam);
        this.globalLayout.setVisibility(RelativeLayout.VISIBLE);
    }

    /**
     * Adds four labels in order: the upgrade label, the downloaded size drawn with a slanted line
     * over it, the total size, then the closing bracket, so the button reads as one phrase.
     */
    private void addPositiveLabels(Context context, LinearLayout dialogPositiveButton2) {
        // 升级
        RelativeLayout.LayoutParams menuParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dialogUpgradeTextView = new TextView(context);
        dialogUpgradeTextView.setText("立即升级(");
        dialogUpgradeTextView.setTextColor(Color.WHITE);

        dialogUpgradeTextView.setIncludeFontPadding(false);
        dialogUpgradeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        dialogUpgradeTextView.setPadding(0, 0, 0, 0);

        dialogPositiveButton2.addView(dialogUpgradeTextView, menuParam);

        // 已下载
        menuParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // DividerTextView draws its slanted grey line across this label's full width.
        dialogDownoadedTextview = new DividerTextView(context);
        dialogDownoadedTextview.setText("0.0M");
        dialogDownoadedTextview.setTextColor(Color.WHITE);
        dialogDownoadedTextview.setIncludeFontPadding(false);
        dialogDownoadedTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        dialogDownoadedTextview.setPadding(0, 0, 0, 0);

        dialogPositiveButton2.addView(dialogDownoadedTextview, menuParam);

        // 总数
        menuParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dialogTotalTextview = new TextView(context);
        // The leading space separates the total from the downloaded size before it.
        dialogTotalTextview.setText(" 1.0M");
        dialogTotalTextview.setTextColor(Color.WHITE);
        dialogTotalTextview.setIncludeFontPadding(false);
        dialogTotalTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        dialogTotalTextview.setPadding(0, 0, 0, 0);

        dialogPositiveButton2.addView(dialogTotalTextview, menuParam);

        // 升级后面
        menuParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dialogUpgradeEndTextView = new TextView(context);
        dialogUpgradeEndTextView.setText(")");
        dialogUpgradeEndTextView.setTextColor(Color.WHITE);

        dialogUpgradeEndTextView.setIncludeFontPadding(false);
        dialogUpgradeEndTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        dialogUpgradeEndTextView.setPadding(0, 0, 0, 0);

        dialogPositiveButton2.addView(dialogUpgradeEndTextView, menuParam);

    }

    /**
     * These getters return the views built in the constructor, so callers can set text, images and
     * listeners; each returns the same instance on every call.
     */
    public TextView getTitleTextView(){
        return dialogTitleTextview;
    }

    public TextView getContentTextView(){
        return dialogContentTextview;
    }

    public Button getNegtiveButton(){

        return dialogNegtiveButton;
    }

    /**
     * Returns the LinearLayout container, so click handling is set on the whole row of labels
     * rather than on a Button.
     */
    public View getPositiveButton(){

        return dialogPositiveButton;
    }

    /**
     * Both size labels take the strings as given, with no formatting; the "(" and ")" labels
     * around them stay fixed.
     */
    public void setSizeText(String downloadedSize, String totalSize){

        this.dialogDownoadedTextview.setText(downloadedSize);
        this.dialogTotalTextview.setText(totalSize);
    }

    public View getDialogBackgroundLayout() {
        return dialogBackgroundLayout;
    }

    public ImageView getDialogTopImg() {
        return dialogTopImg;
    }

    public ImageView getDialogTopCloseImg() {
        return dialogTopCloseImg;
    }

    /**
     * Rebuilds the close icon's params with the same 26 dp size and alignment but zero margins, so
     * over a banner it sits flush in the corner.
     */
    private void updateCloseImageLayout(){
        int w = ThemeHelper.getInstance().dpToPx(26);
        int h = ThemeHelper.getInstance().dpToPx(26);
        //top close img
        RelativeLayout.LayoutParams topcloseParam = new RelativeLayout.LayoutParams(w,h);

        topcloseParam.addRule(ALIGN_RIGHT, dialogTopImg.getId());
        topcloseParam.addRule(ALIGN_TOP, dialogTopImg.getId());
        topcloseParam.setMargins(0, 0, 0, 0);

        dialogTopCloseImg.setLayoutParams(topcloseParam);
    }

    /**
     * With a bitmap, the header is 300 dp wide and half the bitmap's pixel height taken as dp,
     * with integer division, so a 241 px bitmap gives 120 dp. Clearing the background drops the
     * white rounded fill, and the close icon is tinted white and moved flush to the corner.
     */
    public void setDialogTopBanner(Bitmap b) {
        if(b!=null){
            int width = ThemeHelper.getInstance().dpToPx(300);
            int height = ThemeHelper.getInstance().dpToPx(b.getHeight()/2);

            RelativeLayout.LayoutParams topimgParam = new RelativeLayout.LayoutParams(width,
                    height);
            dialogTopImg.setLayoutParams(topimgParam);
            dialogTopImg.setBackgroundColor(0);
            dialogTopImg.setImageBitmap(b);
            ThemeHelper.getInstance().applyImageStateTint(dialogTopCloseImg, 0xffffffff);

            updateCloseImageLayout();

        }else{
            // Without a bitmap, the plain white header with rounded top corners comes back and the
            // close icon turns grey so it shows against white.
            dialogTopImg.setMinimumHeight(ThemeHelper.getInstance().dpToPx(30));
            ThemeHelper.getInstance().applyRoundRectFill(dialogTopImg, 0xffffffff, DIALOG_CORNER, DIALOG_CORNER, 0, 0);
            ThemeHelper.getInstance().applyImageStateTint(dialogTopCloseImg, 0xff888888);

        }
    }
}
