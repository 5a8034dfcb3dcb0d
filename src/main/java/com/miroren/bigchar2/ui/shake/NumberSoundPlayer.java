/*
 * Plays a spoken number as a chain of audio clips taken from the app's assets: a lead-in clip,
 * then one clip per queued digit. selectSoundSet reads the stored sound setting and picks one of
 * two path sets held in static fields. The init methods then build and prepare one MediaPlayer for
 * the lead-in and one per digit path, so they must run after that choice. Every player's
 * completion listener calls playNext, so startPrePlayback sets off the whole sequence, and
 * queueIndex is the state those callbacks share. After release the players can no longer be used.
 */
package com.miroren.bigchar2.ui.shake;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;

import com.miroren.bigchar2.ui.LingLingApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NumberSoundPlayer {

    private static final String preSoundPath = "sound/pre.ogg";
    private static final String preMandarinSoundPath = "sound/pre_mandarin.ogg";
    private static final String[] hnSoundPaths ={"sound/0_hn.ogg","sound/1_hn.ogg","sound/2_hn.ogg","sound/3_hn.ogg","sound/4_hn.ogg",
                                         "sound/5_hn.ogg","sound/6_hn.ogg","sound/7_hn.ogg","sound/8_hn.ogg","sound/9_hn.ogg"};
    private static final String[] mandSoundPaths ={"sound/0_mand.ogg","sound/1_mand.ogg","sound/2_mand.ogg","sound/3_mand.ogg","sound/4_mand.ogg",
                                           "sound/5_mand.ogg","sound/6_mand.ogg","sound/7_mand.ogg","sound/8_mand.ogg","sound/9_mand.ogg"};
    /**
     * Static, so the set chosen by selectSoundSet applies to every instance; it keeps its previous
     * value when the stored setting is neither 1 nor 2.
     */
    private static String[] currentSoundPaths = hnSoundPaths;
    private static String currentPreSoundPath = preSoundPath;


    /**
     * Filled in path order, so list position i holds the clip of path i; playQueue entries are
     * used as these positions.
     */
    private List<MediaPlayer> numberPlayers;
    private MediaPlayer prePlayer;
    private Context context;

    // the queue indicate the playing sequence
    private List<Integer> playQueue = new ArrayList<>();
    /**
     * Position in playQueue of the clip now playing; -1 while the lead-in plays, and reset to 0
     * once the queue has run out.
     */
    private int queueIndex = 0;

    public NumberSoundPlayer(Context context){
        this.context = context;
        // MediaPlayer.prepare is synchronous, so every clip is loaded on the calling thread before
        // the constructor returns.
        prepare();
    }

    public void prepare(){
        // Must run first, because both init methods read the paths it selects.
        selectSoundSet();
        initPrePlayer();
        initNumberPlayers();
    }

    private void initNumberPlayers(){
        numberPlayers = new ArrayList<>();
        for(int i = 0; i < currentSoundPaths.length;i++){
            MediaPlayer mp = new MediaPlayer();
            AssetManager assetManager = this.context.getResources().getAssets();
            try{
                // openFd points into the packaged file, so the data source needs the start offset
                // and length as well as the descriptor.
                AssetFileDescriptor asfd = assetManager.openFd(currentSoundPaths[i]);
                mp.setDataSource(asfd.getFileDescriptor(), asfd.getStartOffset(), asfd.getLength());
                // The descriptor can be closed once setDataSource has returned.
                asfd.close();
                mp.prepare();
                // Finishing any digit clip advances the queue, which is what plays the digits one
                // after another.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playNext();
                    }
                });
                numberPlayers.add(mp);
            }catch(IOException e){
                Log.e("initNumberMediaPlayers",e.getMessage());
            }
        }
    }

    private void initPrePlayer(){
        prePlayer = new MediaPlayer();
        AssetManager assetManager = context.getResources().getAssets();
        try {
            AssetFileDescriptor afd = assetManager.openFd(currentPreSoundPath);
            prePlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            afd.close();
            prePlayer.prepare();
            // When the lead-in ends, playNext starts the first queued digit.
            prePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playNext();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("initPrePlayer",e.toString());
        }
    }

    /**
     * With queue [3, 1] and index -1, this starts digit 3; that clip's completion starts digit 1;
     * the next completion finds no entry left and resets the index to 0.
     */
    private void playNext(){
        if (queueIndex + 1 < playQueue.size()){
            queueIndex ++;
            numberPlayers.get(playQueue.get(queueIndex)).start();
        }
        else{
            queueIndex = 0;
        }
    }

    public void startPrePlayback(){
        // The value -1 makes the lead-in's completion move to queue position 0.
        queueIndex = -1;
        prePlayer.start();
    }

    /**
     * Playing positions are kept and queueIndex is left unchanged.
     */
    public void pauseAll(){
        if(prePlayer.isPlaying()){
            prePlayer.pause();
        }
        for (int i = 0;i < numberPlayers.size();i++){
            if(numberPlayers.get(i).isPlaying()){
                numberPlayers.get(i).pause();
            }
        }
    }

    /**
     * Unlike pauseAll, this rewinds each playing clip, so a later start plays it from the
     * beginning.
     */
    public void stopAll(){
        if(prePlayer.isPlaying()) {
            prePlayer.pause();
            prePlayer.seekTo(0);
        }
        for (int i = 0;i < numberPlayers.size();i++){
            if(numberPlayers.get(i).isPlaying()){
                numberPlayers.get(i).pause();
                numberPlayers.get(i).seekTo(0);
            }
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it change what plays.
     * Entries must be valid positions in numberPlayers.
     */
    public void setPlayQueue(List<Integer> number){
        playQueue = number;
    }
    public List<Integer> getPlayQueue(){return playQueue;}

    public void release(){
        prePlayer.release();
        for (MediaPlayer mp : numberPlayers){
            mp.release();
        }
    }

    /**
     * Reads the integer sound_setting, which defaults to 1. Value 1 picks preMandarinSoundPath and
     * mandSoundPaths, value 2 the other set, and any other value keeps the current paths. Players
     * that already exist are not reloaded, so prepare must run again for a change to be heard.
     */
    public void selectSoundSet(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
        int soundSetting = pref.getInt("sound_setting", 1);
        switch (soundSetting){
            case 1:{
                currentPreSoundPath = preMandarinSoundPath;
                currentSoundPaths = mandSoundPaths;
                break;
            }
            case 2:{
                currentPreSoundPath = preSoundPath;
                currentSoundPaths = hnSoundPaths;
                break;
            }
            default:
                break;
        }
    }
}
