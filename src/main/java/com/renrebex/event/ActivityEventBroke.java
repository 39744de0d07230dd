/*
 * Collects an event report (name, place, date, phone, organizer, introduction and an optional
 * picture) and submits it, or reloads an earlier report for editing. onCreate prepares a photo
 * directory and a temp file, then wires the form so that clicks reach onClick, which opens the
 * history screen, the picture menu, the gallery or the camera, or submits. onActivityResult puts
 * the returned image into tempFile, or stores a chosen report id and loads that report through
 * eventBrokeDetail. brokeEvent validates the form, re-encodes tempFile through getimage and
 * compressImage, and posts the fields; the two listener fields hide the loading views and report
 * the outcome.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventBrokeDetailEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.BitmapHelper;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.views.wheelview.MyDateTimePickerDialog;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 赛事爆料类
 * @name ActivityEventBroke.java
 */
public class ActivityEventBroke extends ModelActivity implements View.OnClickListener {
    /**
     * Form inputs; brokeTime is a TextView because it is filled only by the date picker or by a
     * loaded report, never typed.
     */
    private EditText brokeName, brokeAddress, brokePhone, brokeHost, brokeIntroduction;
    /**
     * Each clear icon is shown only while its paired field has text, and clicking it empties that
     * field.
     */
    private ImageView brokeImg, clearName, clearAddress, clearPhone;
    private TextView brokeTime, brokeConfirm;

