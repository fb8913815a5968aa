/*
 * Wraps one MediaPlayer and one MediaRecorder to record voice clips, play audio files and the
 * default notification sound, record and replay a video through a VideoView, and read clip
 * durations. Both objects are created lazily and dropped by the kill and release methods, so later
 * calls find null and build new ones. The public flags isRecord, isPlaying and isPaused are
 * updated by these methods beside the real player state. outputFile is shared: recording methods
 * set it, and stopRecord and playRecordVideo read it. Player errors come through onError, which
 * defers to an optional outside listener.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import com.cydafen.im.comm.constant.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <音频录制类，音频播放类，视频录制类，视频播放类>
 */
public class MediaManager implements MediaPlayer.OnErrorListener {
	
	/**
	 * At most one recorder exists; beginRecord and startRecordVideo release any previous one
	 * first.
	 */
	private MediaRecorder mediaRecorder;
	/**
	 * The same player serves getTime, playRecord, playNotification and setOnCompetionListener, so
	 * any of them interrupts or resets the others' playback.
	 */
	private MediaPlayer mediaPlayer;
	public boolean isRecord = false;
	/**
	 * This field is distinct from the isPlaying() method, which asks the player itself;
	 * pausePlaying and reStartPlaying leave this field unchanged.
	 */
	public boolean isPlaying = false;
	public boolean isPaused = false;
	/**
	 * Set by the constructors, setPlayPath, beginRecord (with the voice folder prefixed) and
	 * startRecordVideo.
	 */
	private String outputFile;// 保存文件的路径
	private VideoView videoView;
	/**
	 * Set by playRecord before it prepares, so it stays set even when preparing fails; pausing
	 * keeps it, while stopping or releasing clears it.
	 */
	private String mPlayFilePath = null;//当前正在播放内容的路径
    private MediaPlayer.OnErrorListener mOnErrorListener;  


	// 音频录制构造函数
	public MediaManager(String outputFile) {
		this.outputFile = outputFile;
	}

	// 摄像机录制构造函数
	public MediaManager(String outputFile, VideoView videoView) {
		this.outputFile = outputFile;
		this.videoView = videoView;
	}
	// 无参构造函数
	public MediaManager() {
		
	}

	public void setPlayPath(String filePath) {
		this.outputFile = filePath ;
	}
	
	/**
	 * Discards the current player, which stops any playing clip, then prepares a new one on
	 * filePath and returns its length in milliseconds. It returns 0 on failure. The prepared
	 * player is kept, and the flags are left unchanged.
	 */
	public int getTime (String filePath) {
		killMediaPlayer();
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		int duration = 0;
		try {
			mediaPlayer.reset();
			
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			duration = mediaPlayer.getDuration();
		
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		} catch (IllegalStateException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} 
		
		return duration;
	}
	
