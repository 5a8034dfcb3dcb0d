/*
 * Plays a fireworks frame animation with a looping sound each time ShakeDetector reports a shake,
 * and pauses the sound once the animation's total frame time has passed. The detector is
 * registered in onResume and unregistered in onPause and onDestroy. The media player is created in
 * onStart and released in onStop. A shake counter ties each delayed pause to the shake that
 * scheduled it.
 */
package com.miroren.caishen;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;

import java.io.IOException;

public class ShakeFireworksAcitivity extends BaseActivity2{
	ShakeDetector shakeDetector = null;
    private MediaPlayer mediaPlayer;  
    private View fireworksView;
    private boolean isAnimating = false;
    /**
     * Incremented once per shake; the delayed runnables compare against it to tell whether a later
     * shake happened.
     */
    private int animationCount = 0;
    @Override
    protected void updateSettingButton(){
	   super.updateSettingButton();
	   View shareButton = this.findViewById(R.id.actionbar_share_bt);
	   // The share button is hidden on this screen.
	   shareButton.setVisibility(View.GONE);
    }
    
	@Override
	protected View createContentView() {
		View contentView = getLayoutInflater().inflate(R.layout.shakefireworks, null);
		return contentView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shakeDetector =  new ShakeDetector(this);
	    fireworksView = this.findViewById(R.id.shakefireworks);
	    setupShakeListener();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(shakeDetector!=null){
			shakeDetector.unregister();
		}
	}
	@Override
	protected void onPause() {
		if(this.mediaPlayer!=null&&this.mediaPlayer.isPlaying()){
			this.mediaPlayer.pause();
			// Rewinding makes the next shake start the sound from the beginning.
			this.mediaPlayer.seekTo(0);
		}
		if(shakeDetector!=null){
			shakeDetector.unregister();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(shakeDetector!=null){
			shakeDetector.register();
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
            mediaPlayer.prepare(); 
            // Looping keeps the sound going for the whole animation; only the delayed runnable in
            // setupShakeListener pauses it.
            mediaPlayer.setLooping(true);
        } catch (IOException e) {  
        	e.printStackTrace();
        }  
    }
    
    private void setupShakeListener(){
		shakeDetector.setListener(new ShakeDetector.OnShakeListener() {
			@Override
			public void onShake() {
				AnimationDrawable fireworksAnimation = (AnimationDrawable)ShakeFireworksAcitivity.this.fireworksView.getBackground();
				// Stopping first makes start replay from the first frame, even while a previous
				// run is still going.
				fireworksAnimation.stop();
				fireworksAnimation.start();
				ShakeFireworksAcitivity.this.mediaPlayer.start();
				animationCount += 1;
				// Snapshot of the counter for this shake. After three quick shakes the runnables
				// hold 1, 2 and 3, and only the third finds a match and pauses the sound.
				final int count = animationCount;
				isAnimating = true;
				int duration = 0;
				// Sum of the frame durations in ms, used as the delay before the sound is paused;
				// ten frames of 100 ms give 1000.
				for(int i=0;i<fireworksAnimation.getNumberOfFrames();i++){
					duration = duration + fireworksAnimation.getDuration(i);
				}
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					   @Override  
					   public void run() {   
						   isAnimating = false;
						   // only stop the sound if no newer shake restarted the animation
						   if(count==animationCount){
							   try{
								   ShakeFireworksAcitivity.this.mediaPlayer.pause();
								   ShakeFireworksAcitivity.this.mediaPlayer.seekTo(0);
							   }catch(Exception e){
								   
							   }
						   }
					   }  
				}
				, duration);
			}
		});
	}
    
    @Override
	protected int getAdPosition(){
		return 3;
	}
}
