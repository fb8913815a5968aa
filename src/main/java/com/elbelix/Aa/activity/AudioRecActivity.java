/*
 * Records a short video clip from the camera into a new randomly named .mp4 under
 * Constants.IM_VIDEO_DIR, with a preview on the SurfaceView. Start opens the camera, unlocks it
 * for the MediaRecorder, then configures and starts recording. Stop stops and releases both,
 * returns the path to the caller with result code 1911 and finishes. onDestroy releases whatever
 * is still held if the screen closes some other way.
 */
package com.elbelix.Aa.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elbelix.Aa.component.Constants;
import com.cydafen.im.R;

import java.io.File;
import java.util.UUID;

public class AudioRecActivity extends Activity{
	private SurfaceView mSurfaceView;
	private MediaRecorder mRecoder;
	private SurfaceHolder mHolder;
	private File file;
	private File recAudioFile;
	private Camera camera;
	private Button start,stop;
	/**
	 * Set true only after a successful start and cleared by the stop click, so stop never calls
	 * MediaRecorder.stop when nothing was started.
	 */
	private boolean recording;
	String path = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorder_audio);
		mSurfaceView = (SurfaceView) findViewById(R.id.videoView);
		mHolder = mSurfaceView.getHolder();
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		start = (Button) findViewById(R.id.start);
		stop = (Button) findViewById(R.id.stop);
		path = Constants.IM_VIDEO_DIR + UUID.randomUUID().toString() + ".mp4";
		file = new File(path);
		mRecoder = new MediaRecorder();
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				recorder();
			}
		});
		stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!recording) {
					return;
				}
				recording = false;
				mRecoder.stop();
				mRecoder.reset();
				mRecoder.release();
				mRecoder = null;
				camera.lock();
				camera.release();
				camera = null;
				stopRecorder();
			}
		});
	}

	public void stopRecorder() {
		Intent intent = new Intent();
		intent.putExtra("path", path);
		setResult(1911, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mRecoder != null) {
			mRecoder.release();
			mRecoder = null;
			recording = false;
		}
		if (camera != null) {
			camera.lock();
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}

	/**
	 * Releases any camera left from an earlier attempt and recreates the recorder if stop set it
	 * to null, so a second press starts fresh. The setters follow MediaRecorder's required order:
	 * camera and sources, then output format, then encoder and size, then prepare.
	 */
	private void recorder() {
		if (camera!=null) {
			camera.stopPreview();
			camera.release();
			camera=null;
		}
		if (mRecoder == null) {
			mRecoder = new MediaRecorder();
		}
		camera = Camera.open();
		camera.unlock();
		mRecoder.setCamera(camera);
		mRecoder.setPreviewDisplay(mHolder.getSurface());
		
		mRecoder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mRecoder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecoder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
		mRecoder.setVideoSize(480, 800);
		mRecoder.setVideoFrameRate(15);
		// Ten seconds, given in milliseconds.
		mRecoder.setMaxDuration(10 * 1000);
		mRecoder.setOutputFile(path);
		try {
			mRecoder.prepare();
			mRecoder.start();
			recording = true;
		} catch (Exception e) {
			// On failure the recorder is reset for reuse, and the camera is locked back and
			// released so the next press can open it again.
			e.printStackTrace();
			mRecoder.reset();
			camera.lock();
			camera.release();
			camera = null;
			Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
		}
	}

}
