/*
 * Home screen that lists news items fetched on a worker thread, plays an audio stream through
 * AACPlayer toggled by one button, and sets the music-stream volume from a seek bar. The fetch
 * thread, the player callbacks and the volume-bar delay thread report back by sending numbered
 * messages to handler, and handler updates the views. current_lang (0 Sinhala, 1 English, 2 Tamil)
 * starts from the "c_lang" preference. It decides which text fields the adapter shows and which
 * ones are passed to ViewMoreAct. isPlaying is read and written by the play button, by handler and
 * by the delay thread.
 */
package com.elvoza.bbs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.langengine.LangEngine;
import com.quanevan.modals.MainNewsModal;
import com.quanevan.utility.CustomToast;
import com.quanevan.utility.GetFromJson;
import com.spoledge.aacplayer.AACPlayer;
import com.spoledge.aacplayer.ArrayAACPlayer;
import com.spoledge.aacplayer.ArrayDecoder;
import com.spoledge.aacplayer.PlayerCallback;

import java.io.IOException;
import java.util.ArrayList;

public class HomeActivity extends Activity implements View.OnClickListener,MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener 
{
	private ProgressBar bottomprogress,mainProgress;
	private ImageView playbutton;
	/**
	 * Set while a fetch thread is running, so that a second LoadNews call does nothing until the
	 * first one finishes.
	 */
	private Boolean loading=false;
	/**
	 * Passed unchanged (0 and 10) to getMainNews; nothing in this class changes them.
	 */
	private int start_rec=0,number_of_rec=10;
	private Button sinhala_btn,english_btn,tamil_btn;
    private SeekBar volBar;
    private TextView statustext;
    private AudioManager audioManager;
    private ListView newslistview;
    private ArrayList<MainNewsModal> newsList;
    /**
     * Stream location handed to aacPlayer.playAsync on every tap that starts playback.
     */
    private String url="http://stream.radio.example:8205/stream";
        
    /**
     * Changed only by the language buttons; "c_lang" is not written back.
     */
    private int current_lang = 0;
    private SharedPreferences prefs = null;
    private LangEngine engine=null;
    private Typeface customFont = null;
    
    private AACPlayer aacPlayer;
    private Boolean isPlaying = false;
    private int curVolume = 0, maxVolume = 0;
    /**
     * Static, so it is shared by all instances; only onPrepared and setDataSource use it.
     */
    private static MediaPlayer mediaPlayer=null;
    
    /**
     * Maps player events to handler codes: started becomes 4, stopped 3, exception 6. PCM buffer
     * reports are ignored. Going through handler keeps view changes on the thread that created it.
     */
    PlayerCallback playerCallback = new PlayerCallback() {

    	public void playerStarted() 
        {
        	handler.sendEmptyMessage(4);
        }
    	
        public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) 	{}

        

		public void playerStopped(int perf) 
        {        	
        	handler.sendEmptyMessage(3);
        }

