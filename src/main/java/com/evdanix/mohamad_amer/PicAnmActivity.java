/*
 * Plays a local audio file while random pictures cycle through four chained zoom animations, and
 * holds a dim-screen wake lock for as long as it runs. onCreate advances the shared
 * Globalvar.adNo, sets shwAd so the list screen shows an ad on return, and plays Globalvar.mp3file
 * only when sel_no is 0. open11, reached by the back key or by the end of playback, releases the
 * lock, stops the player, sets ivar2 to 1 and finishes.
 */
package com.evdanix.mohamad_amer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PicAnmActivity extends Activity   implements Animation.AnimationListener {
	
	
	MediaPlayer mMediaPlayer;	
	Button btnStart;
	ImageView imgPoster;
	Animation anim_hide,anim_move1 ,anim_move2 ,anim_show;
	final Context context = this ; 
	int pic_no,last_pic_no;
	/**
	 * Only indices 1 to 14 are ever read: Math.random() * 14 truncates to 0–13 and one is added.
	 */
	int[] pic_Array = new int[30];
	 /**
	  * WakeLock to make sure the user won't be interrupted while playing music.
	  */
	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_anm);
		Globalvar.shwAd=true;
		
		// Cycles adNo 1, 2, 1, 2…; a value of 2 is reset to 0 and then incremented to 1.
		if (Globalvar.adNo==2) Globalvar.adNo=0;  
		Globalvar.adNo++;
		 
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    // Keeps the screen on, dimmed, until open11 or onDestroy releases the lock.
	    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
	    mWakeLock.acquire();
	    
     	// Gives play_sora_sdcard and onDestroy a player to release even when nothing plays; it is
     	// replaced when a file is played.
     	mMediaPlayer = new MediaPlayer();
		
		pic_Array[0]=R.drawable.pic11;
		pic_Array[1]=R.drawable.pic1;
		pic_Array[2]=R.drawable.pic2;
		pic_Array[3]=R.drawable.pic3;
		pic_Array[4]=R.drawable.pic4;
		pic_Array[5]=R.drawable.pic5;
		pic_Array[6]=R.drawable.pic6;
		pic_Array[7]=R.drawable.pic7;
		pic_Array[8]=R.drawable.pic8;
		pic_Array[9]=R.drawable.pic9;
		pic_Array[10]=R.drawable.pic10;
		pic_Array[11]=R.drawable.pic11;
		pic_Array[12]=R.drawable.pic12;
		pic_Array[13]=R.drawable.pic13;
		pic_Array[14]=R.drawable.pic14;
		
		Button bt = (Button)findViewById(R.id.binfo2);	
		bt.setText(Globalvar.btn_sel );
		
		imgPoster = (ImageView)findViewById(R.id.imgLogo);
		// This local pic_no shadows the field, so the first picture does not set last_pic_no.
		int pic_no=(int) (Math.random()* 14);
		imgPoster.setImageResource(pic_Array[pic_no+1]) ;
		
		anim_show = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in0 );
    	anim_show.setAnimationListener(this);
		anim_move1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in);
		anim_move2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in2);
		anim_hide = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in3 );
		imgPoster.startAnimation(anim_show);
	
		 Log.e("PicAnmActivity onCreate","sel_no:" + Globalvar.sel_no);

	      RelativeLayout cnt=(RelativeLayout) findViewById(R.id.cnt);
	      Globalvar.overrideFonts(this,cnt,2);
	      
	      Log.e("PicAnmActivity Create ","mp3file:" + Globalvar.mp3file);
	       // Only a list click that set sel_no to 0 plays audio here.
	       if(Globalvar.sel_no==0) 
	       {
      	      try   { play_sora_sdcard(Globalvar.mp3file); } 
      	      catch(Exception e ){ Log.e("play_sora_sdcard onCreate","err:" + e.getMessage()); }  
	      }
	}
    
	@Override
	public void onDestroy() {
	// The isHeld check is needed because open11 may already have released the lock.
	if (mWakeLock.isHeld()) mWakeLock.release();
	if (mMediaPlayer != null) mMediaPlayer.release();
	super.onDestroy();
	}
	
	public void onAnimationStart(Animation animation) {}
    public void onAnimationRepeat(Animation animation) {}
    
    /**
     * Chains show, move1, move2 and hide, then picks a new picture and starts show again, so the
     * loop runs until the activity finishes.
     */
    public void onAnimationEnd(Animation animation) {

	    Log.e("onAnimationEnd", "animation:"+animation.toString() );
	    if (animation==anim_show) {anim_move1.setAnimationListener(this);imgPoster.startAnimation(anim_move1);}
		if (animation==anim_move1) {anim_move2.setAnimationListener(this);imgPoster.startAnimation(anim_move2);}
		if (animation==anim_move2) {anim_hide.setAnimationListener(this);imgPoster.startAnimation(anim_hide);}
		if (animation==anim_hide) { 
			pic_no=(int) (Math.random()* 14);
			// Draws once more on a repeat, which can still match: with last 5 a redraw may give 5
			// again.
			if(last_pic_no==pic_no) pic_no=(int) (Math.random()* 14);
			last_pic_no=pic_no;
			imgPoster.setImageResource(pic_Array[pic_no+1]);
			anim_show.setAnimationListener(this);imgPoster.startAnimation(anim_show);
			}
    }
		/**
		 * Back calls open11, and super then handles the key as well.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event)  
	    {
	        if (keyCode == KeyEvent.KEYCODE_BACK)   
	        {         
	        	this.open11(null);
	        }
	       return super.onKeyDown(keyCode, event);
	    }
		
		/**
		 * Releases the current player, then creates one from the path parsed as a Uri.
		 * MediaPlayer.create returns null when the file can't be opened, so the next call throws,
		 * and onCreate's catch logs it.
		 */
		public void play_sora_sdcard(String mp3_file){
    		  
    		   try{ mMediaPlayer.release();   }   	  
    		   catch(Exception e){  }
    		   
    		   Log.e("play_sora_sdcard ", "mp3_file:" + mp3_file);
    			   
    		   mMediaPlayer = MediaPlayer.create(this,Uri.parse(mp3_file));
    		   mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    		   mMediaPlayer.setLooping(false);
    		   mMediaPlayer.start();
    		   
    		   
    		   // Set after start; ending playback closes the screen through open11.
    		   mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                     @Override
                                     public void onCompletion(MediaPlayer mp) {
                                     PicAnmActivity.this.open11(null);  
                     }
            	               });
		}
		
		
/**
 * view is unused and callers pass null; stop errors are ignored, and onDestroy then skips the lock
 * because it is no longer held.
 */
public void open11(View view) {
			
			mWakeLock.release();
            try { mMediaPlayer.stop();  }  
    		  catch(Exception e){ }
			Globalvar.ivar2=1;
			this.finish(); 
	  }

   }
