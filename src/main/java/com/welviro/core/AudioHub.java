/*
 * Wraps one looping background MediaPlayer track and a SoundPool of ten short effects behind a
 * shared instance, gated by an on/off state. init() must run first: it creates both players, loads
 * each effect and switches the state on. While the state is off, every play and stop call returns
 * without doing anything. playSound() records the stream each effect last started so stopSounds()
 * can halt it. release() stops playback, frees both players and returns to the off state so init()
 * can load again.
 */
package com.welviro.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.welviro.tgss.ERActivity;
import com.welviro.tgss.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AudioHub
{
	/**
	 * The field starts with one instance, and each constructor call replaces it with the newest
	 * object.
	 */
	public static AudioHub instance=new AudioHub();
	
	private int state=SoundIds.STATE_OFF;
	
	MediaPlayer music;
	
	SoundPool soundPool;
	
	/**
	 * Maps each SoundIds effect key to the sample id that SoundPool.load returned; init() fills it
	 * and release() nulls it.
	 */
	HashMap soundIds;

	/**
	 * Maps each effect key to the stream id of its latest play; replaying a key overwrites its
	 * entry, so stopSounds() can only stop the most recent stream per effect.
	 */
	HashMap streamIds=new HashMap();

	public AudioHub()
	{
		instance=this;
	}

	public void playMusic()
	{
		if(state==SoundIds.STATE_ON)
        {
		    if(music!=null)
		    {
		    	if(!music.isPlaying()){
		    		music.start();
		    	}
		    }
        }
	}

	/**
	 * id must be one of the ten keys loaded by init(); any other key has no sample id to unbox.
	 */
	public void playSound(int id)
    {
		if(state==SoundIds.STATE_ON)
        {
		    if(soundPool!=null)
		    {
			 // Volume is the music stream's current level over its maximum, so both channels
			 // follow the device volume; e.g. level 10 of 15 gives about 0.67.
			 AudioManager audioMgr = (AudioManager)ERActivity.instance.getSystemService(Context.AUDIO_SERVICE);
	         float streamVolumeCurrent = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	         float streamVolumeMax = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);	    	
	         float volume = streamVolumeCurrent / streamVolumeMax; 
	         //playing sound with id in Hashmap 
	         //float leftVolume, float rightVolume, int priority, int loop, float rate
		     streamIds.put(id, soundPool.play( ((Integer) soundIds.get(id)).intValue(), volume, volume, 1, 0, 1f));    	
          }
        }

	}

	public void stopMusic()
	{
		if(state==SoundIds.STATE_ON)
        {
		    if(music!=null)
		    {
			   if(music.isPlaying()){
				   // Pausing rather than stopping keeps the MediaPlayer prepared, so a later
				   // playMusic() can resume it with start().
				   music.pause();
			   }
		    }
        }
	}

	public void stopSounds()
	{
		if(state==SoundIds.STATE_ON)
        {
		   // Stops the stream recorded for each effect; the entries stay in streamIds until
		   // release() clears them.
		   Iterator itr =  streamIds.entrySet().iterator();
	       while(itr.hasNext()){
	    	   Map.Entry mEntry = (Map.Entry)itr.next();
	           soundPool.stop(((Integer) mEntry.getValue()).intValue());
	       }
        }
	}

	/**
	 * Loads the music and sounds.
	 */
	public void init()
	{
	   //only loads while sound is off
       if(state==SoundIds.STATE_OFF)
       {
    	   music=MediaPlayer.create(ERActivity.instance, R.drawable.pplbg);
    	   music.setLooping(true);
    	   
    	   // Up to six effects can sound at once on the music stream; the third argument is the
    	   // source quality.
    	   soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 10);
    	   soundIds = new HashMap();
    	   
           // Each load returns a sample id at once while decoding continues in the background; the
           // id is stored under its SoundIds key.
           soundIds.put(SoundIds.SOUND_0, soundPool.load(ERActivity.instance, R.drawable.pplsound_0, 1));
           soundIds.put(SoundIds.SOUND_1, soundPool.load(ERActivity.instance, R.drawable.pplsound_1, 1));
           soundIds.put(SoundIds.SOUND_2, soundPool.load(ERActivity.instance, R.drawable.pplsound_2, 1));
           soundIds.put(SoundIds.SOUND_3, soundPool.load(ERActivity.instance, R.drawable.pplsound_3, 1));
           soundIds.put(SoundIds.SOUND_4, soundPool.load(ERActivity.instance, R.drawable.pplsound_4, 1));
           soundIds.put(SoundIds.SOUND_5, soundPool.load(ERActivity.instance, R.drawable.pplsound_5, 1));
           soundIds.put(SoundIds.SOUND_6, soundPool.load(ERActivity.instance, R.drawable.pplsound_6, 1));
           soundIds.put(SoundIds.SOUND_7, soundPool.load(ERActivity.instance, R.drawable.pplsound_7, 1));
           soundIds.put(SoundIds.SOUND_8, soundPool.load(ERActivity.instance, R.drawable.pplsound_8, 1));
           soundIds.put(SoundIds.SOUND_9, soundPool.load(ERActivity.instance, R.drawable.pplsound_9, 1));
           
           // The state turns on only after both players and all sample ids exist, so earlier play
           // calls are ignored.
           state=SoundIds.STATE_ON;
       }        
	}

	/**
	 * Stops and releases the music and sounds.
	 */
	public void release()
	{
		// Stops playback before releasing the objects; afterwards init() can load again.
		if(state==SoundIds.STATE_ON)
		{
		  stopMusic();
		  stopSounds();
		  
		  // Released players cannot be reused, so the references are nulled and the maps emptied;
		  // streamIds itself stays allocated for the next init().
		  music.release();
		  soundPool.release();
		  music=null;
		  soundPool=null;
		  soundIds.clear();
		  streamIds.clear();
		  soundIds = null;
		  
		  state=SoundIds.STATE_OFF;
		}
	}

}