	/**
	 * Uses its own temporary player and releases it in finally, including after the return, so the
	 * shared player is not touched. The milliseconds are integer-divided into whole seconds: 2500
	 * ms gives 2, and a clip under 1000 ms gives 0, the same value as a failure.
	 */
	public static int getDuration (String path) {
        MediaPlayer mp = new MediaPlayer();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            mp.setDataSource(fis.getFD());
            mp.prepare();
            return mp.getDuration()/1000;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mp.release();
        }
        return 0;
    }

	/**
	 * Exceptions from stop or release are printed and swallowed; if stop throws, the field is not
	 * set to null.
	 */
	public void killMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Neither isRecord nor outputFile is changed here.
	 */
	public void killMediaRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}
    
	/**
	 * Puts the player back into the idle state, where a new data source can be set; the flags and
	 * mPlayFilePath stay as they were.
	 */
	public void reset () {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}
	public void pausePlayRecord () {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			isPlaying = false;
			isPaused = true;
		}
	}
	public void continuePlayRecord () {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			isPlaying = true;
			isPaused = false;
		}
		
	}
	/**
	 * outputFile is a name relative to IM_VOICE_DIR; for example, "a/b.amr" needs the folder
	 * IM_VOICE_DIR/a. The method returns false if that folder cannot be made or if prepare or
	 * start fails, and the recorder is released in the latter case.
	 */
	public boolean beginRecord(String outputFile) {
		boolean result = false;
		killMediaRecorder();
		File dir = new File(Constant.Path.IM_VOICE_DIR + "/" + outputFile).getParentFile();
		if (dir.exists() || dir.mkdirs()) {
			// The recording goes into the voice folder, where its directory was just made.
			this.outputFile = Constant.Path.IM_VOICE_DIR + "/" + outputFile;
			mediaRecorder = new MediaRecorder();
			// MediaRecorder requires this order: audio source, then output format, then encoder.
			// Any listener set through setOnInfoListener must be attached again after this call,
			// because a fresh recorder is built.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// Recording stops by itself after 60000 ms (60 s); the recorder reports this through
			// its info listener.
			mediaRecorder.setMaxDuration(60000);
			mediaRecorder.setOutputFile(this.outputFile);
			try {
				mediaRecorder.prepare();
				mediaRecorder.start();
				isRecord = true;
				result = true;
			} catch (Exception e) {

				isRecord = false;
				killMediaRecorder();
			}
		}
		return result;
	}

	public boolean isRecording() {
		return isRecord;
	}
	/**
	 * Returns the recorded path, or null when stop throws, as MediaRecorder does when it has no
	 * valid data yet. The recorder is not released here. With no recorder, the current outputFile
	 * is returned unchanged.
	 */
	public String stopRecord() {
		if (mediaRecorder != null) {
			isRecord = false;
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return outputFile;
	}

	public String getOutPutFile() {
		return outputFile;
	}

	/**
	 * The player is reset before setDataSource because a data source can only be set in the idle
	 * state. prepare runs synchronously, so the calling thread waits until the file is ready.
	 */
	public void playRecord(String fileToPlayUrl) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		// Routes player errors to onError below, which may hand them on to mOnErrorListener.
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.reset();
		mPlayFilePath = fileToPlayUrl;
		try {

			mediaPlayer.setDataSource(fileToPlayUrl);
			mediaPlayer.prepare();
		
		} catch (IOException e) {
			isPlaying= false;
			isPaused = true;
			e.printStackTrace();
			// Thrown, not returned: callers (ChatAdapter.playSound) reset the voice icon on an exception.
			throw new IllegalStateException(e);

		}
		mediaPlayer.start();// 开始播放
		isPlaying = true;
		isPaused = false;
	}
	/**
	 * 获得当前播放内容的路径
	 * @return
	 */
	public String getPlayFilePath () {
		return this.mPlayFilePath;
	}
	/**
	 * After stop, the player needs preparing again; playRecord does this through reset, so it is
	 * the way to play again.
	 */
	public  void stopPlayRecord() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			isPlaying = false;
			isPaused = false;
		}
		mPlayFilePath = null;
	}
	/**
	 * Also drops the completion listener attached by setOnCompetionListener, which must be set
	 * again afterwards.
	 */
	public void releasePlayer () {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			
		}
		mPlayFilePath = null;
	}

	
	// 开始录制视频
	public void startRecordVideo(View view) throws IOException {
		// Always writes test.mp4 in the external storage root and deletes any earlier copy. It
		// needs the constructor that takes a VideoView, since videoView supplies the preview
		// surface.
		killMediaRecorder();
		outputFile = Environment.getExternalStorageDirectory() + "/test.mp4";
		File file = new File(outputFile);
		if (file.exists()) {
			file.delete();
		}
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setPreviewDisplay(videoView.getHolder().getSurface()); // 必须要
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// The output format must be set after the sources and before the size, frame rate and
		// encoders. The settings give 320x200 at 15 fps, H.264 video with AMR-NB audio, and a
		// 30000 ms (30 s) cap.
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); // 先输出格式
		mediaRecorder.setVideoSize(320, 200);
		mediaRecorder.setVideoFrameRate(15);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setMaxDuration(30000);
		mediaRecorder.setOutputFile(outputFile);
		mediaRecorder.prepare();
		mediaRecorder.start();// 开始录制
	}

	// 结束录制
	public void stopRecordVideo(View view) {
		// Stops the video without releasing the recorder; the next startRecordVideo or
		// killMediaRecorder releases it.
		if (mediaRecorder != null) {
			mediaRecorder.stop();
		}
	}

	// 开始播放
	public void playRecordVideo(View view) {
		// Plays whatever outputFile holds at this moment, normally the test.mp4 written by
		// startRecordVideo.
		File file = new File(outputFile);
		videoView.setVideoURI(Uri.fromFile(file));
		videoView.requestFocus();// 需要
		videoView.start();
	}

	// 结束播放
	public void stopPlayRecordVideo(View view) {
	}
	
	public boolean isPlaying () {
		if (mediaPlayer != null ) {
			return mediaPlayer.isPlaying();
		}
		return false;
		
	}
	
	/**
	 * Returns true whenever a player exists and leaves isPlaying and isPaused unchanged.
	 */
	public boolean pausePlaying () {
		boolean isPause = false;
		if (mediaPlayer != null) {
			
			mediaPlayer.pause();
			isPause = true;
		}
		return isPause;
	}
	
	/**
	 * Clears isPaused even when no player exists, and does not set isPlaying.
	 */
	public void reStartPlaying () {
		if (mediaPlayer != null) {
			
			mediaPlayer.start();
		}
		isPaused = false;
		
	}
	
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}
	
	/**
	 * Creates the player if needed so that the listener is attached before playback. The wrapper
	 * clears isPlaying before passing the event on. getTime and releasePlayer discard the player
	 * together with this listener.
	 */
	public void setOnCompetionListener(final MediaPlayer.OnCompletionListener listener) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener () {

			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlaying = false;
				listener.onCompletion(mp);
			}

		});
	}
	
	/**
	 * Takes effect only while a recorder exists, so it has to be called after beginRecord.
	 */
	public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
		if (mediaRecorder != null) {
			mediaRecorder.setOnInfoListener(listener);
		}
	}
	
	
	/**
	 * Uses the shared player, so a clip that is playing is reset and replaced. Nothing plays when
	 * the notification volume is 0. The flags and mPlayFilePath are left unchanged.
	 */
	public void playNotification(Context c) {
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
		}
		try {
			
			mediaPlayer.setDataSource(c, notification);
			AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				mediaPlayer.setLooping(false);
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the peak amplitude sampled since the previous call, or 0 when no recorder exists.
	 */
	public int getAmplitude () {
		if (mediaRecorder != null) {
			return mediaRecorder.getMaxAmplitude();
		}
		return 0;
	}

	/**
	 * Returning false causes MediaPlayer to call its completion listener next. Without an outside
	 * listener, the result is false and both flags are cleared here.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		boolean result = false;
		 if ( mOnErrorListener != null ) {
	           result = mOnErrorListener.onError(mp, what, extra);  
	        } else {
	        	isPlaying = false;
	        	isPaused = false;
	        }
		 return result;
	}

}
