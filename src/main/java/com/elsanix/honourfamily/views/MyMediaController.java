/*
 * Overlays playback controls on a VideoView: it binds a video path, listens for prepare,
 * completion and buffering events, and drives a title, a clock, a play button, a position seek bar
 * and elapsed and total time labels. Every scheduled task goes through one Handler, which by its
 * no-argument constructor posts to the thread that created this view. Touches show the top and
 * bottom panels and schedule them to hide two seconds later, while a 10 ms task mirrors the
 * playback position only while the video plays. setVideoViewAndData must be called before the play
 * button or seek bar is used, because their listeners dereference videoView.
 */
package com.elsanix.honourfamily.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.elsanix.honourfamily.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyMediaController extends FrameLayout implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

	private VideoView videoView;
	private String videoPath;
	private Handler handler = new Handler();
	private TextView tvTitle;
	private TextView tvTime;
	private ImageView ivPlay;
	private LinearLayout ll_controller;
	private SeekBar sbPosition;
	private TextView tvTotalTime;
	private TextView tvPassedTime;
	private AudioManager am;
	/**
	 * Set when a seek drag begins, so that releasing the seek bar resumes playback only if the
	 * video was playing before the drag.
	 */
	private boolean beforeIsPlaying;
	private Runnable showControllerRunnable = new Runnable() {
		
		@Override
		public void run() {
			// The slide starts from the current offset, so a show that interrupts a hide moves the
			// panel back from wherever it is to its resting place in 1000 ms.
			ObjectAnimator topAnimator = ObjectAnimator.ofFloat(llTop, "translationY", llTop.getTranslationY(),0);
			topAnimator.setDuration(1000);
			topAnimator.start();
			
			ll_controller.setVisibility(View.VISIBLE);
			
			ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(llBottom, "translationY", llBottom.getTranslationY(),0);
			bottomAnimator.setDuration(1000);
			bottomAnimator.start();
		}
	};
	private Runnable hideControllerRunnable = new Runnable() {
		
		@Override
		public void run() {
			ObjectAnimator topAnimator = ObjectAnimator.ofFloat(llTop, "translationY", 0,-llTop.getHeight());
			topAnimator.setDuration(1000);
			topAnimator.start();
			
			// The controller layout disappears at once, while the two panels still take 1000 ms to
			// slide off by their own heights: the top one upward, the bottom one downward.
			ll_controller.setVisibility(View.GONE);
			
			ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(llBottom, "translationY", 0,llBottom.getHeight());
			bottomAnimator.setDuration(1000);
			bottomAnimator.start();
		}
	};
	
	public MyMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 加载布局
		View.inflate(context, R.layout.view_controller, this);
		init();
	}
	private ImageView ivMute;
	private SeekBar sbVolume;
	private LinearLayout llTop;
	private LinearLayout llBottom;
	private LinearLayout llLoading;
	private ImageView ivBattery;
	private ImageView ivNext;
	private ImageView ivPrev;
	private ImageView ivExit;
	private boolean isFullScreen;
	private OnClickListener fullScreenClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both branches size the video to MATCH_PARENT and differ only in centring versus
			// pinning to all four edges; these rules take effect only inside a RelativeLayout
			// parent.
			if(isFullScreen){
				// 变小
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				videoView.setLayoutParams(params);
				// 更新当前是全屏状态
				isFullScreen = false;
			}else{
				// 铺满全屏
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				videoView.setLayoutParams(params);
				// 更新状态
				isFullScreen = true;
			}
		}
	};
	private boolean hasNext;
	private boolean hasPrev;
	private LinearLayout llBuffering;
	private SeekBar.OnSeekBarChangeListener positionSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The position task stops rescheduling itself once playback pauses, so it has to be
			// posted again after resuming.
			if(beforeIsPlaying){
				videoView.start();
				handler.post(updatePositionRunnable);
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			beforeIsPlaying = videoView.isPlaying();
			if(videoView.isPlaying()){
				videoView.pause();
			}
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(fromUser){
				// The seek bar maximum is the duration in milliseconds, so progress can go
				// straight to seekTo and to the time label.
				videoView.seekTo(progress);
				tvPassedTime.setText(formatDurationForHMS(progress));
			}
		}
	};
	private Runnable updatePositionRunnable = new Runnable() {
		
		@Override
		public void run() {
			// 获取播放进度
			int duration = videoView.getCurrentPosition();
			// 更新播放时间
			tvPassedTime.setText(formatDurationForHMS(duration));
			// 更新播放进度
			sbPosition.setProgress(duration);
			// 如果正在播放,每隔10ms,更新一下时间
			if(videoView.isPlaying()){
				// When playback is not running, the task does not reschedule, which ends the
				// polling loop until something posts it again.
				handler.postDelayed(this,10);
			}
		}
	};

	private void init() {
		tvTitle = (TextView) findViewById(R.id.tv_controller_title);
		tvTime = (TextView) findViewById(R.id.tv_controller_time);
		ivPlay = (ImageView) findViewById(R.id.iv_controller_play);
		ll_controller = (LinearLayout) findViewById(R.id.ll_controller);
		ivPlay.setOnClickListener(playClickListener);
		sbPosition = (SeekBar) findViewById(R.id.sb_controller_position);
		tvTotalTime = (TextView) findViewById(R.id.tv_controller_total_time);
		tvPassedTime = (TextView) findViewById(R.id.tv_controller_passed_time);
		sbPosition.setOnSeekBarChangeListener(positionSeekBarChangeListener);
		llTop = (LinearLayout) findViewById(R.id.ll_controller_top);
		llBottom = (LinearLayout) findViewById(R.id.ll_controller_bottom);
		llLoading = (LinearLayout) findViewById(R.id.ll_controller_loading_container);
		llBuffering = (LinearLayout) findViewById(R.id.ll_controller_buffering_container);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 消除所有要执行的操作
		handler.removeCallbacks(hideControllerRunnable);
		handler.removeCallbacks(showControllerRunnable);
		switch (ev.getAction()) {
		// The first two cases have no break and fall through, so down, move and up all reach the
		// show-then-hide code.
		case MotionEvent.ACTION_DOWN:
			Log.i("test", "down");
		case MotionEvent.ACTION_MOVE:
			Log.i("test", "move");
		case MotionEvent.ACTION_UP:
			Log.i("test", "up");
			// 立即显示, 2000毫秒后隐藏
			handler.post(showControllerRunnable);
			handler.postDelayed(hideControllerRunnable, 2000);
			break;

		default:
			break;
		}
		// The event is still passed on, so child views such as the buttons and the seek bar
		// receive touches as usual.
		return super.dispatchTouchEvent(ev);
	}

	/** Converts duration in milliseconds to hours:minutes:seconds format */
	public static String formatDurationForHMS(long duration) {
		// Example: 3725000 ms gives s=3725, m=62, h=1, then s=5 and m=2, producing "01:02:05";
		// hours are never wrapped, so 100 hours prints as "100".
		long s = duration / 1000;
		long m = s / 60;
		long h = m / 60;

		s %= 60;
		m %= 60;

		return ((h < 10) ? "0" + h : h) + ":" + ((m < 10) ? "0" + m : m) + ":"
				+ ((s < 10) ? "0" + s : s);
	}

	private OnClickListener playClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (videoView.isPlaying()) {
				videoView.pause();
				ivPlay.setImageResource(R.drawable.video_detail_play);
			} else {
				videoView.start();
				ivPlay.setImageResource(R.drawable.video_detail_pause);
				handler.post(updatePositionRunnable);
			}
		}
	};
	
	/**
	 * 页面可见时执行,开始每秒更新时间
	 */
	public void onStart(){
		handler.post(updateTimeRunnable);
	}
	
	/**
	 * 页面不可见时执行,取消时间和进度的更新
	 */
	public void onStop(){
		handler.removeCallbacks(updateTimeRunnable);
		handler.removeCallbacks(updatePositionRunnable);
	}
	
	private Runnable updateTimeRunnable = new Runnable() {
		
		@Override
		public void run() {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			String time = format.format(new Date());
			tvTime.setText(time);
			// Reschedules itself every second with no stop condition; only onStop removes it, and
			// calling onStart twice without onStop leaves two copies running.
			handler.postDelayed(this, 1000);
		}
	};

	public void setVideoViewAndData(VideoView videoView,String path) {
		this.videoView = videoView;
		this.videoPath = path;
		// 给视频文件赋值, 去准备播放视频文件
		videoView.setVideoPath(videoPath);
		// 设置监听
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnInfoListener(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 视频文件准备完毕之后执行: 自动播放, 显示标题、总时长和进度
		mp.start();
		// With no "/" in the path, lastIndexOf returns -1, so the whole path becomes the title.
		tvTitle.setText(videoPath.substring(videoPath.lastIndexOf("/")+1));
		ivPlay.setImageResource(R.drawable.video_detail_pause);
		sbPosition.setMax(videoView.getDuration());
		handler.post(updatePositionRunnable );
		tvTotalTime.setText(formatDurationForHMS(videoView.getDuration()));
		// 一段时间后隐藏控制面板
		handler.postDelayed(hideControllerRunnable, 3000);
		
		llLoading.setVisibility(View.GONE);
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ivPlay.setImageResource(R.drawable.video_detail_play);
		// Polling is stopped so it cannot overwrite the passed-time label, which is set to the
		// total duration below.
		handler.removeCallbacks(updatePositionRunnable);
		// 播放完成, 已播放时间显示为总时长
		tvPassedTime.setText(formatDurationForHMS(videoView.getDuration()));
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			llBuffering.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			llBuffering.setVisibility(View.GONE);
			break;
		}
		// Returning false reports the event as not handled by this listener.
		return false;
	}
}