        public void playerException(Throwable t) {
            handler.sendEmptyMessage(6);
        }
    };
    
    /**
     * Message codes: 1 news loaded, 2 fetch failure toast, 3 stopped, 4 playing, 5 buffering, 6
     * player error.
     */
    private final Handler handler = new Handler() 
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		super.handleMessage(msg);
    		switch (msg.what) 
    		{
				// The list is attached and shown only after the fetch thread finishes, and both
				// progress bars are hidden.
				case 1:
					newslistview.setAdapter(NewsAdapter);
					newslistview.setVisibility(View.VISIBLE);
					mainProgress.setVisibility(View.GONE);
					bottomprogress.setVisibility(View.GONE);
					break;
				case 2:
					CustomToast ct = new CustomToast(HomeActivity.this, "Details fetching failed");
					ct.ShowToast();
					break;
				// Stopped and error (case 6) both clear isPlaying and restore the play icon, so
				// the next tap starts playback again.
				case 3:
					statustext.setText("Stopped....!");
					isPlaying = false;
					playbutton.setImageResource(R.drawable.play_icon);
					break;
				case 4:
					statustext.setText("Playing....!");
					break;
				case 5:
					statustext.setText("Buffering....!");
					break;
				case 6:
					statustext.setText("Error occured....!");
					isPlaying = false;
					playbutton.setImageResource(R.drawable.play_icon);
					break;
			}

    	}
    };
    
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String clang = prefs.getString("c_lang","0");
		aacPlayer = new ArrayAACPlayer(ArrayDecoder.create(1));
		// Parses the stored code; a non-numeric value throws here, which fails onCreate.
		current_lang = Integer.parseInt(clang);
		newsList=new ArrayList<MainNewsModal>();
        customFont = Typeface.createFromAsset(getBaseContext().getAssets(), "DroidBhashita.ttf");
        engine=new LangEngine(getApplicationContext());
        setUI();
		// Must follow setUI, because message 1 from the fetch thread uses newslistview and both
		// progress bars.
		LoadNews();
	}

	@Override
	protected void onDestroy()
	{
		// The stream is not left playing once the screen is gone.
		aacPlayer.stop();
		super.onDestroy();
	}
	
	public void onClick(View v) 
	{
		if(v == playbutton)
		{
    		// isPlaying flips at the tap, so a second tap stops even while still buffering; a stop
    		// or an error reported by the player clears it too.
    		if(!isPlaying)
    		{
    			statustext.setText("Buffering....!");
    			Log.e("Play Start","btn started");
    			playbutton.setImageResource(R.drawable.pause_icon);   			
    			// playAsync returns at once. The status stays at Buffering until the callback's
    			// playerStarted posts message 4.
    			aacPlayer.playAsync(url);
    			aacPlayer.setPlayerCallback(playerCallback);
		        isPlaying = true;
    		}
    		else
    		{
    			isPlaying = false;
    		    aacPlayer.stop();
    			playbutton.setImageResource(R.drawable.play_icon);
    		}
		}
		else if(v == sinhala_btn)
		{
			// Each language button only changes current_lang and rebinds the visible rows through
			// notifyDataSetChanged.
			current_lang = 0;
			NewsAdapter.notifyDataSetChanged();
		}
		else if(v == english_btn)
		{
			current_lang = 1;
			NewsAdapter.notifyDataSetChanged();
		}
		else if(v == tamil_btn)
		{
			current_lang = 2;
			NewsAdapter.notifyDataSetChanged();
		}
	}

	
	private void setUI()
	{
		newslistview=(ListView)findViewById(R.id.mainnewslistview);
		mainProgress=(ProgressBar)findViewById(R.id.middleprogress);		
		bottomprogress=(ProgressBar)findViewById(R.id.bottomprogress);
		
		playbutton=(ImageView)findViewById(R.id.playbtn);
        playbutton.setOnClickListener(HomeActivity.this);
        
        sinhala_btn=(Button)findViewById(R.id.sinhala_btn);
        sinhala_btn.setOnClickListener(HomeActivity.this);
        
  		english_btn=(Button)findViewById(R.id.english_btn);
        english_btn.setOnClickListener(HomeActivity.this);
        
        tamil_btn=(Button)findViewById(R.id.tamil_btn);
        tamil_btn.setOnClickListener(HomeActivity.this);
        
        if(android.os.Build.VERSION.SDK_INT > 9)
    	{
        	sinhala_btn.setText(getResources().getString(R.string.language_Sinhala));
        	tamil_btn.setText(getResources().getString(R.string.language_Tamil));
    	}
        else
        {
        	sinhala_btn.setTypeface(customFont);
        	tamil_btn.setTypeface(customFont);
        	sinhala_btn.setText(engine.GetRenderText(getResources().getString(R.string.language_Sinhala)));
        	tamil_btn.setText(engine.GetRenderText(getResources().getString(R.string.language_Tamil)));
        }
        statustext = (TextView)findViewById(R.id.playerstatus);
        
    	// The bar works in percent (0 to 100). For example, with 15 volume steps and a current
    	// volume of 9, the start position is 9*100/15 = 60.
    	volBar=(SeekBar)findViewById(R.id.seekBar1);
    	volBar.setOnSeekBarChangeListener(this);
        audioManager= (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    	curVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	volBar.setMax(100);
    	volBar.setProgress(curVolume * 100 / maxVolume);
	}

	/**
	 * Adapter backed by newsList; each item's id is its position.
	 */
	private BaseAdapter NewsAdapter=new BaseAdapter() {
		
		public long getItemId(int position) 
        {
            return position;
        }
        
        public MainNewsModal getItem(int position) 
        {
            return newsList.get(position);
        }

        public int getCount() 
        {
            return newsList.size();
        }

        public View getView(int position, View convertView, ViewGroup parent) 
        {
            ViewHolder holder;                       
        
            // A new row inflates raw_mainnews once and keeps its views in a ViewHolder tag.
            // Recycled rows reuse that holder instead of calling findViewById again.
            if (convertView == null) 
            {        
                holder = new ViewHolder();            
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_mainnews,null );
            	
                holder.viewmore=(Button) convertView.findViewById(R.id.viewmorebtn);              
                holder.headerText = (TextView) convertView.findViewById(R.id.newsheadertxt);
                holder.description = (TextView) convertView.findViewById(R.id.shortdesc);
                holder.time = (TextView) convertView.findViewById(R.id.datetext);
                convertView.setTag(holder);
            } 
            else 
            {            
            	holder = (ViewHolder) convertView.getTag();
            }
            
            final MainNewsModal cmodal = getItem(position);
            holder.description.setGravity(Gravity.CENTER_HORIZONTAL);
            
            // Code 1 shows the _e fields and code 0 the _s fields. Any other value, not only 2,
            // shows the _t fields.
            if(current_lang != 1)
          	{
          	      if(android.os.Build.VERSION.SDK_INT > 9)
          	      {
          	    	  if(current_lang == 0)
          	    	  {
          	    		  holder.headerText.setText(cmodal.getHeader_text_s());
              	    	  holder.description.setText(cmodal.getShort_news_s());
              	    	  holder.viewmore.setText(getResources().getString(R.string.view_more_s));
          	    	  }
          	    	  else
          	    	  {
          	    		  holder.headerText.setText(cmodal.getHeader_text_t());
          	    		  holder.description.setText(cmodal.getShort_news_t());
          	    		  holder.viewmore.setText(getResources().getString(R.string.view_more_t));
          	    	  }
          	      }
          	      else
          	      {
          	    	  // On API level 9 and below, Sinhala and Tamil rows get the custom font and
          	    	  // text rendered by engine.GetRenderText.
          	    	  holder.headerText.setTypeface(customFont);
          	    	  holder.description.setTypeface(customFont);
          	    	  holder.viewmore.setTypeface(customFont);
          	    	  
          	    	  if(current_lang == 0)
          	    	  {
          	    		  holder.headerText.setText(engine.GetRenderText(cmodal.getHeader_text_s()));
          	    		  holder.description.setText(engine.GetRenderText(cmodal.getShort_news_s()));
          	    		  holder.viewmore.setText(engine.GetRenderText(getResources().getString(R.string.view_more_s)));
          	    	  }
          	    	  else
          	    	  {
          	    		  holder.headerText.setText(engine.GetRenderText(cmodal.getHeader_text_t()));
          	    		  holder.description.setText(engine.GetRenderText(cmodal.getShort_news_t()));
          	    		  holder.viewmore.setText(engine.GetRenderText(getResources().getString(R.string.view_more_t)));
          	    	  }
          	      }
          	}
          	else
          	{
          		// A recycled row may still carry the custom font from an earlier Sinhala or Tamil
          		// binding, so English resets all three views to the default typeface.
          		if(android.os.Build.VERSION.SDK_INT <= 9)
          		{
          			holder.headerText.setTypeface(Typeface.DEFAULT);
          			holder.description.setTypeface(Typeface.DEFAULT);
          			holder.viewmore.setTypeface(Typeface.DEFAULT);
          		}
          		holder.headerText.setText(cmodal.getHeader_text_e());
          		holder.description.setText(cmodal.getShort_news_e());
          		holder.viewmore.setText(getResources().getString(R.string.view_more_e));
          	}
            holder.time.setText(cmodal.getAddedDate());
            // The "view more" button is shown only when getViewMore equals "1"; the call is made
            // on that value, so it must not be null.
            if(cmodal.getViewMore().equals("1"))
            	holder.viewmore.setVisibility(View.VISIBLE);
            else
            	holder.viewmore.setVisibility(View.GONE);
            // A new listener is set on every bind, so a recycled row opens the item it currently
            // shows rather than an earlier one.
            holder.viewmore.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					Intent intent=new Intent(HomeActivity.this, ViewMoreAct.class);
					intent.putExtra("CLANID", current_lang);
					intent.putExtra("IMGPATH", cmodal.getImg_path());
					intent.putExtra("VIDEOPATH", cmodal.getUv_ID());
					// HEADER and DESCP carry the full main news text for the chosen language. For
					// a code outside 0 to 2 they are not added, while CLANID, IMGPATH and
					// VIDEOPATH always are.
					if(current_lang==0)
					{
		            intent.putExtra("HEADER", cmodal.getHeader_text_s());
		            intent.putExtra("DESCP", cmodal.getMain_news_s());
					}
					else if(current_lang==1)
					{
						intent.putExtra("HEADER", cmodal.getHeader_text_e());
			            intent.putExtra("DESCP", cmodal.getMain_news_e());	
					}
					else if(current_lang==2)
					{
						intent.putExtra("HEADER", cmodal.getHeader_text_t());
			            intent.putExtra("DESCP", cmodal.getMain_news_t());	
					}
		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
         
            return convertView;
        }
    };

	/**
	 * Caches the four row views in each inflated row's tag.
	 */
	public static class ViewHolder 
    {
    	public TextView description;
        public TextView headerText;
        public TextView time;        
        public Button viewmore;        
    }
	
	/**
	 * Starts the static mediaPlayer once it reports ready.
	 */
	@Override
	public void onPrepared(MediaPlayer arg0) 
	{
		mediaPlayer.start();
		Log.e("Play Start","Started");
	}

	/**
	 * Completion and buffering events from MediaPlayer are ignored.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
	
	/**
	 * Any exception from setDataSource is printed and swallowed, so the caller gets no sign that
	 * it failed.
	 */
	private void setDataSource()
	{	
		try {
			mediaPlayer.setDataSource(url);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The worker thread appends the fetched items to newsList, clears loading, and then posts
	 * message 1 so the list is attached on the handler's thread.
	 */
	private void LoadNews()
	{
		if(!loading)
		{
			loading=true;
			new Thread(new Runnable() {
				
				public void run() {					
					newsList.addAll(new GetFromJson().getMainNews(HomeActivity.this, start_rec, number_of_rec));
					loading=false;
					handler.sendEmptyMessage(1);
					
				}
			}).start();
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) 
	{
		// The bar's maximum is 100, so progress is shown as a percentage and scaled to the
		// stream's volume steps for setStreamVolume.
		statustext.setText("Volume : "+progress+"%");
		// progress*maxVolume is an int product divided by a float and then rounded. For example,
		// 50 with 15 steps gives 750/100 = 7.5, which rounds to 8. 60 gives exactly 9.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(progress * maxVolume / 100f), 0);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) 
	{	
		// restore the player status text after the volume readout has been shown for a while
		new Thread(new Runnable() {
			
			public void run() 
			{
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Posts 4 or 3 to match isPlaying. Message 3 also clears isPlaying and sets the
				// play icon, which changes nothing when it is already false.
				if(isPlaying)
					handler.sendEmptyMessage(4);
				else
					handler.sendEmptyMessage(3);
			}
		}).start();		
	}
 
}
