/*
 * Records up to one minute of MP4 video with audio from the camera opened by Camera.open(), then
 * hands back the file's details and closes the screen. Startup opens the camera and picks a
 * preview size: a stored size if one exists, else the smallest usable 16:9 or 4:3 size, else the
 * camera default. It then adds a SurfaceView sized to fit; its surfaceCreated callback starts the
 * preview. The record button toggles start and stop through its view tag. A failed start reopens
 * the camera with the next candidate size and re-clicks record until every size has been tried.
 */
package com.cydafen.im.aui.activity.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseActivity;
import com.cydafen.im.aui.activity.video.utils.Storage;
import com.cydafen.im.aui.activity.video.utils.VideoUtils;
import com.cydafen.im.comm.utils.MediaManager;
import com.cydafen.im.comm.utils.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 录制视频
 */
@SuppressWarnings("deprecation")
public class VideoRecordActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Hard cap on recording length in milliseconds; it is passed to setMaxDuration, and reaching
	 * it stops the recording through the info listener.
	 */
	private static final int ONE_MINUTE = 60 * 1000;

	/**
	 * 50,000 ms: from here until the one-minute cap, the elapsed-time view blinks as a warning.
	 */
	private static final int ONE_MINUTE_NEARLY = ONE_MINUTE - 10 * 1000;

	private SurfaceView mSurfaceview;

	private SurfaceHolder mSurfaceHolder;

	private MediaRecorder mMediaRecorder;

	private View mStartRecordView;

	private Chronometer mChronometerView;

	private View mRecordTimeParentView;

	private PhoneOrientationEventListener mOrientationEventListener;

	/**
	 * Last rounded device orientation in degrees; -1 means no reading yet, which makes
	 * roundOrientation accept the first reading.
	 */
	private int mOrientation = -1;

	private String mPath;

	private String mThumbPath;

	private boolean mIsStartRecorded;

	/**
	 * Video bit rate in bits per second; a full minute at 1,100,000 bps is about 8.25 MB of video
	 * data.
	 */
	private int mBitRateBase = 1100000;

	private Camera mCamera;

	private View mFlashView;

	private int mProgressValue = 10;

	private SeekBar mCameraFocus;

	/**
	 * Set after a failed start so that the next surfaceCreated re-clicks record automatically with
	 * a new size.
	 */
	private boolean mNeedFindFitSize;

	/**
	 * Counts size searches in initCamera; once it exceeds mAllSizeNums, the automatic retry gives
	 * up and finishes.
	 */
	private int mTryCount;

	private int mWidth;

	private int mHeight;

	/**
	 * Preview size captured from the first search and used when no 16:9 or 4:3 candidate remains.
	 */
	private Camera.Size mDefaultSize;

	private int mAllSizeNums;

	/**
	 * Every preview size this instance has applied, so that each new search skips the ones already
	 * tried.
	 */
	private LinkedList<Camera.Size> mUnspportSize = new LinkedList<Camera.Size>();
	
	/**
	 * Width and height stored by VideoUtils from an earlier successful recording; -1 means none,
	 * so initCamera searches for a size.
	 */
	private int mUsedWidth = -1;
	
	private int mUsedHeight = -1;
	
	private PreferencesUtil util;
	
	/**
	 * Read from the "flag_data" extra; it chooses between back2Form and launchVideoForm after a
	 * recording stops.
	 */
	private boolean mIsRerecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the screen on for the whole session so that it does not sleep during a recording
		// of up to a minute.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_record);
		util = new PreferencesUtil(this);
		mOrientationEventListener = new PhoneOrientationEventListener(this);
		mIsRerecord = getIntent().getBooleanExtra("flag_data", false);
		init();
	}

	private void init() {
		mStartRecordView = (View) findViewById(R.id.rec_start);
		mStartRecordView.setOnClickListener(this);
		mFlashView = (View) findViewById(R.id.enable_record_flash);
		mFlashView.setOnClickListener(this);
		// The tag holds the flash state and starts true, so initCamera turns the torch on at first
		// open.
		mFlashView.setTag(true);
		mRecordTimeParentView = (View) findViewById(R.id.record_time);
		mChronometerView = (Chronometer) findViewById(R.id.duration);
		// The tag stores a Runnable that toggles visibility; the tick listener posts it to undo
		// its own toggle 500 ms later.
		mChronometerView.setTag(actionchangedVisible());
		mChronometerView
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometer) {
						long time = SystemClock.elapsedRealtime()
								- chronometer.getBase();
						// Between 50 and 60 seconds, each tick hides or shows the time view, and
						// the posted runnable flips it back half a second later, so it blinks once
						// per second.
						if (time > ONE_MINUTE_NEARLY && time < ONE_MINUTE) {
							showVisible();
							mChronometerView.postDelayed(
									(Runnable) mChronometerView.getTag(), 500);
						}
					}
				});

		mCameraFocus = (SeekBar) findViewById(R.id.camera_focus);
		mCameraFocus.setOnSeekBarChangeListener(this);
		// A non-null stored size bypasses the size search in initCamera.
		Rect r = VideoUtils.getRecordSize(VideoRecordActivity.this);
		if (r != null) {
			mUsedWidth = r.width();
			mUsedHeight = r.height();
		}
		startCamera();
	}

	private Runnable actionchangedVisible() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				showVisible();
			}
		};
		return runnable;
	}

	/**
	 * Flips the elapsed-time view between GONE and VISIBLE; any other state, such as INVISIBLE, is
	 * treated as shown and becomes GONE.
	 */
	void showVisible() {
		int visible = mRecordTimeParentView.getVisibility();
		if (visible == View.GONE) {
			mRecordTimeParentView.setVisibility(View.VISIBLE);
		} else {
			mRecordTimeParentView.setVisibility(View.GONE);
		}
	}

	private void startCamera() {
		try {
			initCamera();
		} catch (IOException e) {
			e.printStackTrace();
			// Without a camera the screen cannot work, so it closes.
			finish();
		}
	}

	private void initCamera() throws IOException {
		Log.i("may", "VideoRecordActivity, initCamera.");
		// The camera is opened only once per lifecycle; release() nulls it so that onRestart opens
		// it again.
		if (mCamera == null) {
			try {
				mCamera = Camera.open();
				if (mCamera == null) {
					throw new IOException("init camera failed.");
				}
				mCamera.setDisplayOrientation(0);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException("failed to open camera.");
			}
		}
		Camera.Parameters parameters = mCamera.getParameters();
		Camera.Size size;
		// The stored size is written into the Size object returned by getPreviewSize, and that
		// object is then applied below.
		if (mUsedWidth != -1 && mUsedHeight != -1) {
			size = parameters.getPreviewSize();
			size.width = mUsedWidth;
			size.height = mUsedHeight;
		} else {
			mTryCount++;
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			mAllSizeNums = sizes.size();
			if (mDefaultSize == null) {
				mDefaultSize = parameters.getPreviewSize();
			}
			List<Camera.Size> fitSize = new LinkedList<Camera.Size>();
			float ratioFlag = 16f / 9f;
			// First pass: 16:9 sizes with heights strictly between 400 and 720, e.g. 1280x720 is
			// excluded but 960x540 qualifies.
			findFitSize(sizes, 720, 400, ratioFlag, fitSize, mUnspportSize);
			if (fitSize.isEmpty()) {
				ratioFlag = 4f/3f;
				// Fallback pass: 4:3 sizes with heights strictly between 400 and 600, e.g.
				// 640x480.
				findFitSize(sizes, 600, 400, ratioFlag, fitSize, mUnspportSize);
				if (fitSize.isEmpty()) {
					size = mDefaultSize;
				} else {
					size = fitSize.get(0);
				}
			} else {
				size = fitSize.get(0);
			}
		}
		
		mWidth = size.width;
		mHeight = size.height;
		// Records the chosen size as tried, so that a retry after a failed start picks a different
		// one.
		mUnspportSize.add(size);
		parameters.setPreviewSize(size.width, size.height);
		// Reapplies the flash state kept in the button tag, so a camera reopened in onRestart
		// keeps the user's choice.
		if ((Boolean) mFlashView.getTag()) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		} else {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}

		if (parameters.isZoomSupported()) {
			mCameraFocus.setMax(parameters.getMaxZoom());
		} else {
			mCameraFocus.setVisibility(View.GONE);
		}

		try {
			mCamera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		// The surface is resized to fit the screen for the chosen size, and any earlier surface is
		// removed so that only one SurfaceView is ever attached.
		Rect rect = VideoUtils.computeFitSize(this, size.width, size.height);
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		LinearLayout.LayoutParams paramsss = new LinearLayout.LayoutParams(
				rect.width(), rect.height());

		mSurfaceview = new SurfaceView(this);
		container.addView(mSurfaceview, paramsss);
		SurfaceHolder holder = mSurfaceview.getHolder();
		// Preview starts in surfaceCreated, not here, because the surface is not ready until the
		// view is laid out.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	/**
	 * Collects candidates in fitSize ordered so that index 0 always holds the smallest height,
	 * ties going to the earliest size. Each size is inserted before the first entry that is
	 * taller. A size taller than every entry is not added, which never displaces the minimum.
	 */
	private void findFitSize(List<Camera.Size> sizes, int max, int min,
			float ratio3, List<Camera.Size> fitSize, LinkedList<Camera.Size> unspport) {
		for (Camera.Size s : sizes) {
			boolean unspportFlag = false;
			int h = s.height;
			float w = s.width;
			float r = w / h;
			if (h >= max) {
				continue;					// 高度太大的分辨率
			}
			if (h <= min) {
				continue;					// 高度太小的分辨率
			}
			// The aspect ratio must match within 0.001, e.g. 960/540 = 1.7778 matches 16/9.
			if (!(Math.abs(r - ratio3) < 0.001f)) {
				continue;					// 比例不符的分辨率
			}
			for (Camera.Size s1 : unspport) {
				if (s.width == s1.width && s.height == s1.height) {
					unspportFlag = true;
					break;
				}
			}
			if (unspportFlag) {
				continue;					// 之前测试过的不适合的分辨率
			}
			if (fitSize.isEmpty()) {
				fitSize.add(s);
			} else {
				for (Camera.Size s1 : fitSize) {
					if (h < s1.height) {
						fitSize.add(fitSize.indexOf(s1), s);
						break;
					}
				}
			}
		}
	}

	private void setCameraHolder(final SurfaceHolder holder) throws IOException {
		Log.i("may", "VideoRecordActivity, setCameraHolder. flag: "
				+ mNeedFindFitSize);
		mCamera.setPreviewDisplay(holder);
		mCamera.startPreview();
		// After preview starts, a retry pending from a failed start re-clicks record 400 ms later,
		// plus a 200 ms pause. It finishes instead once the search count exceeds the number of
		// supported sizes.
		mStartRecordView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mNeedFindFitSize) {
					if (mTryCount > mAllSizeNums) {
						finish();
					} else {
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mStartRecordView.performClick();
					}
				}
			}
		}, 400);

	}

	private void initRecorder() {
		Log.i("may", "VideoRecordActivity, initRecorder.");
		if (mCamera == null) {
			Log.e("may", "initRecorder: camera is null.");
			return;
		}
		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
		}
		// The camera must be unlocked before MediaRecorder can take it; release() locks it again
		// before releasing it.
		mCamera.unlock();
		mMediaRecorder.setCamera(mCamera);
		mMediaRecorder.setMaxDuration(ONE_MINUTE);
		mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				switch (what) {
				case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
					mStartRecordView.performClick();
					break;
				}
			}
		});
		// MediaRecorder needs its sources set before the output format, and setProfile sets the
		// format and encoders after them, so this order matters.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		setProfile(mWidth, mHeight);
		mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

		// Each recording gets a new file named with the current time in milliseconds.
		mPath = initPath() + "/" + System.currentTimeMillis() + ".mp4";
		mMediaRecorder.setOutputFile(mPath);

		try {
			// Failures here are only logged; a recorder left unprepared makes start() throw, which
			// startRecord catches to retry with another size.
			mMediaRecorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setProfile(int width, int height) {
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

		mMediaRecorder.setVideoFrameRate(30);
		mMediaRecorder.setVideoSize(width, height);
		int bitRate = mBitRateBase;
		mMediaRecorder.setVideoEncodingBitRate(bitRate);
		mMediaRecorder
				.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

		mMediaRecorder.setAudioChannels(1);
		mMediaRecorder.setAudioSamplingRate(48000);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

		// Caps the file at available space minus 50,000,000 bytes of reserve, e.g. 2,000,000,000
		// free gives a 1,950,000,000-byte limit.
		long maxSpace = Storage.getAvailableSpace() - 50000000L;
		mMediaRecorder.setMaxFileSize(maxSpace);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rec_zoom_plus:
			// SeekBar clamps progress to 0..max, so the plus and minus buttons stop at the zoom
			// limits.
			mCameraFocus.setProgress(mCameraFocus.getProgress() + 1);
			mCameraFocus.setThumbOffset(mCameraFocus.getProgress());
			zoom(mCameraFocus.getProgress());
			break;
		case R.id.rec_zoom_minus:
			mCameraFocus.setProgress(mCameraFocus.getProgress() - 1);
			mCameraFocus.setThumbOffset(mCameraFocus.getProgress());
			zoom(mCameraFocus.getProgress());
			break;
		case R.id.rec_start:
			recordChecked(v);
			break;
		case R.id.enable_record_flash:
			boolean enabled = (Boolean) v.getTag();
			if (enabled) {
				Camera.Parameters parameter = mCamera.getParameters();
				// 闪光灯关闭
				parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameter);
				v.setTag(false);
			} else {
				Camera.Parameters parameter = mCamera.getParameters();
				// 闪光灯打开
				parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(parameter);
				v.setTag(true);
			}
			break;
		}
	}

	/**
	 * A tag of null or false starts recording and true stops it. After a successful stop the tag
	 * is cleared to null. A stop that yields no info closes the screen.
	 */
	private void recordChecked(View v) {
		Object obj = v.getTag();
		if (obj == null) {
			v.setTag(true);
			startRecord();
		} else if ((Boolean) obj) {
			v.setTag(false);
			VideoInfo info = stopRecord();
			if (info == null) {
				finish();
			} else {
				if (mIsRerecord) {
					back2Form(info);
				} else {
					launchVideoForm(info);
				}
				reset(v);
			}
		} else {
			v.setTag(true);
			startRecord();
		}
	}

	private void launchVideoForm(VideoInfo view) {
		finish();
	}

	private void reset(View v) {
		v.setTag(null);
	}

	private void back2Form(VideoInfo info) {
		finish();
	}

	private void checkThumbPath(VideoInfo info) {
		if (TextUtils.isEmpty(info.thumbPath)) {
			saveFirstFrame(info);
		}
	}

	/**
	 * Takes the frame at 1,000,000 µs (one second) and saves it as a JPEG at quality 80 under the
	 * thumb folder. Its path is stored in info.thumbPath only when a frame exists.
	 */
	private void saveFirstFrame(VideoInfo info) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		FileOutputStream fos = null;
		try {
			mmr.setDataSource(info.path);
			Bitmap videoFrame = mmr.getFrameAtTime(1000000);

			if (videoFrame == null) {
				return;
			}
			String path = getCurrentThumbPath();
			info.thumbPath = path;

			fos = new FileOutputStream(path);
			videoFrame.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void startRecord() {
		Log.d("may", "start record.");
		try {
			initRecorder();
			mMediaRecorder.start();
			mChronometerView.setBase(SystemClock.elapsedRealtime());
			mChronometerView.start();
			mIsStartRecorded = true;
			// A size that recorded successfully is stored only when it came from the search, so
			// later sessions skip the search.
			if (mUsedWidth == -1 && mUsedHeight == -1) {
				VideoUtils.setRecordSize(this, mWidth, mHeight);
			}
		} catch (Exception e) {
			Log.e("may", "VideoRecordActivity, startRecord error.");
			e.printStackTrace();
			// 当前尺寸无法录制，换下一个预览尺寸重试
			mNeedFindFitSize = true;
			mUsedWidth = -1;
			mUsedHeight = -1;
			if (mCamera != null) {
				mCamera.stopPreview();
				try {
					mCamera.reconnect();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			reset(mStartRecordView);
			startCamera();
			mMediaRecorder.reset();
		}
	}

	/**
	 * Returns null when no output path is pending, for example on a second stop.
	 */
	private VideoInfo stopRecord() {
		Log.d("may", "stop record.");
		VideoInfo conf = stopMediaRecorder();
		return conf;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mOrientationEventListener.enable();
		Log.d("may", "onResume.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		mOrientationEventListener.disable();
		// Leaving the screen releases the camera and discards any recording in progress, and the
		// cleared tag makes the next click start fresh.
		release();
		reset(mStartRecordView);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		startCamera();
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
		System.exit(0);
	}

	/**
	 * Any file still pending in stopMediaRecorder belongs to an unfinished recording, so it is
	 * deleted. After a normal stop mPath is already null, and the saved file is kept.
	 */
	private void release() {
		Log.i("may", "VideoRecordActivity release.");
		VideoInfo info = stopMediaRecorder();
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
		if (info != null && !TextUtils.isEmpty(info.path)) {
			File f = new File(info.path);
			f.delete();
		}
	}

	/**
	 * Stops and releases the recorder only if start succeeded, ignoring the RuntimeException that
	 * stop() throws when too little was recorded. It then builds the VideoInfo from the file on
	 * disk and clears mPath so that the same file is not reported twice.
	 */
	private VideoInfo stopMediaRecorder() {
		if (mChronometerView != null) {
			mChronometerView.stop();
		}
		VideoInfo conf = null;
		if (mMediaRecorder != null) {
			if (mIsStartRecorded) {
				mIsStartRecorded = false;
				try {
					mMediaRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
			if (TextUtils.isEmpty(mPath)) {
				conf = null;
			} else {
				conf = new VideoInfo();
				conf.width = mWidth;
				conf.height = mHeight;
				conf.duration = MediaManager.getDuration(mPath);
				conf.path = mPath;
				conf.thumbPath = mThumbPath;
				conf.size = new File(mPath).length();
				conf.length = VideoUtils.getFitLen(conf.size);
				conf.dr = VideoUtils.switchDuration(conf.duration);
				conf.progress = mProgressValue;
				conf.date = System.currentTimeMillis();
				mPath = null;
			}
		}
		return conf;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mSurfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("may", "surface create.");
		mSurfaceHolder = holder;
		try {
			// Preview starts as soon as the new surface exists, and setCameraHolder also runs any
			// pending automatic retry.
			setCameraHolder(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("may", "surface destroy.");
	}

	/**
	 * Uses a folder on external storage when it is mounted, otherwise an app-private "video"
	 * folder; mkdirs is harmless when the folder already exists.
	 */
	private String initPath() {
		String path = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath(), "/dorrarel/xx/video/");
			dir.mkdirs();
			path = dir.getAbsolutePath();
		} else {
			File dir = new File(getFilesDir().getAbsolutePath(), "/video");
			dir.mkdirs();
			path = dir.getAbsolutePath();
		}
		return path;
	}

	private String getCurrentThumbPath() {
		StringBuilder builder = new StringBuilder(128);
		return builder.append(getThumbPath()).append("/")
				.append(System.currentTimeMillis()).append(".jpg").toString();
	}

	private String getThumbPath() {
		File dir = new File(initPath(), "thumb");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Snaps an orientation to 0, 90, 180 or 270 with 50-degree hysteresis measured around the
	 * circle. With history 90, 130 is 40 away and stays 90, while 150 is 60 away and gives
	 * (150+45)/90*90 = 180. With history 0, 340 is only 20 away, so it stays 0; with history -1,
	 * 350 gives 395/90*90 % 360 = 0.
	 */
	public static int roundOrientation(int orientation, int orientationHistory) {
		boolean changeOrientation = false;
		if (orientationHistory == -1) {
			changeOrientation = true;
		} else {
			int dist = Math.abs(orientation - orientationHistory);
			dist = Math.min(dist, 360 - dist);
			changeOrientation = dist >= 50;
		}
		if (changeOrientation) {
			return ((orientation + 45) / 90 * 90) % 360;
		}
		return orientationHistory;
	}

	private class PhoneOrientationEventListener extends OrientationEventListener {

		public PhoneOrientationEventListener(Context context) {
			super(context);

		}

		@Override
		public void onOrientationChanged(int orientation) {
			// Readings taken while the device lies flat are ignored, keeping the last rounded
			// value.
			if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
				return;
			}
			orientation = roundOrientation(orientation, mOrientation);
			if (mOrientation != orientation) {
				mOrientation = orientation;
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.d("may", "camera zoom, max: " + mCamera.getParameters().getMaxZoom()
				+ ", current: " + progress);
		zoom(progress);
	}

	/**
	 * Applies the zoom index, which lies in 0..getMaxZoom because initCamera set the SeekBar
	 * maximum to it, then calls startPreview again.
	 */
	private void zoom(int progress) {
		Camera.Parameters parameter = mCamera.getParameters();
		parameter.setZoom(progress);
		mCamera.setParameters(parameter);
		mCamera.startPreview();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		Log.i("may", "camera zoom, max: " + mCamera.getParameters().getMaxZoom()
				+ ", current: " + progress);
		Camera.Parameters parameter = mCamera.getParameters();
		parameter.setZoom(progress);
	}

}
