/*
 * Plays one movie full screen in landscape, started from native commands through HandleMsgFromCPP,
 * with the file path passed in the intent extras. A black frame holds the VideoView, and a touch
 * layer over it toggles a semi-transparent Skip button unless skipping is disabled. Completion, an
 * error or a skip each stop the player, close the activity and call MovieEndCallBack, while every
 * onStart calls MovieStartCallBack. onPause records the position and releases the player, and
 * onResume reloads the path and seeks back; the same pair is kept across recreation through the
 * saved state.
 */
package com.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.utils.TDCommonMessageHandle;

import org.json.JSONObject;

/**
 * 
 *         利用VideoView+MediaController实现的视频播放
 * 
 */
public class VideoPlayerActivity extends Activity implements OnErrorListener,
		OnCompletionListener, OnPreparedListener {

	/** 播放器所需要传递的视频文件的路径KEY */
	public static final String KEY_VIDEO_PATH = "VIDEO_PATH";
	/** 暂停时记录播放位置 */
	public static final String KEY_VIDEO_POSITION = "VIDEO_POSITION";
	/** 日志 */
	public static final String TAG = "VideoPlayer";
	/** 视频文件的路径 */
	private String videoFile;

	/**
	 * Created in onCreate and cleared in onDestroy; onPause, onResume and skipVideo use it without
	 * a null check, so they rely on running between those two.
	 */
	private VideoView mVideoView;
	private MediaController mMediaController;

	/** 暂停时候记录视频播放的位置 */
	private int mPositionWhenPaused = -1;

	/**
	 * Static, so it is shared by every player instance; it is read on each touch and each tap of
	 * the skip button.
	 */
	public static boolean mNoSkip = false;
	/**
	 * Text of the low-volume toast shown by checkVolume.
	 */
	public static String mCheckVolTip = "Turn up the volume and enjoy the film.";
	/**
	 * Commands from native code arrive here. commandName is read only when op is non-null, and
	 * unrecognised names are ignored. The two static settings apply to every player started
	 * afterwards.
	 */
	public static void HandleMsgFromCPP(Context context, String commandName, JSONObject op)
	{
		if(op != null)
		{
			if(commandName.compareTo("CVideoMgr::playMovieWithPath") == 0)
			{
				String videoPath = op.optString("customParams");
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				intent.putExtra(VideoPlayerActivity.KEY_VIDEO_PATH, videoPath);
				context.startActivity(intent);
			}
			else if(commandName.compareTo("CVideoMgr::setNoSkip") == 0)
			{
				// A missing customParams gives false, which makes skipping possible again.
				mNoSkip = op.optBoolean("customParams");
			}
			else if(commandName.compareTo("CVideoMgr::setCheckVolTip") == 0)
			{
				//Turn up the volume and enjoy the film.
				mCheckVolTip = op.optString("customParams");
			}
		}
	}
	/**
	 * 判断当前系统音量是否较低，并进行提示
	 */
	protected void checkVolume() {
		AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		boolean lowVolume = false;
		// A maximum of 0 would divide by zero, so it never counts as low volume.
		if (0 != streamMaxVolume) {
			// The float cast avoids integer division, which would give 0 for every volume below
			// the maximum. With a maximum of 15, a volume of 4 gives about 0.27 and shows the
			// toast, while 5 gives about 0.33 and shows nothing.
			float volumePercent = (float) streamVolume / streamMaxVolume;
			if (volumePercent < 0.3f) {
				lowVolume = true;
			}
		}
		
		if (lowVolume) {
			Toast.makeText(VideoPlayerActivity.this, mCheckVolTip,
					Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Shown and hidden only through alpha 0 and 0.7, so the exact float comparison in the touch
	 * layer works.
	 */
	public Button mBtnSkipVideo;

	/**
	 * 当视频播放完成时触发该方法
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mVideoView.seekTo(0);
		mVideoView.stopPlayback();
		// The end callback is sent after finish() is requested, in the same order as skipVideo.
		finish();
		TDCommonMessageHandle.sharedInstance().MovieEndCallBack();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		this.setContentView(frameLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frameLayout.setBackgroundColor(android.graphics.Color.BLACK);

		mVideoView = new VideoView(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		frameLayout.addView(mVideoView, lp);
		
		// Covers the whole screen above the video, so touches anywhere on the movie reach this
		// layer.
		FrameLayout frameSkip = new FrameLayout(this)
		{
			@Override
			public boolean onTouchEvent(MotionEvent event) {

				if(!mNoSkip)
				{
					if(mBtnSkipVideo.getAlpha() == 0.0f)
					{
						mBtnSkipVideo.setAlpha(0.7f);
					}
					else
					{
						mBtnSkipVideo.setAlpha(0.0f);
					}
				}
				
				// A plain layout that is not clickable usually returns false here, so only the
				// down event of each touch arrives and each touch toggles the button once.
				return super.onTouchEvent(event);
			}			
		};
		
		frameLayout.addView(frameSkip, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		
		// Sizes are raw pixels, placed at the top centre of the touch layer.
		LayoutParams skipLayoutParams = new FrameLayout.LayoutParams(160, 60, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		
		mBtnSkipVideo = new Button(this);
		
	    // Eight radii give each of the four corners a 10-pixel x and y radius; a null inset makes
	    // it a filled rounded rectangle.
	    ShapeDrawable skipBackground = new ShapeDrawable(new RoundRectShape(new float[]{10,10,10,10,10,10,10,10},null,null));
	    skipBackground.getPaint().setColor(android.graphics.Color.LTGRAY);
	    skipBackground.setPadding(0, 0, 0, 0);
		
		// A child of the touch layer, so a tap on the button itself is consumed by the button and
		// does not toggle it.
		frameSkip.addView(mBtnSkipVideo,skipLayoutParams);
		mBtnSkipVideo.setBackgroundDrawable(skipBackground);
		mBtnSkipVideo.setAlpha(0.7f);
		mBtnSkipVideo.setText("Skip");
		mBtnSkipVideo.setPadding(0, 0, 0, 0);
		mBtnSkipVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With mNoSkip set the hidden button still takes taps, but they don't skip.
				if(!mNoSkip)
				{
					skipVideo();
				}
			}
		});

		// 设置横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// A fresh start reads the path from the intent; a recreation reads both path and position
		// from the saved bundle.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				videoFile = null;
			} else {
				videoFile = extras.getString(KEY_VIDEO_PATH);
			}
		} else {
			videoFile = (String) savedInstanceState
					.getSerializable(KEY_VIDEO_PATH);
			mPositionWhenPaused = savedInstanceState.getInt(KEY_VIDEO_POSITION);
		}
		mMediaController = new MediaController(this);
		// The controller is attached but kept invisible, so no playback controls appear.
		mMediaController.setVisibility(View.INVISIBLE);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setVideoPath(videoFile);
		mVideoView.start();
		
		checkVolume();
		
		// The button starts hidden even though it was given 0.7 above; the first touch on the
		// layer shows it.
		mBtnSkipVideo.setAlpha(0);
	}

	/**
	 * 在该方法中释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView = null;
		}
	}

	/**
	 * 当播放视频长生错误时触发此方法
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		// A movie that can't play ends as a skipped one does. Returning true marks the error
		// handled, so no platform error dialog appears and onCompletion is not called.
		skipVideo();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed; the player closes only through completion, an error or the skip button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {

		// Read before stopPlayback, which releases the player whose position is wanted.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();

		Log.d(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);
		Log.d(TAG, "OnStop: getDuration  = " + mVideoView.getDuration());

		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	/**
	 * 播放器重新回到前台时触发此方法
	 */
	@Override
	public void onResume() {

		// Only onPause or a restored bundle sets a value of 0 or more. For example, a pause at
		// 42000 ms makes the next resume reload the file, seek to 42000 and reset the value to -1.
		if (mPositionWhenPaused >= 0) {
			mVideoView.setVideoPath(videoFile);
			mVideoView.seekTo(mPositionWhenPaused);
			mVideoView.start();
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(KEY_VIDEO_PATH, videoFile);
		// onPause has already released the player, so its position is the one kept there.
		outState.putInt(KEY_VIDEO_POSITION, mPositionWhenPaused);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// onStart runs on each return to the foreground, so this callback can fire more than once
		// for one movie.
		TDCommonMessageHandle.sharedInstance().MovieStartCallBack();
	}

	/**
	 * Shared by the skip button and onError.
	 */
	protected void skipVideo() {
		mVideoView.stopPlayback();
		finish();
		TDCommonMessageHandle.sharedInstance().MovieEndCallBack();
	}
}
