/*
 * Main screen with a draggable head image, a button that toggles the head's visibility, and
 * buttons that each start another activity. onCreate records the screen bounds and then binds
 * views from the current layout. onTouch moves the head by raw-coordinate deltas kept in lastRawX
 * and lastRawY, clamped to those bounds. Sharing supplies a folder title and a watermarked
 * snapshot of the container view.
 */
package com.miroren.caishen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.constant.ShareLoginHelper;

public class CaishenMainActivity extends BaseActivity2 implements
		View.OnClickListener, View.OnTouchListener {
	View pigHead;
	int screenWidth;

	int screenHeight;
	private boolean pigVisible = false;
	int lastRawX;
	int lastRawY;

	private void openLightFireworks() {
		Intent i = new Intent(this, LightFireworkActivity.class);
		startActivity(i);

	}

	/**
	 * pigVisible starts false, so the first click makes the head VISIBLE whatever the layout set.
	 * The flag flips after every click.
	 */
	private void togglePig() {
		if (!pigVisible) {
			pigHead.setVisibility(View.VISIBLE);
		} else {
			pigHead.setVisibility(View.INVISIBLE);
		}
		pigVisible = !pigVisible;
	}

	private void openShakeFireworks() {
		Intent i = new Intent(this, ShakeFireworksAcitivity.class);
		startActivity(i);
	}

	private void openShakeQiuqian() {
		Intent i = new Intent(this, ShakeQuiQianActivity.class);
		startActivity(i);
	}

	private void bindViews() {
		pigHead = findViewById(R.id.imageviewPighead);
		pigHead.setOnTouchListener(this);
		Button pigHeadbt = (Button) findViewById(R.id.buttonPighead);
		pigHeadbt.setOnClickListener(this);
		View fireworksbt = findViewById(R.id.buttonshakefireworks);
		fireworksbt.setOnClickListener(this);
		View shakeqiuqianbt = findViewById(R.id.buttonshakeqiuqian);
		shakeqiuqianbt.setOnClickListener(this);
		View lightfireworksbt = findViewById(R.id.buttonlightfireworks);
		lightfireworksbt.setOnClickListener(this);

	}

	@Override
	protected String getShareTitle() {
		return ShareLoginHelper.CAISHEN_FOLDER;
	}

	@Override
	protected Bitmap getShareBitmap() {
		// The container must already be laid out, because a zero width or height makes
		// createBitmap throw. RGB_565 has no alpha, so transparent areas come out black.
		View view = findViewById(R.id.container);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		BitMapUtils.drawWatermark(canvas);
		return bitmap;
	}

	@Override
	protected void updateSettingButton() {
		super.updateSettingButton();

	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = getLayoutInflater();
		return inflater.inflate(R.layout.caishenmain, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonPighead:
			togglePig();
			break;
		case R.id.buttonshakefireworks:
			openShakeFireworks();
			break;
		case R.id.buttonshakeqiuqian:
			openShakeQiuqian();
			break;
		case R.id.buttonlightfireworks:
			openLightFireworks();
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The bottom edge of the drag area sits 50 pixels above the full display height, while the
		// width uses the full display width.
		screenHeight = dm.heightPixels - 50;
		bindViews();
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
			// Deltas are measured from the previous event, not from the down point, because
			// lastRawX and lastRawY are refreshed after each move.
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
			String p = "position\ufffd\ufffd" + l + ", " + t + ", " + r + ", "
					+ b;
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:

			break;
		}
		// Returning false reports the event as not consumed by this listener.
		return false;
	}

	@Override
	protected int getAdPosition() {
		return 5;
	}
}
