/*
 * Lists videos fetched from a paged source and opens a player when a row is tapped. onCreate
 * labels the header from the "c_lang" preference, then LoadData fetches records on a background
 * thread and adds them to the shared videos list. Message 1 to the main-thread Handler then
 * attaches the adapter, shows the list and hides both progress bars. The adapter reads its rows
 * straight from videos, builds each thumbnail URL from the video id and loads it through
 * ImageLoader. The loading flag keeps a second fetch from starting while one is running.
 */
package com.elvoza.bbs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.langengine.LangEngine;
import com.quanevan.modals.YoutubeVideoModal;
import com.quanevan.utility.CustomToast;
import com.quanevan.utility.GetFromJson;
import com.quanevan.utility.ImageLoader;

import java.util.ArrayList;

public class YoutubeVideosActivity extends Activity implements AbsListView.OnScrollListener{
	
	private ArrayList<YoutubeVideoModal> videos=null;
	private ProgressBar mainProgress=null,bottomProgress=null;
	private ListView listview=null;
	/**
	 * The paging window passed to the fetch is a start offset and a page size, so the first fetch
	 * asks for 20 records starting at 0.
	 */
	private int start_rec=0,number_of_rec=20;
	private ImageLoader imageloader = null;
	/**
	 * Set before each fetch and cleared after it; LoadData does nothing while it is true.
	 */
	private Boolean loading =false;
	private TextView topheader=null;
	private SharedPreferences prefs=null;
	private LangEngine engine=null;
	private Typeface customFont= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.layout_youtube);		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The language is stored as a string, and a missing key counts as "0".
		int clang=Integer.parseInt(prefs.getString("c_lang", "0"));

		customFont = Typeface.createFromAsset(getBaseContext().getAssets(), "DroidBhashita.ttf");
		engine = new LangEngine(getApplicationContext());
		videos=new ArrayList<YoutubeVideoModal>();
		mainProgress=(ProgressBar)findViewById(R.id.mainprogressBar);
		bottomProgress=(ProgressBar)findViewById(R.id.bottomprogressBar);
		listview=(ListView)findViewById(R.id.youtubelist);
		listview.setOnScrollListener(this);	
		topheader=(TextView)findViewById(R.id.topheadertext);
		// Value 1 uses the English header. Values 0 and 2 use their own resources, passed through
		// GetRenderText and shown in the bundled font below API 10. Any other value keeps the
		// header text from the layout.
		if(clang==1){
			topheader.setText(this.getResources().getString(R.string.menu_video_English));
		}
		else{
			if (Build.VERSION.SDK_INT > 9){
				if(clang==0)
					topheader.setText(this.getResources().getString(R.string.menu_video_Sinhala));
				else if(clang==2)
					topheader.setText(this.getResources().getString(R.string.menu_video_Tamil));
			}
			else{
				topheader.setTypeface(customFont);
				if(clang==0)
					topheader.setText(engine.GetRenderText(this.getResources().getString(R.string.menu_video_Sinhala)));
				else if(clang==2)
					topheader.setText(engine.GetRenderText(this.getResources().getString(R.string.menu_video_Tamil)));
			}
		}
		imageloader = new ImageLoader(this);
		LoadData();

	}
	
	/**
	 * Each message 1 sets the adapter again, so the list is rebuilt from whatever videos holds at
	 * that moment.
	 */
	private final Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) 
			{
	
				case 1:
				{
					listview.setAdapter(videoAdapter);
					listview.setVisibility(View.VISIBLE);
					mainProgress.setVisibility(View.GONE);
					bottomProgress.setVisibility(View.GONE);
					break;
				}	
				case 2:
				{
					CustomToast ct=new CustomToast(YoutubeVideosActivity.this,"Details fetching failed");
					ct.ShowToast();
					break;
				}
			}
		}					
	};
	
	/**
	 * Backed directly by videos; each item id is the item's position.
	 */
	private BaseAdapter videoAdapter=new BaseAdapter() {
        public long getItemId(int position) {
            return position;
        }

        public YoutubeVideoModal getItem(int position) {
            return videos.get(position);
        }

        public int getCount() {
            return videos.size();
        }

        public View getView(int position, View convertView, ViewGroup parent) {

        	ViewHolder holder;

            // Each row is inflated once and then reused; the holder kept in its tag saves
            // repeating findViewById when the row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_youtube, null);
                holder.image = (ImageView) convertView.findViewById(R.id.youtubimg);
                holder.headerText = (TextView) convertView.findViewById(R.id.youtubenewsheader);
                holder.description = (TextView) convertView.findViewById(R.id.youtubeshortnews);
                holder.time = (TextView) convertView.findViewById(R.id.youtubedatetime);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();            
            }
            final YoutubeVideoModal cmodal = getItem(position);
            // The video id sits between the thumbnail host path and "/0.jpg", so an id of abc ends
            // in "/vi/abc/0.jpg".
            String imageUrl="http://img.youtube.com/vi/"+ cmodal.getVideoID() + "/0.jpg";
            // Copied into a final local so the click listener captures this row's id when the row
            // is bound.
            final String vid=cmodal.getVideoID();
            
           
            imageloader.DisplayImage(imageUrl, holder.image,R.drawable.lazyimg);
            holder.headerText.setText(cmodal.getHeader());
            holder.description.setText(cmodal.getHeaderDesc());
            holder.time.setText(cmodal.getDatetimeStr());
            
            // A new listener is set every time a row is bound, and it replaces the one left from
            // the row's previous position when the view is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
            	
            	@Override
            	public void onClick(View view){
            		
            	Intent lVideoIntent = new Intent(
					    null,
					    Uri.parse("ytv://" + vid),
					    YoutubeVideosActivity.this,
					    com.keyes.youtube.OpenYouTubePlayerActivity.class);
            	
					startActivity(lVideoIntent);
            	}
            });

            return convertView;
        }

        
    };
    
    private void LoadData(){
		if(!loading){
			loading=true;	
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on the worker thread, and a fetch that returns fewer records than the
					// page size just adds fewer rows. The flag is cleared before the message is
					// sent, so a new LoadData can start once this data is in.
					videos.addAll(new GetFromJson().getYoutubeVideos(YoutubeVideosActivity.this,start_rec,number_of_rec));
					loading=false;
					handler.sendEmptyMessage(1);
				}
			}).start();	
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
    
    /**
     * Holds the child views of one row and is stored as that row's tag.
     */
    public static class ViewHolder  
    {
        public ImageView image;
        public TextView headerText,description,time;
    }

}
