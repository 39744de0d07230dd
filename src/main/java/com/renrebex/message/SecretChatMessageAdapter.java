/*
 * Binds a chat message list to rows in reverse order, so the last element of coll is shown at
 * position 0. Each row holds a text or voice bubble, or a picture, along with the sender's avatar
 * and, where needed, a time header. getItemViewType and getView use the same reversed index, so a
 * row's layout and data always come from the same message. Click handlers play voice files through
 * one shared MediaPlayer, open pictures and avatars in ImagePagerActivity with a shared-element
 * transition, and offer save or copy on long press.
 */
package com.renrebex.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.Message;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.List;

public class SecretChatMessageAdapter extends BaseAdapter {

	public interface IMsgViewType
	{
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	/**
	 * Kept by reference; changes to this list show up after notifyDataSetChanged.
	 */
	private List<Message> coll ;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Only one player exists at a time; recorderPlay releases the previous one first.
	 */
	private MediaPlayer mMediaPlayer;
	// 异步获取图片
	private ImageLoader imageLoader;

	public SecretChatMessageAdapter(Context context, List<Message> coll)
	{
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
	private class ViewHolder
	{
		public ImageView imgSending;
		public TextView tvContent;
		public TextView tvSendTime;
		public ImageView imgSentPic;
		public ImageView imgHeard;
	}
	@Override
	public int getItemViewType(int position)
	{
		// Reversed index: with 5 messages, position 0 maps to index 4 and position 4 to index 0.
		Message entity = coll.get(coll.size() - position - 1);

		// The type chooses the layout: a message addressed to the current user gets the left-hand
		// layout, and any other message gets the right-hand one.
		if (entity.getMessageTo().equals(YetuApplication.getCurrentUserAccount().getUseId()))
		{
			return IMsgViewType.IMVT_COM_MSG;
		}
		else
		{
			return IMsgViewType.IMVT_TO_MSG;
		}
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int size = coll.size();

		final Message entity = coll.get(size - position - 1);
		String idString = YetuApplication.getCurrentUserAccount().getUseId();
		boolean isComMsg = false;
		// Bubble colour depends on the sender instead: a message not sent by the current user
		// counts as incoming.
		if(entity.getMessageFrom().equals(idString)){
			isComMsg = false;
		}else{
			isComMsg=true;
		}
		YetuLog.d("getMessageFrom", "id:"+entity.getMessageFrom());
		YetuLog.d("getMessageTo", "id:"+entity.getMessageTo());

		ViewHolder viewHolder = null;
		int type = getItemViewType(position);
		if (convertView == null)
		{
			switch (type)
			{
				case IMsgViewType.IMVT_COM_MSG:
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
					viewHolder = new ViewHolder();
					viewHolder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
					viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_chatcontent);
					viewHolder.imgSentPic = (ImageView) convertView.findViewById(R.id.imgSentPic);
					viewHolder.imgSending = (ImageView) convertView.findViewById(R.id.imgSending);
					viewHolder.imgHeard = (ImageView) convertView.findViewById(R.id.iv_userhead);
					// The spinner starts only when a new row is inflated at the display position
					// stored in YetuApplication.messageSendingIndex.
					if(position == YetuApplication.messageSendingIndex){
						Animation languageChangeAnim = AnimationUtils.loadAnimation(context, R.anim.progress_round);
						viewHolder.imgSending.startAnimation(languageChangeAnim);
					}
					break;
				case IMsgViewType.IMVT_TO_MSG:
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
					viewHolder = new ViewHolder();
					viewHolder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
					viewHolder.tvContent = (TextView)convertView.findViewById(R.id.tv_chatcontent);
					viewHolder.imgSentPic = (ImageView) convertView.findViewById(R.id.imgSentPic);
					viewHolder.imgSending = (ImageView) convertView.findViewById(R.id.imgSending);
					viewHolder.imgHeard = (ImageView) convertView.findViewById(R.id.iv_userhead);
					if(position == YetuApplication.messageSendingIndex){
						Animation languageChangeAnim = AnimationUtils.loadAnimation(context, R.anim.progress_round);
						viewHolder.imgSending.startAnimation(languageChangeAnim);
					}
					break;
			}
			// The holder is stored on the view so recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String filePath = entity.getMessageFile();
				if(entity.getMessageType()==2){
					recorderPlay(filePath);
				}

			}
		});

