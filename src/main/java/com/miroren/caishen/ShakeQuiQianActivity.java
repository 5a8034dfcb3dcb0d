/*
 * Lets the user choose a lottery type from a dropdown on the title and then shake the phone. A
 * light shake replays a frame animation with a sound, and a strong shake opens
 * QiuqianResultActivity, which reads the type from LotteryConfig when it is created.
 * ShakeDetector2 is started in onResume and stopped in onPause and onDestroy. The media player
 * lives from onStart to onStop. The type picked in the popup is stored through
 * LotteryConfig.setLotteryType, so the next result screen uses it.
 */
package com.miroren.caishen;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.numbers.FullLotteryPopup;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.constant.LotteryConfig;
import com.umeng.comm.core.utils.DESHelper;

import java.io.IOException;

public class ShakeQuiQianActivity extends BaseActivity2{

	
	/**
	 * Unlike ShakeDetector, this detector reports through two callbacks, both set in
	 * setupShakeListener, and is driven by start and stop.
	 */
	ShakeDetector2 shakeDetector = null;
    private MediaPlayer mediaPlayer;  
    private View shakeView;
    private boolean isShaking = false;
    @Override
    protected void updateSettingButton(){
	   super.updateSettingButton();
	   View shareButton = this.findViewById(R.id.actionbar_share_bt);
	   shareButton.setVisibility(View.GONE);
	    
	   // The title menu is rebuilt each time updateSettingButton runs, after the base class has
	   // done its part.
	   setupTitleMenu();
    }
    
    private void setupTitleMenu(){
    	final TextView titleView = (TextView)this.findViewById(R.id.topbar_title);
    	int type = LotteryConfig.getLotteryType();
    	// Sets the title for the current type; a type outside these seven leaves the title text
    	// unchanged.
    	switch (type) {
		case 1:
			titleView.setText(DESHelper.decrypt(""));
			break;
		case 2:
			titleView.setText(DESHelper.decrypt(""));
			break;
		case 4:
			titleView.setText(DESHelper.decrypt(""));
			break;
		case 5:
			titleView.setText(DESHelper.decrypt(""));
			break;
		case 6:
			titleView.setText(DESHelper.decrypt(""));
			break;
		case 7:
			titleView.setText(DESHelper.decrypt(""));
			break;				
		case 8:
			titleView.setText(DESHelper.decrypt(""));
			break;				
		}
    	
    	Drawable drawable= ContextCompat.getDrawable(this,R.drawable.narrow_select_black_xlbg);
    	// setCompoundDrawables draws using the drawable's own bounds, so they must be set first;
    	// here a 30 by 30 px arrow sits right of the title.
    	drawable.setBounds(0, 0, 30, 30);
    	titleView.setCompoundDrawables(null, null, drawable, null);
    	titleView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// Each choice updates the title and stores a type number. The seven values 1, 2,
				// 4, 5, 6, 7 and 8 are the same ones handled by the switch above and by
				// QiuqianResultActivity.
				FullLotteryPopup.FullLotteryListener itemClickListener = new FullLotteryPopup.FullLotteryListener(){
					@Override
					public void onQxc() {
						titleView.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(1);
					}

					@Override
					public void onPlw() {
						titleView.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(2);
					}

					@Override
					public void onSsq() {
						titleView.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(7);
					}

					@Override
					public void onDlt() {
						titleView.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(4);
					}
					
					@Override
					public void onQlc() {
						titleView.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(6);
					}
					
					@Override
					public void on3d() {
						titleView.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(5);
					}

					@Override
					public void onLhc() {
						titleView.setText(DESHelper.decrypt(""));
						LotteryConfig.setLotteryType(8);
					}				
				};
	       	    final PopupWindow popupWindow = new FullLotteryPopup(ShakeQuiQianActivity.this,itemClickListener);
	      	    // The x offset centres the popup under the title: a 300 px title with a 200 px
	      	    // popup gives 150 - 100 = 50. The popup sits 18 px below the title.
	      	    popupWindow.showAsDropDown(view, view.getWidth()/2-popupWindow.getWidth()/2, 18);
			}  		
    	});

    }
	
	@Override
	protected View createContentView() {
		View contentView = getLayoutInflater().inflate(R.layout.shakeqiuqian, null);
		return contentView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shakeDetector =  new ShakeDetector2(this);
		shakeView = this.findViewById(R.id.shakeqiuqian);
	    setupShakeListener();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(shakeDetector!=null){
			shakeDetector.stop();
		}
	}

	@Override
	protected void onPause() {
		if(this.mediaPlayer!=null&&this.mediaPlayer.isPlaying()){
			this.mediaPlayer.pause();
			this.mediaPlayer.seekTo(0);
		}
		if(shakeDetector!=null){
			shakeDetector.stop();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(shakeDetector!=null){
			shakeDetector.start();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initMediaPlayer();
	} 
    @Override
	protected void onStop() {
        if(this.mediaPlayer!=null){
        	this.mediaPlayer.release();
        }
	    super.onStop();
	}   
    
    private void initMediaPlayer(){
    	mediaPlayer = new MediaPlayer();
    	AssetFileDescriptor afd;
    	try {
            afd = getResources().getAssets().openFd("");
            mediaPlayer.setDataSource(afd.getFileDescriptor(),  
                    afd.getStartOffset(), afd.getLength());  
            // Not set to loop, so each light shake plays the sound once.
            mediaPlayer.prepare(); 
        } catch (IOException e) {  
        	e.printStackTrace();
        }  
    }
    
    private void setupShakeListener(){
		shakeDetector.setListener(new ShakeDetector2.ShakeListener(){
			@Override
			public void onLightShake() {
				AnimationDrawable shakeAnimation = (AnimationDrawable)shakeView.getBackground();
				// Stopping first makes each light shake restart the animation from its first
				// frame.
				shakeAnimation.stop();
				shakeAnimation.start();
				mediaPlayer.start();
			}
			
			@Override
			public void onStrongShake() {
				// Each strong shake starts a new result activity, and each one makes its own draw.
				Intent intent = new Intent(ShakeQuiQianActivity.this,QiuqianResultActivity.class);
				startActivity(intent);
			}
		});
	}
    
    @Override
	protected int getAdPosition(){
		return 2;
	}
}
