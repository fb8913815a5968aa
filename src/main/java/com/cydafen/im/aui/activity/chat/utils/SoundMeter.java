package com.cydafen.im.aui.activity.chat.utils;

import android.media.MediaRecorder;

import com.cydafen.im.comm.constant.Constant;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice clip as AMR into the chat voice folder and reports the microphone level.
 */
public class SoundMeter {
	/** getMaxAmplitude() runs to 32767; this scale gives levels 0 to 12 for RecordView. */
	private static final double AMP_SCALE = 2700.0;

	private MediaRecorder mRecorder = null;

	/**
	 * @param name file name under Constant.Path.IM_VOICE_DIR
	 */
	public void start(String name) {
		if (mRecorder != null) {
			return;
		}
		File dir = new File(Constant.Path.IM_VOICE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(dir.getAbsolutePath() + File.separator + name);
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			release();
		} catch (RuntimeException e) {
			e.printStackTrace();
			release();
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			release();
		}
	}

	private void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	public double getAmplitude() {
		if (mRecorder != null) {
			try {
				return mRecorder.getMaxAmplitude() / AMP_SCALE;
			} catch (RuntimeException e) {
				return 0;
			}
		}
		return 0;
	}
}