		final String userIcon = entity.getMessageIcon();
		viewHolder.imgSentPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String filePath = entity.getMessageFile();
				if(entity.getMessageType()==1){
					Intent intent = new Intent(context, ImagePagerActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("need_what_type", 1);
					ArrayList<UserPhotoDataEntity.PhotoData> list = new ArrayList<UserPhotoDataEntity.PhotoData>();
					UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
					if(filePath.contains("http://")||filePath.contains("https://")){
						photoData.setImage_url(filePath);
					}else{
						photoData.setImage_url("file://"+filePath);
					}
					list.add(photoData);
					bundle.putSerializable("photo_detail", list);
					intent.putExtras(bundle);
					// The "image" + filePath string matches the transition name set on imgSentPic
					// below, which links the two views in the shared-element animation.
					ShareActivityUilt.goShareActivity(
							(Activity) context, intent, v,
							"image" + filePath);
				}

			}
		});
		viewHolder.imgSentPic.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context );
				builder.setTitle("保存" ).setItems(new String[]{"保存图片" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String filePath = entity.getMessageFile();
						if(entity.getMessageType()==1){
							if(!filePath.contains("http://")&&!filePath.contains("https://")){

								filePath = "file://"+filePath ;
							}
							YetuUtils.saveImageSystem(context, filePath);

						}
					}
				});
				builder.show();
				// Returning true consumes the long press, so no click fires after the dialog
				// opens.
				return true;
			}
		});
		// Replaces the click listener set above, because a view holds only one click
		// listener; voice playback is therefore handled here as well.
		viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(entity.getMessageType()==2){
					recorderPlay(entity.getMessageFile());
				}
				if(entity.getFoward_type()!=null&&!entity.getFoward_type().equals("3")&&!entity.getFoward_type().equals("4")){
				}
			}
		});
		viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context );
				builder.setTitle("复制" ).setItems(new String[]{"复制文字" }, new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String contString = entity.getMessageContent();
						ClipboardManager clipboardManager = (ClipboardManager)
								context.getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the raw message content, not the expression-converted text shown
						// in the bubble.
						clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text",contString));
					}
				});
				builder.show();
				return true;
			}
		});
		// Any icon value without an http or https URL, null included, falls back to the default
		// head icon file.
		if(userIcon != null && (userIcon.contains("http://") || userIcon.contains("https://"))){
			imageLoader.displayImage(userIcon, viewHolder.imgHeard,  YetuApplication.optionsBoard);
		}else{
			imageLoader.displayImage(YetuApplication.heardIconFile, viewHolder.imgHeard,  YetuApplication.optionsBoard);
		}
		viewHolder.imgHeard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImagePagerActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("need_what_type", 1);
				ArrayList<UserPhotoDataEntity.PhotoData> list = new ArrayList<UserPhotoDataEntity.PhotoData>();
				UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
				// userIcon may be null here, since the header display above allows for null.
				if(userIcon != null && (userIcon.contains("http://") || userIcon.contains("https://"))){

					photoData.setImage_url(userIcon);
				}else{
					photoData.setImage_url("file://"+userIcon);

				}
				list.add(photoData);
				bundle.putSerializable("photo_detail", list);
				intent.putExtras(bundle);
				ShareActivityUilt.goShareActivity(
						(Activity) context, intent, v, 
						"image"+ userIcon);
			}
		});
		// The time header is hidden by default, because a recycled row may have shown it for
		// another message.
		viewHolder.tvSendTime.setVisibility(View.GONE);
		long m_time = entity.getMessageDate();
		// Position 0, the newest message, always shows its time.
		if(position==0){
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
		}else {
			if((size - position - 2)>=0) {
				long topTime = coll.get(size - position - 2).getMessageDate();
				Log.d("聊天时间", "聊天时间：" + topTime);
				// Compares against the message one index lower in coll, which is shown at the next
				// position. The dates are compared as stored: with 1000 and 1130 the gap is 130,
				// which is over 120, so the header shows.
				if(Math.abs(m_time - topTime)>2*60){
					viewHolder.tvSendTime.setVisibility(View.VISIBLE);
				}
			}
		}
		viewHolder.tvSendTime.setText(DataUtils.covertDataString(m_time));

		// Text is run through the expression converter first; the type checks below then replace
		// or hide it.
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,entity.getMessageContent());
		viewHolder.tvContent.setText(spannableString);

		if(entity.getMessageType()==0){
			viewHolder.imgSentPic.setVisibility(View.GONE);
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			viewHolder.tvContent.setText(spannableString);
			if (isComMsg) {
				viewHolder.tvContent
				.setBackgroundResource(R.drawable.chatfrom_bg);
			} else {
				viewHolder.tvContent
				.setBackgroundResource(R.drawable.chatto_bg);
			}
		}
		if(entity.getMessageType()==2){
			viewHolder.imgSentPic.setVisibility(View.GONE);
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			// Voice rows show the stored length with an "s" suffix, for example 7 becomes "7s".
			viewHolder.tvContent.setText(entity.getMessageFileSize()+"s");
			if (isComMsg) {
				viewHolder.tvContent
				.setBackgroundResource(R.drawable.chatfrom_bg);
			} else {
				viewHolder.tvContent
				.setBackgroundResource(R.drawable.chatto_bg);
			}
		}

		if(entity.getMessageType()==1){
			viewHolder.imgSentPic.setVisibility(View.VISIBLE);
			viewHolder.tvContent.setVisibility(View.GONE);
			String iconString = entity.getMessageFile();
			if(iconString.contains("http")){
				imageLoader.displayImage(iconString, viewHolder.imgSentPic,  YetuApplication.optionsEvent);
			}else{
				imageLoader.displayImage("file://"+iconString, viewHolder.imgSentPic,  YetuApplication.optionsEvent);
			}
		}

		try {
			//for 共享元素的动画效果
			final String TRANSITION_NAME_PIC = "image" + entity.getMessageFile();
			final String TRANSITION_NAME_HEADiCON = "image" + entity.getMessageIcon();
			// setTransitionName exists only from API 21, so older devices get no shared-element
			// names.
			if(Build.VERSION.SDK_INT >= 21){
				viewHolder.imgSentPic.setTag(TRANSITION_NAME_PIC);
				viewHolder.imgSentPic.setTransitionName(TRANSITION_NAME_PIC);		
				viewHolder.imgHeard.setTag(TRANSITION_NAME_HEADiCON);
				viewHolder.imgHeard.setTransitionName(TRANSITION_NAME_HEADiCON);		
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	/**
	 * Releases any current playback before creating a new player, so starting one voice message
	 * stops the previous one.
	 */
	private void recorderPlay(String path) {
		Uri uri = Uri.parse(path);
		mediaPlayReset();

		mMediaPlayer = MediaPlayer.create(context, uri);
		// MediaPlayer.create returns null when the file cannot be opened or prepared, and then
		// nothing plays.
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			Log.d("recorderPlay", "paly start");

		}
	}
	/**
	 * Resets and releases the shared player and clears the field, so a later call does nothing
	 * until something plays again.
	 */
	public void mediaPlayReset(){
		if(mMediaPlayer!=null){
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
