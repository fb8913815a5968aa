/*
 * Plays the address from the "vedio_path" extra in a VideoView with a MediaController, and closes
 * the screen when playback completes.
 */
package com.elbelix.Aa.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elbelix.Aa.tools.BaseActivity;

/**
 * 播放帖子里的视频：地址由"vedio_path"传入（网络地址或本地路径），播放完关闭
 */
public class VedioPlayerActivity extends BaseActivity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("vedio_path");
		// Without a path the activity ends before any view is built, which leaves videoView null.
		if (TextUtils.isEmpty(path)) {
			finish();
			return;
		}
		FrameLayout root = new FrameLayout(this);
		videoView = new VideoView(this);
		// Full width, with the height taken from the video, centred in the frame.
		root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(path));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers that early finish; leaving the foreground pauses playback rather
		// than stopping it.
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}
}
