/*
 * Records microphone audio to an AMR-NB file and tells a listener when the recorder reports that
 * its maximum duration was reached. recordStart sets up a MediaRecorder, starts it and returns the
 * output path, or null if external storage is not mounted or setup fails. recorderStop ends the
 * recording and releases the recorder. mIsRecording is true only between a successful start and
 * the release.
 */
package com.renrebex.message;

import android.media.MediaRecorder;

import com.renrebex.utils.StorageUtil;

import java.io.File;

public class RecorderHelper {

	private MediaRecorder mRecorder;
	private OnTimeLimitListener mTimeLimitListener;
	private boolean mIsRecording = false;

	public interface OnTimeLimitListener {
		void onRecordComplete();
	}

	public void setOnTimeLimitListener(OnTimeLimitListener listener) {
		if (listener != null) {
			// A null listener is ignored, so an earlier listener stays in place.
			mTimeLimitListener = listener;
		}
	}

	/**
	 * 
	 * @Description 返回目标文件路径
	 * @return
	 */
	public String recordStart() {
		String dstFilePath = null;
		if (!StorageUtil.isExtMediaMounted()) {
			return dstFilePath;
		}

		// Any file already at the temp path is deleted, so a stale recording is not left where the
		// new one will be written.
		File dstFile = new File(AudioManager.getInstance().getTempFilePath(
				null));
		if (dstFile.exists()) {
			dstFile.delete();
		}

		try {
			dstFilePath = dstFile.getAbsolutePath();
			if (mRecorder == null) {
				recorderRelease();
				mRecorder = new MediaRecorder();
			}
			// MediaRecorder needs the source, format, encoder and output file set in this order,
			// all before prepare.
			mRecorder
					.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(dstFilePath);

			mRecorder.setMaxDuration(60 * 1000 * 1000);

			mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					// Stops the recording and notifies the listener only for the max-duration
					// event, and only if the recorder has not already been released.
					if (mr != null
							&& what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
							&& mRecorder != null) {
						recorderStop();
						if (mTimeLimitListener != null) {
							mTimeLimitListener.onRecordComplete();
						}
					}
				}
			});

			mRecorder.prepare();
			mRecorder.start();
			mIsRecording = true;
		} catch (Exception e) {
			// Any failure in setup, prepare or start releases the recorder and returns null, so
			// callers must treat null as "not recording".
			dstFilePath = null;
			recorderRelease();
		}

		return dstFilePath;
	}

	private void recorderRelease() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
			mIsRecording = false;
		}
	}


	public void recorderStop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
				recorderRelease();
			} catch (IllegalStateException e) {

			}
		}
	}

	public boolean getIsRecording() {
		return mIsRecording;
	}
}
