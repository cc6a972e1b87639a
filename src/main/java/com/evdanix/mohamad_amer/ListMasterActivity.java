/*
 * Shows a list of rows and lets each row stream its audio, start or cancel a download, or open
 * PicAnmActivity on a downloaded file, while a repeating full-screen ad cycle runs. When
 * StartActivity.LstNo is 1 the rows come from the sora string array, otherwise from
 * Globalvar.dbhelper.getLstMenu. onCreate builds wrdDataCollection and bindingData before any
 * layout exists, then posts 57100 to mHandler, which sets the content view, binds the adapter and
 * posts 57400 to start a five-minute CountDownTimer. Each timer's onFinish shows an ad and posts
 * 57300, which starts the next timer. Per-row download state (0, 1 or 2) lives in
 * StartActivity.dwn_ar and play state in StrtActv.ply_ar, so the static StrtActv must be non-null
 * before rows are clicked.
 */
package com.evdanix.mohamad_amer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ListMasterActivity extends Activity
{
   
	 /**
	  * Both this field and actv refer to this activity: context is used for Intents and fonts,
	  * actv is handed to BinderData.
	  */
	 final Context context = this ; 
     final ListMasterActivity actv=this; 
         
    ListView mlist;
    PopupWindow popupWindow;
    private InterstitialAd interstitial;  
    private AdRequest adRequest; 
    String[] popUpContents;
    LayoutInflater inflater;
	String arr_url[];
	public static StartActivity StrtActv;
	BinderData bindingData;
	List<HashMap<String, String>> wrdDataCollection ;
	MediaPlayer mp;
	SeekBar skbar;	
	ProgressBar prg;
	int last_row=-1;
	/**
	 * The play image last clicked; play_click resets its image to the play icon and treats a click
	 * on a different image as a fresh start.
	 */
	View lastView=null;
	boolean isPlaying=false;
	public boolean bFav=false;
	/**
	 * Counts finished ad timers; it is only ever incremented.
	 */
	int adRep=0;
	public int   mSelectedItem=0;
	 Message msg1;
     /**
      * Holds the latest timer so cancel_ad_Timer can stop it; each start_ad_Timer call replaces
      * the reference.
      */
     CountDownTimer ad_Timer = null;
     CountDownTimer bnr_Timer = null;
      
	/**
	 * Bound to the main looper, so the view work in each branch runs on the UI thread even when a
	 * message is sent from a timer callback.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
			 // Sent once from onCreate; any exception is swallowed, and if binding fails 57400 is
			 // never sent, so the ad cycle does not start.
			 if (msg.what == 57100) {
			     try{  
				 Log.e("handleMessage 57100" , msg.toString() );
				 BindAdapter2Lst();
				 prg = (ProgressBar) findViewById(R.id.progressBar1);
				 prg.setVisibility( View.INVISIBLE );
				 if( Globalvar.adCycle==-1 ) StopAd();
				 load_Adbudz() ;
				 // The ad cycle starts once the list is shown.
				 mHandler.sendEmptyMessage(57400);
				 }
				 catch (Exception e) {
				 }
			 }
			 
			 // Posted by the timer's onFinish; starting a new 300000 ms timer here makes the cycle
			 // repeat every five minutes until cancel_ad_Timer runs.
			 if(msg.what == 57300)
			  {
				 try{ 
				 Log.e("handleMessage 57300" , msg.toString() );   
				 start_ad_Timer(300000,1000);
			     }
				 catch (Exception e) {
				 Log.e("handleMessage Error " , String.valueOf(e.getMessage()) );  
				 }
			  }
			 
			 if(msg.what == 57400)
	  	      {
	  		      try{  
					   
	  			       Log.e("handleMessage 57400" , msg.toString() );   
	  				   start_ad_Timer(300000,1000);
	  		      }
	  	          catch (Exception e) {
	  				 Log.e("handleMessage Error " , String.valueOf(e.getMessage()) );  
	  				 }
	  	      }
			} 
			};

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Resets the shared ad flags each time this screen is created.
    	Globalvar.to_day_ad=false; Globalvar.btn_4ad_clk=0;
        super.onCreate(savedInstanceState);
        
        DateFormat  df=DateFormat.getDateTimeInstance(); 
        Log.e("onCreate 1", ""+df.format(new Date()));
        // The interstitial is built once here but loaded again on every start_ad_Timer call, so a
        // fresh one is ready when that timer finishes.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.adMob_full)); 
        
        adRequest = new AdRequest.Builder().build(); 
        setTitle(Globalvar.btn_sel );
        
        // Publishes this instance through StartActivity's static field so code holding
        // StartActivity can reach the live list screen.
        StartActivity.lsMstrAtv=this;
        // Only builds the data; the adapter is attached later, once the 57100 message sets the
        // layout.
        load_Menu2Coll(false);        
               
    	// Posting instead of calling defers setContentView and binding until after onCreate has
    	// returned.
    	msg1 = mHandler.obtainMessage();
		msg1.what = 57100;
		mHandler.sendMessage(msg1);
     }
    
   
    /**
     * Loads an interstitial, then counts down tot_tm ms; onTick does nothing, and onFinish shows
     * an ad unless adCycle is -1 and posts 57300 to chain the next timer. With (300000, 1000) the
     * ad appears after five minutes.
     */
    void start_ad_Timer(final int tot_tm,int interval)
	   {
		    Log.e("start_ad_Timer ,", "t1: "+ tot_tm + " ,t2: " + interval );
		    load_intrs_ad1();
		    ad_Timer = new CountDownTimer(tot_tm, interval) {
			 public void onTick(long millisUntilFinished) 
			 {
			 }
				
			 public void onFinish() 
			 {
				if (Globalvar.adCycle!=-1)  ShwFullAd();
				adRep++;
				msg1 = mHandler.obtainMessage();
				msg1.what = 57300;
				mHandler.sendMessage(msg1);
			 }
		     };
		 
	  ad_Timer.start();	  
      }
  
    void cancel_ad_Timer()
  	 { 
  		 if (ad_Timer!=null)  ad_Timer.cancel();
  	 }
  
  /**
   * Sets the publisher key from a string resource before caching, so ShwFullAd can later find a
   * ready ad.
   */
  private void load_Adbudz() 
  {	  
		  AdBuddiz.setPublisherKey(getString(R.string.adBdz));
		  AdBuddiz.cacheAds(this); // this = current Activity
  }  	  
  
  /**
   * Runs after setContentView in BindAdapter2Lst, because findViewById needs the layout; the
   * banner loads only when adCycle is not -1.
   */
  private void load_adMobBnr() 
  {

	  AdView adView = (AdView) findViewById(R.id.adView);
	  if( Globalvar.adCycle!=-1 ) adView.loadAd(adRequest);
  }
  
  /**
   * Destroys and hides the banner; any exception is ignored.
   */
  private void StopAd() 
  {
	  AdView adView = (AdView) findViewById(R.id.adView);
  	  try {	  adView.destroy();
              adView.setVisibility( View.GONE );
  	  } catch (Exception e) { }
 }  
  /**
   * Makes the banner visible again, loading a new ad only when adCycle is not -1.
   */
  private void RestoreAd() 
  {
	  AdView adView = (AdView) findViewById(R.id.adView);
	  
	 if( Globalvar.adCycle!=-1 ) adView.loadAd(adRequest);
     adView.setVisibility( View.VISIBLE );
  }
  
  
   public void load_intrs_ad1()
  	{
  	      interstitial.loadAd(adRequest); 
  	}
   
   /**
    * Redraws the rows after the shared state arrays change; any exception, such as mlist still
    * being null before 57100 binds, is ignored.
    */
   public void NotifyBinder(){
    try{
		  ((BaseAdapter) mlist.getAdapter()).notifyDataSetChanged();
	   }
		catch(Exception e ){ }
   } 



/**
 * Builds one row per entry of the sora string array, with M_ID and M_TOT "0" and M_SN the array
 * index; an array of three gives M_SN "0", "1" and "2".
 */
private void GetAllSora(Boolean fav){
	
    String[] all_sora=getResources().getStringArray(R.array.sora);
    int k=all_sora.length;
    wrdDataCollection= new ArrayList<HashMap<String, String>>();

    for (int i = 0; i < k; i++) {
          HashMap<String, String> map = new HashMap<String, String>();
          map.put("M_ID", "0" );
          map.put("M_T", all_sora[i]);
          map.put("M_TOT", "0");
          map.put("M_SN",  ""+i);
          wrdDataCollection.add(map);
     }
	 bindingData = new BinderData(actv, wrdDataCollection);
}
	
/**
 * Each getLstMenu entry is "title,id" split on commas into M_T (part 0) and M_ID (part 1), so
 * every entry needs at least one comma.
 */
private void GetList(int lst_row_no){
		
		try{
		     // If this throws, mnu_cnt keeps its previous contents and those rows are listed
		     // instead.
		     Globalvar.mnu_cnt=Globalvar.dbhelper.getLstMenu(StartActivity.LstNo );
		}
		catch (Exception e) {
			 Log.e("GetList exception " , "e:" + e.getMessage() );
		}
	    int k=Globalvar.mnu_cnt.size();
	    wrdDataCollection= new ArrayList<HashMap<String, String>>();
	  	String[] s_arr;
	   
	    // rows are listed in reverse order
	    for (int i = 0; i < k; i++) {
	        HashMap<String, String> map = new HashMap<String, String>();
	        // Maps the display index to the source index: with k = 3, display row 0 reads entry 2,
	        // while M_SN still records the display position.
	        int j=k-i-1;
	        s_arr= Globalvar.mnu_cnt.get(j).split(",");
	        map.put("M_ID", s_arr[1] );
	        map.put("M_T", s_arr[0] );
	        map.put("M_TOT", "0");
	        map.put("M_SN",  ""+i);
	        					 
	        wrdDataCollection.add(map);
	    }
			
        bindingData = new BinderData(actv, wrdDataCollection);
   }
	

    /**
     * Only refreshes the rows through NotifyBinder.
     */
    public void test_prg(View v )
	 {
    	     NotifyBinder();
	 }
    /**
     * Toggles bFav, rebuilds the rows from the string array whatever LstNo is, and rebinds the
     * ListView with a new click listener.
     */
    public void show_fav(View v )
	 {
    	  bFav=!bFav;
    	  GetAllSora(bFav);
     	  mlist = (ListView) findViewById(R.id.detail_item);
          mlist.setAdapter(bindingData );
          mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
          {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
              {
                  ListMasterActivity.this.onListItemClick(view, position, id);
              }
          });  
        Log.e("set_fav ", wrdDataCollection.size()+" size" );
     }
    
	/**
	 * LstNo 1 selects the string array and any other value selects database rows.
	 */
	private void load_Menu2Coll(Boolean fav)
	 {  
       if(StartActivity.LstNo==1)
       {
    	  GetAllSora(bFav);
          
        }
       else GetList(StartActivity.LstNo );       
       
	 }
	
	/**
	 * Needs wrdDataCollection and bindingData built first; it replaces the whole layout, so views
	 * found before this call are stale.
	 */
	private void BindAdapter2Lst() 
	 {
		 Log.e("show_menu" , "prepare_menu" );   
		 setContentView(R.layout.activity_lst_master); 
		 LinearLayout mn_ly=(LinearLayout) findViewById(R.id.mn_ly);
		 load_adMobBnr();
		 mlist = (ListView) findViewById(R.id.detail_item);
	     // Resets BinderData's static pos before the adapter is attached.
	     BinderData.pos=0;
	     mlist.setAdapter(bindingData );
	     mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	     {
	              @Override
	              public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	              {
	                  ListMasterActivity.this.onListItemClick(view, position, id);
	              }
	     });  
	     
	     // Applies the app's font override to every view under mn_ly.
	     Globalvar.overrideFonts(context,mn_ly,2);
	 }
	
	
	   /**
	    * v is a view inside a row whose tag holds the row position, and the row's txt_mn_id text
	    * names the file. For example, with pos 4, downloadId non-zero, dw_row_no 4 and dwn_ar[4]
	    * == 1, the running download is cancelled; any other combination that doesn't match a
	    * branch does nothing.
	    */
	   public void dwn_click(final View v)
	   {
		  View parentRow=(View)v.getParent() ;    
		 
		  // The tag must parse as an int, or parseInt throws.
		  int pos=Integer.parseInt( v.getTag().toString() );
		  TextView txt= (TextView) parentRow.findViewById(R.id.txt_mn_id);
		  
		  Globalvar.mp3file=Globalvar.GetLocalMp3FileNm( StartActivity.LstNo, pos,txt.getText().toString() ) ; 
		  Log.e("dwn_click mp3_file:" ,Globalvar.mp3file );
		  File file = new File(Globalvar.mp3file); 
		  
		  // A file already on disk but still marked 0 is marked 2 and saved, with no download.
		  if( file.exists() && StartActivity.dwn_ar[pos]==0 ){
			  StartActivity.dwn_ar[pos]=2;
			  StrtActv.Save_DwnData(StartActivity.LstNo);
			  ((BaseAdapter) mlist.getAdapter()).notifyDataSetChanged();
			  Globalvar.sel_no=0;
			 }
		  else { 
		  Log.e("dwn_click", "pos:"+pos + ",dw_row_no: " + StartActivity.dw_row_no ); 
		  // A download starts only when none is running (downloadId 0) and this row is in state 0;
		  // dw_row_no records which row it belongs to.
		  if( StartActivity.downloadId==0 )
		   {
			   if( StartActivity.dwn_ar[pos]==0 )
			    {
				 StartActivity.dw_row_no=pos;
				  StrtActv.StartDwn(txt.getText().toString());
			     }
		    }
		  else if(pos==StartActivity.dw_row_no && StartActivity.dwn_ar[pos]==1) 
		   {
			   StrtActv.CancelDownload();
		   }
		 }
	 }
		 
	 
	 
    /**
     * Sets btn_sel to "Title: row text", which PicAnmActivity shows on its button, then acts on
     * dwn_ar[pos]: state 0 with the file present becomes 2 and opens the player, state 2 with the
     * file missing falls back to 0, state 2 with the file present opens the player, and anything
     * else does nothing.
     */
    protected void onListItemClick(
    View v, 
    int pos, 
    long id) 
    {
    	
           
      	   TextView txt= (TextView) v.findViewById(R.id.LbT1);
           
      	   Globalvar.btn_sel=getTitle().toString()+ ": " + txt.getText().toString() ;
           Log.e("onListItemClick dwn_ar[pos] == 0","dwn_ar[pos]:" +  StartActivity.dwn_ar[pos]);
                      
      	
		  // If txt_mn_id is missing, the exception is swallowed and mp3file keeps its previous
		  // value.
		  try{ 
			    txt= (TextView) v.findViewById(R.id.txt_mn_id);
			    Globalvar.mp3file=Globalvar.GetLocalMp3FileNm( StartActivity.LstNo, pos,txt.getText().toString() ) ; 
				Log.e("onListItemClick GetMp3FileNm : txt_mn " + txt.getText().toString() + ",pos:"+pos , Globalvar.mp3file );
		     }
		  catch(Exception e ){  }
		  
		  File file = new File(Globalvar.mp3file);
		  if( StartActivity.dwn_ar[pos]==0 ){
			  
				if( file.exists() ){
				  StartActivity.dwn_ar[pos]=2;
				  StrtActv.Save_DwnData(StartActivity.LstNo);
				  ((BaseAdapter) mlist.getAdapter()).notifyDataSetChanged();
				  // sel_no = 0 tells PicAnmActivity to play mp3file on start.
				  Globalvar.sel_no=0;
				  final Intent intent = new Intent(context, PicAnmActivity.class);
				  startActivity(intent);
	    		}
				 
			  }
			 else
             {
			   if(StartActivity.dwn_ar[pos]==1)	
				{		
				  // state 1: nothing to do
			     }
			     else if(StartActivity.dwn_ar[pos]==2)	
				     { 
					   if(!file.exists() ) 
					    { 
						 StartActivity.dwn_ar[pos]=0;
					     StrtActv.Save_DwnData(StartActivity.LstNo);  
					     ((BaseAdapter) mlist.getAdapter()).notifyDataSetChanged();
			        }
				else {
					  Globalvar.sel_no=0;
					  final Intent intent = new Intent(context, PicAnmActivity.class);
					  startActivity(intent);
					 }
				 }
			  }
                
		  // Clears every play flag except the clicked row's, then shows that row's play image.
		  for(int i=0;i<StrtActv.ply_ar.length;i++)
		   {
		    	 if(i!=pos) StrtActv.ply_ar[i]=0; 
		   }
		  
           ImageView img_play=(ImageView) v.findViewById(R.id.img_play);
           img_play.setVisibility(View.VISIBLE);
	      
         }
	        
         
    /**
     * v is the play image; its parent is the row and the row's parent is the ListView that gives
     * the position. For LstNo 1 the stream address is dwn_web_link plus the zero-padded pos+1: pos
     * 6 gives "007.mp3". Otherwise it is the first comma field of id2url for the row id.
     */
    public void play_click(View v,long item_id)
	{
    	    // A click on a different row's image counts as a new play even while audio runs;
    	    // PlayRemoteSound then releases the old player.
    	    if (v!=this.lastView && lastView!=null) { this.isPlaying=false;}
   
         View parentRow = (View) v.getParent();
         ListView lstv = (ListView)parentRow.getParent();
         int pos=lstv.getPositionForView(parentRow);
         
         if (isPlaying==false) 
           {
             // The row's web address, the one its download uses.
             TextView txt=(TextView) parentRow.findViewById(R.id.txt_mn_id);
             StartActivity.sora_url=(StartActivity.LstNo==1) ? Globalvar.dwn_web_link+String.format("%03d",pos+1)+".mp3"
                     : Globalvar.dbhelper.id2url(txt.getText().toString()).split(",")[0];
             StrtActv.ply_ar[pos]=1;	 
             PlayRemoteSound(pos);
             isPlaying=true;
           }
          else { 
        	    // Stop branch: releases the player and zeroes the seek bar; the seek runnable
        	    // lapses because mp no longer matches its player.
        	    StrtActv.ply_ar[pos]=0;	 
        	    this.mp.stop();
                this.mp.release();
                this.mp = null;
                this.skbar=(SeekBar) findViewById(R.id.seekBar1);
                this.skbar.setProgress(0);
                isPlaying=false;
           }
  
        // Only the previously clicked image is reset to the play icon.
        if(v!=lastView ) { 
           if(lastView!=null) 
           { 
        	   ImageView last_img=(ImageView) lastView;
          	   last_img.setImageResource(R.drawable.play);
           }
         }
        
        lastView=v;
        
       }
	
	
	/**
	 * Releases any previous player, then prepares the stream asynchronously. Playback starts in
	 * onPrepared, which also sets the seek bar maximum to the duration in ms. On completion it
	 * clears isPlaying and every ply_ar flag. If setDataSource throws, it returns before the seek
	 * listener and the runnable are set.
	 */
	private void PlayRemoteSound(int pos) {
     		 
		    if (this.mp != null) {       
             this.mp.release();
   	         this.mp = null;      	    
          } 		 
        
	      this.skbar=(SeekBar) findViewById(R.id.seekBar1);
		    
          this.mp = new MediaPlayer();
          this.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
          this.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            public void onCompletion(MediaPlayer mp) {
	             	ListMasterActivity.this.isPlaying=false;
	             	for(int i=0;i< StrtActv.ply_ar.length;i++){
			    	   StrtActv.ply_ar[i]=0; 
	             	}
          }} );
          
          try {
          		mp.setDataSource(StartActivity.sora_url );
          } 
          catch (IllegalArgumentException e1) {
              e1.printStackTrace();
              return;
          } 
          catch (SecurityException e1) {
              e1.printStackTrace();
              return;
          } 
          catch (IllegalStateException e1) {
              e1.printStackTrace();
              return;
          } 
          catch (IOException e1) {
              e1.printStackTrace();
              return;
          }
        
          mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
       	  @Override
       	  public void onPrepared(MediaPlayer mp) {
       		  
       		Log.e("onPrepared", "onPrepared Start:");
        	mp.start();
            ListMasterActivity.this.skbar.setMax(mp.getDuration());
          	ListMasterActivity.this.skbar.setClickable(false);
       	setProgressBarIndeterminateVisibility(false);
           // prg is assigned in the 57100 branch; any exception here is only logged.
           try { prg.setVisibility( View.INVISIBLE );} 
        	 catch (Exception e) {
        	 Log.e("onPrepared Exception" , e.getMessage() +" " );
        	 }
          }});
          
          mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
          @Override
          public void onBufferingUpdate(MediaPlayer mp, int percent) {
        	  }});  
          
          // Returns at once; nothing plays until onPrepared fires.
          mp.prepareAsync();
         
          
    // Only drags by the user seek, because the runnable's setProgress calls arrive with fromUser
    // false.
    skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress,
                      boolean fromUser) {
              if (mp != null && fromUser) {
                      mp.seekTo(progress);
              }
      }
            });

    // keeps the seek bar in step with playback every 500 ms
    runOnUiThread(new Runnable() {
      final MediaPlayer player = mp;

      public void run() {
              if (mp != null) {
                      int mCurrentPosition = mp.getCurrentPosition() ;
                      skbar.setProgress(mCurrentPosition);
              }
              // The runnable reposts itself on mHandler while its own player is the current one;
              // a stop, the next play or the screen's end lets it lapse.
              if (mp == player) mHandler.postDelayed(this, 500);
      }
    });
   }

   /**
    * adNo 1 prefers a ready AdBuddiz ad and falls back to a loaded interstitial, adNo 2 uses only
    * the interstitial, and other values show nothing. PicAnmActivity moves adNo through 1, 2, 1,
    * ….
    */
   private void ShwFullAd() 
   {          
	         
	       if( Globalvar.adCycle!=-1 )
	       {  if( Globalvar.adNo==1 )
	          {    if (AdBuddiz.isReadyToShowAd(this)) 
                                   AdBuddiz.showAd(this);
	               else if( interstitial.isLoaded())  interstitial.show(); 
            	
                  }               
	          if(  Globalvar.adNo==2 ) { if( interstitial.isLoaded()) interstitial.show();} 
	       } 
	}	
	
	  /**
	   * shwAd is set by PicAnmActivity's onCreate and by the back key, so returning here shows one
	   * ad and clears the flag.
	   */
	  @Override
		public void onResume() 
		{
	        Log.e("onResume" , "adNo= " + Globalvar.adNo + Globalvar.shwAd );
	        super.onResume();
	        if( Globalvar.shwAd ) {Globalvar.shwAd=false;ShwFullAd();}	
		}
	  
	  @Override
		protected void onDestroy() 
		{
	        // The ad cycle and the stream end with their screen.
	        cancel_ad_Timer();
	        if (mp != null) { mp.release(); mp = null; }
	        super.onDestroy();
		}

	public static void load_intrs_ad() 
	 {
		
	 }	 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_start1, menu);
        return true;
    }
    
    public void btnClick(View v ){
    	
    }
    
    /**
     * menus_ids is read at cnt_no - 1, so cnt_no must lie between 1 and the array's length.
     */
    public void show_cnt(Context cnx,int cnt_no){
		 
		Globalvar.sel_no=cnt_no;
		Globalvar.lnk_no=Globalvar.sel_no;
		Globalvar.pgr_pos=1;
		Globalvar.mnu_no= Globalvar.menus_ids[Globalvar.sel_no - 1]  ;
	
    }
    /**
     * Back saves the download state and sets shwAd so the screen resumed next shows an ad, then
     * finishes; other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {
        boolean status=true;
        if (keyCode == KeyEvent.KEYCODE_BACK)   
        {
        	
        	StrtActv.Save_DwnData(StartActivity.LstNo);
            Globalvar.shwAd=true;
            this.finish(); 
        }
       else status=super.onKeyDown(keyCode, event);

        return status;
    }
    
    
}
