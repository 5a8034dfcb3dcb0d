/*
 * Plays a fireworks sequence when the user drags a progress bar into a fixed target box. onTouch
 * moves the bar like a drag handle, clamped to the bounds set in onCreate, and passes its new
 * top-left corner to triggerFire. triggerFire runs the start frames, then the mid frames with a
 * slow upward move and looping sound, then the left and right frames when the move ends. The
 * MediaPlayer is rebuilt in onStart, paused and rewound in onPause, and released in onStop.
 */
package com.miroren.caishen;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;

import java.io.IOException;

public class LightFireworkActivity extends BaseActivity2 implements
		View.OnTouchListener {

	ProgressBar progressBar;
	ImageView preView;
	ImageView startImage;
	ImageView midImage;
	ImageView leftStartImage;
	ImageView rightStartImage;
	View pigHead;
	AnimationDrawable startFrames, midFrames;
	TranslateAnimation moveAnimation;
	Button button;
	int screenWidth;

	int screenHeight;
	int lastRawX;
	int lastRawY;
	private MediaPlayer player;
	private boolean fireworkReady = true;

	/**
	 * fireworkReady is cleared on the first hit and never set back, so the sequence runs at most
	 * once per activity instance.
	 */
	private void triggerFire(int x, int y) {
		if (!fireworkReady)
			return;
		// x and y are the bar's layout left and top after clamping. For example, l=120 with t=350
		// fires, but l=150 does not.
		if (100 <= x && x <= 140 && 330 <= y && y <= 380) {
			fireworkReady = false;
			preView.setVisibility(View.INVISIBLE);

			startImage.setVisibility(View.VISIBLE);
			startFrames.start();

			// The y delta runs from the mid image's top to its top minus its height plus 110. With
			// top 300 and height 200 that is 300 to 210 over 12 seconds, held at the end by
			// fillAfter.
			moveAnimation = new TranslateAnimation(midImage.getLeft(),
					midImage.getLeft(), midImage.getTop(), midImage.getTop()
							- midImage.getHeight() + 110);
			moveAnimation.setDuration(12000);
			moveAnimation.setFillAfter(true);
			final TranslateAnimation moveBackAnimation = new TranslateAnimation(
					midImage.getLeft(), midImage.getLeft(), midImage.getTop()
							- midImage.getHeight() + 10, midImage.getTop()
							- midImage.getHeight());
			// This 1 ms animation with fillAfter jumps the image to a fixed end offset once the
			// long move finishes.
			moveBackAnimation.setDuration(1);
			moveBackAnimation.setFillAfter(true);
			moveAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					AnimationDrawable leftFrames = (AnimationDrawable) leftStartImage
							.getBackground();
					AnimationDrawable rightFrames = (AnimationDrawable) rightStartImage
							.getBackground();
					leftStartImage.setVisibility(View.VISIBLE);
					rightStartImage.setVisibility(View.VISIBLE);
					leftFrames.start();
					rightFrames.start();
					// The loop stops when the move ends and is rewound, so any later start begins
					// from the beginning.
					player.pause();
					player.seekTo(0);
					midImage.startAnimation(moveBackAnimation);

					
				}
			});
			// The wait before the mid stage equals the summed duration of every start frame, so it
			// begins when one pass of the start animation ends. For example, 5 frames of 100 ms
			// give 500 ms.
			int delayed = 0;
			for (int i = 0; i < startFrames.getNumberOfFrames(); i++) {
				delayed += startFrames.getDuration(i);
			}
			new Handler().postDelayed(new Runnable() {
				public void run() {

					startImage.setVisibility(View.INVISIBLE);
					midImage.setVisibility(View.VISIBLE);
					midFrames.start();
					midImage.startAnimation(moveAnimation);
					// A failure here is swallowed, such as start on a player already released by
					// onStop before the delay elapsed, so the runnable ends quietly.
					try {
						player.start();
					} catch (Exception e) {

					}
				}
			}, delayed);
		}
	}

	private void initFrames() {
		// Needs bindViews first; the casts assume both backgrounds are AnimationDrawables and
		// throw otherwise.
		startFrames = (AnimationDrawable) startImage.getBackground();
		midFrames = (AnimationDrawable) midImage.getBackground();
	}

	private void preparePlayer() {
		player = new MediaPlayer();
		AssetFileDescriptor afd;
		try {
			// Closing the descriptor right after setDataSource is allowed because the player keeps
			// no need for the caller's copy. An IOException is only printed, leaving the player
			// unprepared.
			afd = getResources().getAssets().openFd("a1.mp3");
			try {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
			} finally {
				afd.close();
			}
			player.prepare();
			player.setLooping(true);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void updateSettingButton() {
		super.updateSettingButton();
		View v = findViewById(R.id.actionbar_share_bt);
		v.setVisibility(View.GONE);
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = getLayoutInflater();
		return inflater.inflate(R.layout.lightfireworks, null);
	}

	private void bindViews() {
		progressBar = (ProgressBar) findViewById(R.id.ProgressBarFire);
		progressBar.setOnTouchListener(this);

		preView = (ImageView) findViewById(R.id.ProgressBarPre);
		startImage = (ImageView) findViewById(R.id.imageviewStart);
		midImage = (ImageView) findViewById(R.id.imageviewMid);
		leftStartImage = (ImageView) findViewById(R.id.imageviewLeftStart);
		rightStartImage = (ImageView) findViewById(R.id.imageviewRightStart);

		pigHead = findViewById(R.id.imageviewPighead);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 50;
		bindViews();

		initFrames();

	}

	@Override
	protected void onPause() {
		// This leaves the player rewound but still prepared; the release happens in onStop.
		if (player != null && player.isPlaying()) {
			player.pause();
			player.seekTo(0);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		preparePlayer();
	}

	@Override
	protected void onStop() {
		if (player != null) {
			player.stop();
			player.release();
		}
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();
		String s = "Touch:" + action;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 记录点下去的位置
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();

			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) event.getRawX() - lastRawX;
			int dy = (int) event.getRawY() - lastRawY;
			int l = v.getLeft() + dx;
			int b = v.getBottom() + dy;
			int r = v.getRight() + dx;
			int t = v.getTop() + dy;

			// 下面判断移动是否超出屏幕
			if (l < 0) {
				l = 0;
				r = l + v.getWidth();
			}
			if (r > screenWidth) {
				r = screenWidth;
				l = r - v.getWidth();
			}
			if (t < 0) {
				t = 0;
				b = t + v.getHeight();
			}

			if (b > screenHeight) {
				b = screenHeight;
				t = b - v.getHeight();
			}
			v.layout(l, t, r, b);
			triggerFire(l, t);
			String p = "position\ufffd\ufffd" + l + ", " + t + ", " + r + ", "
					+ b;
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:

			break;
		}
		return false;
	}

}
