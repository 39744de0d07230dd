/*
 * Lets the user crop a picture by dragging and pinch-zooming it under a fixed ClipView window,
 * then saves the crop over the file it came from. The intent supplies the path in tempFile and
 * optionally bgHeight or eventHeadW/eventHeadH, which choose the window shape; ClipView and
 * getBitmap use the same three cases so the mask and the cut match. The image is decoded
 * downsampled off the main thread and scaled to cover the default square window. Saving
 * screenshots the whole window, cuts out the window region shifted by the status and title bar
 * heights, writes it as JPEG over tempFile and returns result code 103.
 */
package com.renrebex.locus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.LogT;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.PhoneInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ClipPictureActivity extends ModelActivity implements View.OnTouchListener, View.OnClickListener
{

	/**
	 * Created in initView with mkdir, which does nothing if the directory already exists.
	 */
	private static final File POI_IMAGE_TMP = new File(
			Environment.getExternalStorageDirectory() + "/uploadtemp");

	private static final File YETU_PIC = new File(
			Environment.getExternalStorageDirectory() + "/yetu");

	ImageView srcPic;
	/**
	 * matrix is the image's current transform; savedMatrix is a snapshot taken when a gesture
	 * starts, so each move is applied to the snapshot rather than piling onto the previous move.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	private Button firstButton;
	private int bgHeight;
	private int eventHeadW;
	private int eventHeadH;
	/**
	 * Touch mode: 0 none, 1 one-finger drag, 2 two-finger zoom.
	 */
	int mode = 0;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	ClipView clipview;
	private Bitmap finalBitmap;
	/**
	 * Set by getBarHeight and added to ClipView coordinates to turn them into screenshot
	 * coordinates.
	 */
	int statusBarHeight = 0;
	int titleBarHeight = 0;
	private String tempFile;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		initView();
	}

	private void initView()
	{
		
		setFirstTitle(0, getString(R.string.cancel));
		setCenterTitle(0, getString(R.string.cut_icons));
		
		tempFile = getIntent().getStringExtra("tempFile");
		bgHeight = getIntent().getIntExtra("bgHeight", 0);
		
		eventHeadW = getIntent().getIntExtra("eventHeadW", 0);
		eventHeadH = getIntent().getIntExtra("eventHeadH", 0);
		
		firstButton = getFirstButton(R.color.green, getString(R.string.save), 0);
		firstButton.setTextColor(getResources().getColor(R.color.gray_666666));
		firstButton.setOnClickListener(this);
		// Only recolors the save text while pressed; returning false lets the tap still reach
		// onClick.
		firstButton.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						firstButton.setTextColor(getResources().getColor(R.color.greenolder));
						break;
					case MotionEvent.ACTION_UP:
						firstButton.setTextColor(getResources().getColor(R.color.gray_999999));
						break;
				
				}
				return false;
			}
		});
		
		srcPic = (ImageView) findViewById(R.id.src_pic);

		srcPic.setOnTouchListener(this);
		POI_IMAGE_TMP.mkdir();

		clipview = (ClipView) findViewById(R.id.clipview);
		// bgHeight takes precedence over the event head size; with neither set ClipView draws its
		// default square.
		if (bgHeight != 0)
		{
			clipview.setBgHeight(bgHeight);
			clipview.invalidate();
		}
		else if (eventHeadH != 0 || eventHeadW != 0)
		{
			clipview.setEventHeadH(eventHeadH);
			clipview.setEventHeadW(eventHeadW);
			clipview.invalidate();
		}
		initImageShow();

	}

	private void initImageShow()
	{
		// Bar heights are read before decoding because compressImage sizes the decode with them,
		// and read again afterwards if the status bar height was still 0.
		getBarHeight();
		new AsyncTask<Void, Void, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(Void... params)
			{
				return compressImage(new File(tempFile));
			}

			@Override
			protected void onPostExecute(Bitmap bitmap)
			{
				if (bitmap == null)
				{
					return;
				}
				if (statusBarHeight == 0)
				{
					getBarHeight();
				}
				ClipPictureActivity.this.srcPic.setImageBitmap(bitmap);
				float srcPicW = bitmap.getWidth();
				float srcPicH = bitmap.getHeight();
				float zoom;
				float zoomX;
				float zoomY;

				float screenW = PhoneInfo.getScreenWidth();
				float screenH = PhoneInfo.getScreenHeight() - titleBarHeight - statusBarHeight;
				// scale so the picture covers the 3/4-width clip square
				float w = PhoneInfo.getScreenWidth() / 8 * 6;
				zoomX = w / srcPicW;
				zoomY = w / srcPicH;

				// The larger zoom makes the shorter side equal w, so the picture covers the
				// window; with w 810 and a 1000x750 bitmap, zoomX is 0.81 and zoomY 1.08, giving
				// 1080x810.
				if (zoomX > zoomY)
				{
					zoom = zoomX;
				} else
				{
					zoom = zoomY;
				}
				matrix.setScale(zoom, zoom, 0, 0);

				// Centers the scaled picture in the area below the bars.
				matrix.postTranslate((screenW - srcPicW * zoom) / 2,
						(screenH - srcPicH * zoom) / 2);

				ClipPictureActivity.this.srcPic.setImageMatrix(matrix);
			}
		}.execute();
	}

	/** 点触事件处理 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ImageView view = (ImageView) v;
		// Masking with ACTION_MASK drops the pointer index, so second-finger down and up events
		// match the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		// 主点按下
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				Log.d("11", "mode=DRAG");
				mode = 1;
				break;
			// 副点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				Log.d("11", "oldDist=" + oldDist);
				// Fingers closer than 10 pixels don't start a zoom, which keeps the scale ratio
				// away from a near-zero divisor.
				if (oldDist > 10f)
				{
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = 2;
					Log.d("11", "mode=ZOOM");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				Log.d("11", "mode=NONE");
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == 1)
				{
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x,
							event.getY() - start.y);
				} else if (mode == 2)
				{
					float newDist = spacing(event);
					Log.d("11", "newDist=" + newDist);
					if (newDist > 10f)
					{
						matrix.set(savedMatrix);
						// Scale is relative to the finger distance at gesture start and centered
						// on the midpoint then, so spreading from 100 to 150 pixels gives 1.5
						// times the saved matrix.
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				break;
		}
		view.setImageMatrix(matrix);
		return true;
	}

	/** 两点的距离 */
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 两点的中点 */
	private void midPoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void onClick(View v)
	{
		final Bitmap clipBitmap = getBitmap();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		clipBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);

		try
		{
			// Overwrites the source file with the crop at JPEG quality 80; a write failure is only
			// printed and the result is still returned.
			FileOutputStream stream2 = new FileOutputStream(tempFile);
			clipBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream2);
			stream2.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Intent i = new Intent();
		i.setClass(getApplicationContext(), ActivityMarkStoreCreateOne.class);

		i.putExtra("tempFile", tempFile);

		setResult(103, i);
		finish();
	}

	private Bitmap getBitmap()
	{
		Bitmap bitMap = takeScreenShot();

		int clipH;
		int clipW;
		// The window is in ClipView coordinates while the screenshot covers the whole window, so y
		// gets the title and status bar heights added, which assumes ClipView starts right below
		// the title bar.
		int W = clipview.getWidth();
		int H = clipview.getHeight();
		if (bgHeight != 0)
		{
			finalBitmap = Bitmap
					.createBitmap(bitMap,
							0,
							(H-bgHeight)/2 + titleBarHeight  + statusBarHeight ,
							W, bgHeight);
		} else if(eventHeadH != 0 || eventHeadW != 0){
			
			clipH = eventHeadH;
			clipW = eventHeadW;
			int clipX = (W - clipW)/2;
			int clipY = (H - clipH)/2;
			finalBitmap = Bitmap
					.createBitmap(bitMap,
							clipX,
							clipY + titleBarHeight  + statusBarHeight ,
							clipW, clipH);
		}
		else
		{		
			if (statusBarHeight == 0)
			{
				// Falls back to 75 pixels when the visible frame reported no status bar height.
				statusBarHeight = 75;
			}
			// Default window: a square three quarters of the view width, centered; with W 1080 and
			// H 1600 it is 810 wide at x 135 and y 395 before the bar offset.
			clipH = clipW = W * 3 / 4;
			int clipX = W / 8;
			int clipY = (H-W*3/4)/2;
			
			finalBitmap = Bitmap
					.createBitmap(bitMap,
							clipX, clipY +titleBarHeight + statusBarHeight,
							clipW, clipH);
		}
		return finalBitmap;
	}
	
	private void getBarHeight(){
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height, and the title
		// bar as 48dp.
		statusBarHeight = frame.top;
		
		titleBarHeight = UIHelper.dip2px(this,48);
		LogT.d("statusBarHeight = "+statusBarHeight+", titleBarHeight = "+titleBarHeight);
	}

	private Bitmap takeScreenShot()
	{
		View view = getWindow().getDecorView();
		// The decor view's drawing cache holds the whole window as displayed, bars included.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		return b1;
	}

	public Bitmap compressImage(File imgFullPath)
	{
		BitmapFactory.Options option = new BitmapFactory.Options();
		// The first decode reads only the size; the second decodes pixels with the sample size
		// chosen below.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFullPath.getAbsolutePath(), option);
		option.inJustDecodeBounds = false;
		
		float w = option.outWidth;
		float h = option.outHeight;
		float maxW = PhoneInfo.getScreenWidth();
		float maxH = PhoneInfo.getScreenHeight() - titleBarHeight -statusBarHeight;

		// Sample size is the rounded larger ratio; a 3000x4000 image on a 1080x1700 area gives
		// 2.78 and 2.35, so 3, and a ratio rounding below 1 decodes at full size.
		float wRatio = w / maxW;
		float hRatio = h / maxH;

		int ratio = 1; 
		if (wRatio > hRatio)
		{
			ratio = Math.round(wRatio);
		}
		else
		{
			ratio = Math.round(hRatio);
		}
		 option.inSampleSize = ratio;
		Bitmap bitmap = BitmapFactory.decodeFile(imgFullPath.getAbsolutePath(),
				option);

		return bitmap;

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK and no crop; the method returns false for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_OK);
			finish();
		}
		return false;
	}
}
