/*
 * Hold-to-talk voice recording panel. recording() checks for an SD card, shows a loading hint,
 * names the file after the start time and starts SoundMeter, while a handler task polls the
 * amplitude every 100 ms to swap the microphone image. completeRecord() stops polling and
 * recording and measures the elapsed whole seconds. It then either deletes a recording under one
 * second and reports failure, or hides the panel and reports the duration and file name.
 * recording() must run first, since completeRecord() relies on the start time and name it stores,
 * and results go to the RecordCompleteListener or, when none is set, to a debug log.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.utils.SoundMeter;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;

import java.io.File;

public class RecordView extends LinearLayout{

	private Context mContext;
	private SoundMeter soundMeter;//获得音量
	private ImageView img1;
	private LinearLayout del_re;
	//麦克风音量图片
	private ImageView volume;
	private LinearLayout rl_record;
	//录音时间短loding、正在录音、时间过短
	private LinearLayout voice_rcd_hint_loading;
	private LinearLayout voice_rcd_hint_rcding;
	private LinearLayout voice_rcd_hint_tooshort;
	public static final int RECORDE_LESS_TIME=1;
	//录音错误状态码
	public static final int RECORDE_STATIC_FAILED_LESS_TIME=0;//录音时间太短
	public static final int RECORDE_STATIC_FAILED_NO_SDACRD=1;//没有SD卡
	/**
	 * Handler() binds to the looper of the thread that constructs the view; it runs the poll task
	 * and the delayed hint changes.
	 */
	private Handler mHandler = new Handler();
	private static final int POLL_INTERVAL = 100;
	
	//录音开始、结束时间
	private long startVoiceT, endVoiceT;
	private String voiceName;
	
	/**
	 * Set while the too-short hint is shown; the delayed task in recording() checks it so that a
	 * press released within 100 ms does not flip the panel back to the recording hint.
	 */
	private boolean isShosrt=false;
	
	public RecordView(Context context) {
		super(context);
		mContext=context;
		init();
	}
	public RecordView(Context context,AttributeSet attr) {
		super(context, attr);
		mContext=context;
		init();
	}
	private void init(){
		rl_record=(LinearLayout)View.inflate(mContext, R.layout.voice_dialog_layout,null);
		soundMeter = new SoundMeter();
		del_re=(LinearLayout)rl_record.findViewById(R.id.del_re);
		voice_rcd_hint_loading=(LinearLayout)rl_record.findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_rcding=(LinearLayout)rl_record.findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_tooshort=(LinearLayout)rl_record.findViewById(R.id.voice_rcd_hint_tooshort);
		img1=(ImageView)rl_record.findViewById(R.id.img1);
		volume=(ImageView)rl_record.findViewById(R.id.volume);
		this.addView(rl_record);
	}
	public void recording() {
		if (!FileUtils.isSDCardExist()) {
			if(null!=listener){
				listener.Onfailed(this.RECORDE_STATIC_FAILED_NO_SDACRD, mContext.getString(R.string.no_sdcard));
			}else{
				LogUtil.debug("zwh", mContext.getString(R.string.record_dialog_no_listener));
			}
			return;
		}
		this.setVisibility(View.VISIBLE);
		rl_record.setVisibility(View.VISIBLE);
		//进入正在loading
		voice_rcd_hint_loading.setVisibility(View.VISIBLE);
		voice_rcd_hint_rcding.setVisibility(View.GONE);
		voice_rcd_hint_tooshort.setVisibility(View.GONE);
		// Both this task and the too-short reset in completeRecord() use a 100 ms delay; this one
		// is posted first, so it runs first and still sees isShosrt set by a very short press.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if(!isShosrt){
					voice_rcd_hint_loading.setVisibility(View.GONE);
					voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
				}
			}
		}, 100);
		img1.setVisibility(View.VISIBLE);
		del_re.setVisibility(View.GONE);
		startVoiceT = System.currentTimeMillis();//当前时间
		// The name is the start time in milliseconds plus .amr; completeRecord() uses the same
		// name to delete a too-short file or to pass it to the listener.
		voiceName = startVoiceT + ".amr";
		start(voiceName);
	}
	private void start(String name) {
		soundMeter.start(name);
		// The poll task reposts itself, so this single post keeps it running every POLL_INTERVAL
		// ms until stop() removes it.
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}
	private void stop() {
		// Callbacks are removed before the meter stops, so no queued poll reads the amplitude
		// afterwards; the image is then reset to the quietest level for the next recording.
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		soundMeter.stop();
		volume.setImageResource(R.drawable.amp1);
	}
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = soundMeter.getAmplitude();
			updateDisplay(amp);//更新显示
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};
	/**
	 * 更新麦克风图片声音
	 * @param signalEMA
	 */
	private void updateDisplay(double signalEMA) {
		// The amplitude is truncated to an int, and 0 to 11 map onto seven images: 3.7 becomes 3
		// and shows amp3, while any other value leaves the current image unchanged.
		switch ((int) signalEMA) {
		case 0:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 1:
			volume.setImageResource(R.drawable.amp2);

			break;
		case 2:
		case 3:
		case 4:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 5:
		case 6:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 7:
		case 8:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 9:
			volume.setImageResource(R.drawable.amp6);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp7);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 完成录音操作
	 */
	public void completeRecord(){
		voice_rcd_hint_rcding.setVisibility(View.GONE);
		stop();
		endVoiceT = System.currentTimeMillis();
		// Integer division of milliseconds by 1000 gives whole seconds: 999 ms yields 0 and counts
		// as too short, and 1500 ms yields 1.
		int recordTime = (int) ((endVoiceT - startVoiceT)/1000);//录音时间
		//时间太短，删除录音文件，提示用户
		if (recordTime < 1) {
			isShosrt=true;
			voice_rcd_hint_loading.setVisibility(View.GONE);
			voice_rcd_hint_rcding.setVisibility(View.GONE);
			voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					isShosrt=false;
					rl_record.setVisibility(View.GONE);
					RecordView.this.setVisibility(View.GONE);
				}
			}, 100);
			// The file is found in the voice directory by the stored name and removed before the
			// failure callback runs.
			FileUtils.deleteFile(new File(Constant.Path.IM_VOICE_DIR + File.separator+ voiceName));
			if(null!=listener){
				listener.Onfailed(this.RECORDE_STATIC_FAILED_LESS_TIME, mContext.getString(R.string.record_dialog_less_time));
			}else{
				LogUtil.debug("zwh", mContext.getString(R.string.record_dialog_no_listener));
			}
			return;
		}else{
			LogUtil.debug("zwh", "录音成功");
			rl_record.setVisibility(View.GONE);
			this.setVisibility(View.GONE);
		}
		
		// Only a recording of at least one second reaches here, with the panel already hidden.
		if(null!=listener){
			listener.Oncomplete(recordTime, voiceName);
		}else{
			LogUtil.debug("zwh", mContext.getString(R.string.record_dialog_no_listener));
		}
	}
	
	/**
	 * 录音结束后应该实现的操作
	 *
	 */
	public interface RecordCompleteListener{
		public void Oncomplete(int recordTime,String voiceName);
		public void Onfailed(int statusCode,String msg);
	}
	private RecordCompleteListener listener;
	public void setListener(RecordCompleteListener listener) {
		this.listener = listener;
	}
}