    /**
     * Built anew on each click of the picture view; its buttons call back into this activity's
     * onClick, so the gallery and camera cases rely on it being set before they run.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * 照片储存地址
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
    /**
     * Timestamped name from getPhotoFileName, regenerated before every camera capture so each shot
     * gets its own file.
     */
    private String picName;
    /**
     * The image that brokeEvent re-encodes in place and whose path it sends as "image"; after a
     * camera capture it is repointed to the saved copy.
     */
    private File tempFile;
    /**
     * Empty until a report is picked from the history screen; brokeEvent sends it on every submit,
     * whether empty or set.
     */
    private String broke_the_news_id = new String();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Loading dialog created only when a submit passes validation; listen dismisses it, so listen
     * must only be called after brokeEvent created it.
     */
    private Dialog dialog;
    /**
     * The progress bar and the scroll view swap visibility while a past report loads, so the form
     * can't be edited half-filled.
     */
    private YetuProgressBar loadingProgressBar;
    private ScrollView scrollview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTakePicData runs before initUI so tempFile already exists as a path before any click
        // can use it; initData is empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_broke);
        initTakePicData();
        initData();
        initUI();
    }

    /**
     * Chooses where photos are written and names the first temp file.
     */
    private void initTakePicData() {
        picName = getPhotoFileName();
        String storageState = Environment.getExternalStorageState();
        // Without mounted external storage the directory falls back to the app data path; because
        // PHOTO_DIR is static, the fallback stays in effect for later instances in the same
        // process.
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            YetuUtils.showCustomTip(R.string.can_not_find_sd_card, false);
            PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
        }
        // Creates the directory only when it is missing, so later writes to tempFile have a parent
        // folder.
        if (!PHOTO_DIR.isDirectory()) {
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }
        System.out.println("ph:"+PHOTO_DIR.toString());

        System.out.println("ph:"+AppSettings.IMG_FILE_DATA);
        // Only a path is built here; nothing is written, so tempFile.exists() stays false until a
        // picture is saved there.
        tempFile = new File(PHOTO_DIR, picName);
    }

    private void initData() {

    }

    private void initUI() {
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.event_provider));
         // Button for the report history; its clicks are handled by this activity's onClick.
         final Button brokeHistory = getFirstButton(R.color.green, getResources().getString(R.string.provider_history), 0);
        brokeHistory.setTextColor(getResources().getColor(R.color.gray_999999));
        brokeHistory.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Darker text while pressed, grey again on release; returning false lets the touch
                // go on to the click listener set below.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        brokeHistory.setTextColor(getResources().getColor(R.color.greenolder));

                        break;
                    case MotionEvent.ACTION_UP:

                        brokeHistory.setTextColor(getResources().getColor(R.color.gray_999999));

                        break;
                }
                return false;
            }
        });
        brokeHistory.setOnClickListener(this);
        brokeName = (EditText) findViewById(R.id.brokeName);
        brokeAddress = (EditText) findViewById(R.id.brokeAddress);
        brokeTime = (TextView) findViewById(R.id.brokeTime);
        brokePhone = (EditText) findViewById(R.id.brokePhone);
        brokeHost = (EditText) findViewById(R.id.brokeHost);
        brokeIntroduction = (EditText) findViewById(R.id.brokeIntroduction);

        clearName = (ImageView) findViewById(R.id.clearName);
        clearName.setOnClickListener(this);
        // Watchers for name, address and phone only toggle their clear icons; INVISIBLE rather
        // than GONE keeps the field's layout from shifting.
        brokeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (null != str && !str.equals("")) {
                    clearName.setVisibility(View.VISIBLE);
                } else
                    clearName.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearAddress = (ImageView) findViewById(R.id.clearAddress);
        clearAddress.setOnClickListener(this);
        brokeAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (null != str && !str.equals("")) {
                    clearAddress.setVisibility(View.VISIBLE);
                } else
                    clearAddress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        clearPhone = (ImageView) findViewById(R.id.clearPhone);
        clearPhone.setOnClickListener(this);
        brokePhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (null != str && !str.equals("")) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else
                    clearPhone.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        brokeImg = (ImageView) findViewById(R.id.brokeImg);
        brokeImg.setOnClickListener(this);

        brokeConfirm = (TextView) findViewById(R.id.brokeConfirm);
        brokeConfirm.setOnClickListener(this);

        // Opens a date-time picker; hour and minute are dropped and only year, month and day reach
        // brokeTime.
        brokeTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // 可选年份为当前年份起的十年
                MyDateTimePickerDialog timePickerDialog = new MyDateTimePickerDialog(ActivityEventBroke.this, year, year + 10, new MyDateTimePickerDialog.OnDateTimeSetListener() {

                    @Override
                    public void onDateTimeSet(int year, int month, int day, int hour, int minute) {

                        String strYear = getResources().getString(R.string.year);
                        String strMonth = getResources().getString(R.string.month);
                        String strDay = getResources().getString(R.string.day);
                        // Builds number, year label, number, month label, number, day label with
                        // no zero padding; brokeEvent and formatTime use the same labels in their
                        // patterns, so the text can be parsed back.
                        brokeTime.setText(year + strYear + month + strMonth + day + strDay);
                    }
                });
                timePickerDialog.show();
            }
        });

        // Shown instead of the scroll view while a past report is loading.
        loadingProgressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
    }

    @Override
    public void onClick(View v) {
        // Single handler for this activity's own views and for the picture popup's buttons.
        switch (v.getId()) {
            case R.id.btnInfoOne: {
                Intent intent = new Intent(ActivityEventBroke.this, ActivityEventBrokeHistory.class);
                // Request code 1991 is matched in onActivityResult together with result code 9119.
                startActivityForResult(intent, 1991);
                break;
            }
            case R.id.clearName: {
                brokeName.setText("");
                break;
            }
            case R.id.clearAddress: {
                brokeAddress.setText("");
                break;
            }
            case R.id.clearPhone: {
                brokePhone.setText("");
                break;
            }
            case R.id.brokeImg: {
                String photo = getResources().getString(R.string.choose_picture);
                // Passing this as the listener routes the popup's gallery and camera buttons back
                // to this method.
                menuWindow = new SelectPicPopupWindow(ActivityEventBroke.this, this,
                        photo);
                View parentView = getWindow().getDecorView().findViewById(android.R.id.content);
                menuWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            }
            case R.id.btn_selectbyphoto:{
                menuWindow.dismiss();
                // Gallery pick under request code 100; the chosen image is copied into tempFile in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 100);
                break;
            }
            case R.id.btn_selectbycamera:{
                menuWindow.dismiss();
                // A fresh name per capture keeps an earlier photo from being overwritten.
                picName = getPhotoFileName();
                tempFile = new File(PHOTO_DIR.toString(), picName);
                // 调用默认相机拍照

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                YetuLog.d(tempFile.toString());
                Uri uri = null;
                // From Lollipop on, the camera gets a FileProvider content URI plus write
                // permission; the authority string must match the provider declared for the app,
                // or getUriForFile throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(this, "com.renrebex.appliction.fileProvider", tempFile);
                } else {
                    uri = Uri.fromFile(tempFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 101; the camera writes the full image to tempFile.
                startActivityForResult(intent, 101);
                break;
            }
            case R.id.brokeConfirm: {
                brokeEvent();

                break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three results are handled: gallery pick (100), camera capture (101) and a report chosen
        // in history (1991 with 9119).
        super.onActivityResult(requestCode, resultCode, data);
        boolean saveBmp = true;
        // The gallery branch checks only that data is present, not resultCode.
        if (requestCode == 100 && data != null) {
            Uri uri = data.getData();
            // Resolves the picked content URI to a file path through the MediaStore DATA column.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            String fileName = cursor.getString(cursor
                    .getColumnIndex(filePathColumn[0]));
            cursor.close();
            try {
                // Writes a compressed copy of the picked file to tempFile's path; any exception
                // shows a tip and skips the preview.
                BitmapHelper.compressImage(fileName, tempFile.toString(), 800.0F, 480.0F, 30);

            }catch (Exception e){
                e.printStackTrace();
                YetuUtils.showCustomTip(getResources().getString(R.string.picture_error));
                System.out.println("saveBmp is error");
                saveBmp=false;
            }
            if (saveBmp==true) {
                // After a successful compression tempFile keeps pointing at the compressed copy,
                // so the later upload and re-encode in brokeEvent leave the picked file untouched.
                imageLoader.displayImage("file://" + fileName, brokeImg, new ImageLoaderCenterListener());
            }
        }else if (resultCode == RESULT_OK & requestCode == 101 & tempFile.exists()) {
            // Copies the capture into IMG_FILE_SD under a new timestamped name and repoints
            // tempFile to the returned path (trimmed first), so a submit uses the saved copy.
            String saveFileString = ImageUtil.savePicToSdcard(tempFile.toString(), AppSettings.IMG_FILE_SD, getPhotoFileName(), 40);
            saveFileString=saveFileString.trim();
            tempFile = new File(saveFileString);
            imageLoader.displayImage("file://" + tempFile.toString(), brokeImg, new ImageLoaderCenterListener());
        }else if (requestCode == 1991 && resultCode == 9119 ) {
            broke_the_news_id = data.getStringExtra("broke_the_news_id");
            loadingProgressBar.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
            eventBrokeDetail(broke_the_news_id);
        }
    }

    /**
     * 提交爆料
     */
    void brokeEvent() {
        // Checks run in order and the first failure shows its tip and sends nothing; the phone
        // must be exactly 11 characters, counted without trimming.
        Map<String, Object> query = new HashMap<String, Object>();
        if (brokeName.getText().toString().trim().equals("")) {
            YetuUtils.showCustomTip(R.string.error_input_event_name);
        } else if (brokeAddress.getText().toString().trim().equals("")) {
            YetuUtils.showCustomTip(R.string.error_input_event_place);
        } else if (brokeTime.getText().toString().trim().equals("")) {
            YetuUtils.showCustomTip(R.string.error_input_event_time);
        } else if (brokePhone.getText().toString().length() != 11) {
            YetuUtils.showCustomTip(R.string.error_input_event_phone);
        } else {
            dialog = CustomDialog.createLoadingDialog(ActivityEventBroke.this, getResources().getString(R.string.event_submit), false);
            dialog.show();
            try{
                // getimage re-encodes tempFile in place; any exception is swallowed, so when no
                // picture was chosen the decode yields null, compressImage throws, and the submit
                // goes on with the text fields.
                getimage(tempFile.toString());
            }catch (Exception e){
            }
            query.put("broke_the_news_id", broke_the_news_id);
            query.put("name", brokeName.getText().toString());
            query.put("address", brokeAddress.getText().toString());
            query.put("organizer", brokeHost.getText().toString());
            query.put("introduction", brokeIntroduction.getText().toString());
            query.put("tel", brokePhone.getText().toString());
            String timeString = brokeTime.getText().toString();
            try {
                // Parsed with the same pattern brokeTime is displayed in and sent in seconds; a
                // ParseException only leaves this key out.
                query.put("event_begin_time", str2Data(timeString, "yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day)).getTime() / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The local path is sent; YetuClient decides how the file is uploaded.
            query.put("image", tempFile.toString());
            YetuClient client = new YetuClient();
            client.brokeEvent(listen, query);
        }
    }

    /**
     * Both outcomes dismiss the dialog created in brokeEvent; only success closes the screen.
     */
    BasicHttpListener listen = new BasicHttpListener() {
        @Override
        public void onFailure(int code, String msg) {
            dialog.dismiss();
            YetuUtils.showCustomTip(getResources().getString(R.string.event_submit_faild) + msg);
        }

        @Override
        public void onSuccess(JSONObject data) {
            dialog.dismiss();
            YetuUtils.showCustomTip(R.string.event_submit_success);
            finish();
        }

        @Override
        public void onHttpSuccess(String result) {
        }
    };

    /**
     * 爆料详情接口
     */
    void eventBrokeDetail(String broke_the_news_id) {
        // type is a fixed value sent with the chosen id.
        Map<Object, Object> params = new HashMap<Object, Object>();
        String type = "16";
        params.put("type", type);
        params.put("broke_the_news_id", broke_the_news_id);
        YetuClient yetuClient = new YetuClient();
        yetuClient.eventBrokeDetail(getBrokelisten, params);
    }

    /**
     * Both outcomes hide the progress bar and show the form again before anything else, so the
     * screen is never left blank.
     */
    BasicHttpListener getBrokelisten = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String result) {
        }

        @Override
        public void onFailure(int code, String msg) {
            loadingProgressBar.setVisibility(View.GONE);
            scrollview.setVisibility(View.VISIBLE);
            YetuUtils.showCustomTip(getResources().getString(R.string.get_edit_message_faild) + msg);
        }

        @Override
        public void onSuccess(JSONObject data) {
            loadingProgressBar.setVisibility(View.GONE);
            scrollview.setVisibility(View.VISIBLE);
            JSONObject data2 = null;
            try {
                // getJSONObject throws when "data" is missing or not an object, which shows the
                // failure tip and keeps the form as it was.
                data2 = data.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
                YetuUtils.showCustomTip(getResources().getString(R.string.get_edit_message_faild));
                return;
            }
            Gson gson = new Gson();
            // A response without a "data" object returns above, so data2 is set here.
            EventBrokeDetailEntity brokeDetailEntity = gson.fromJson(data2.toString(), EventBrokeDetailEntity.class);
            brokeName.setText(brokeDetailEntity.getName());
            brokeAddress.setText(brokeDetailEntity.getAddress());
            brokeHost.setText(brokeDetailEntity.getOrganizer());
            brokePhone.setText(brokeDetailEntity.getTel());
            // Loaded time is in seconds as a string; formatTime turns it into the same text the
            // picker produces.
            brokeTime.setText(formatTime(brokeDetailEntity.getEvent_begin_time()));
            brokeIntroduction.setText(brokeDetailEntity.getIntroduction());
            // Only the displayed image changes; tempFile is untouched, so a later submit still
            // sends whatever path tempFile holds.
            imageLoader.displayImage(brokeDetailEntity.getImage_url(), brokeImg,
                    YetuApplication.optionsEvent, new ImageLoaderCenterListener());
            System.out.println("");
        }
    };

    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    /**
     * 获取格式化的时间
     *
     * @param s 时间戳 秒要转成毫秒
     * @return 格式化的时间
     */
    String formatTime(String s) {
        // Appending "000" to the text multiplies the seconds by 1000, for example "1500" becomes
        // 1500000 ms; text that is not a number throws NumberFormatException.
        Date date = new Date(Long.parseLong(s + "000"));
        String format = "yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /**
     * str转data
     *
     * @param str   时间字符串
     * @param style 格式
     * @return data
     * @throws ParseException
     */
    Date str2Data(String str, String style) throws ParseException {
        // Parses with the default locale and the lenient default, so single-digit month and day
        // values separated by the labels are accepted.
        SimpleDateFormat format = new SimpleDateFormat(style);
        Date d = format.parse(str);
        return d;
    }




    /**
     * 用于处理图片压缩问题
     * @param imagePath
     */
    private void getimage(String imagePath) {
        // Two-pass decode: read only the size first, then decode pixels with a sample size.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, newOpts);// 此时返回bitmap为空
        newOpts.inJustDecodeBounds = false;
        float w = 480;// 这里设置宽度为480f
        float h = 800;// 这里设置高度为800f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // Only the longer side is compared with its bound. For example, a 2000x1000 image gives be
        // = (int)(2000/480) = 4. A square image is scaled by the height bound.
        if (newOpts.outWidth > newOpts.outHeight && newOpts.outWidth > w) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / w);
        } else if (newOpts.outWidth <= newOpts.outHeight && newOpts.outHeight > h) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / h);
        }
        if (be <= 0)
            be = 1;
        // A non-power-of-two value is allowed here; BitmapFactory may round it down to a power of
        // two when decoding.
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, newOpts);
        // 压缩好比例大小后再进行质量压缩
        bitmap = compressImage(bitmap);
        // The old file is deleted and the compressed bitmap written back to the same path as a
        // JPEG at quality 100.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Re-encodes as JPEG, lowering quality by 10 while the size in whole KB is above 100; integer
     * division means up to 103423 bytes still passes, for example 150 KB at 100 goes to 90 and is
     * checked again.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while ( baos.toByteArray().length / 1024>100) {  //循环判断如果压缩后大于100k,则继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the compressed bytes hands the caller a bitmap that carries the JPEG loss.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }
    @Override
    public void onResume() {
        // Starts page tracking under a fixed page name; onPause ends it with the same literal, so
        // the two must stay equal.
        super.onResume();
        MobclickAgent.onPageStart("赛事爆料页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Ends the page tracking begun in onResume, using the same page name.
        super.onPause();
        MobclickAgent.onPageEnd("赛事爆料页面");
        MobclickAgent.onPause(this);
    }
}
