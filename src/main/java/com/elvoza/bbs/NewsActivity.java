/*
 * Shows news images in a horizontal list under a header localised by the c_lang preference.
 * onCreate sets up the header, list and progress bar, then calls LoadData. LoadData fetches image
 * names on a background thread into imageNames and posts message 1 to handler. The handler binds
 * newsAdapter on the UI thread, shows the list and hides the progress bar. The adapter decodes
 * each image by name from the NewsImgs folder under external storage.
 */
package com.elvoza.bbs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevan.langengine.LangEngine;
import com.quanevan.utility.CustomToast;
import com.quanevan.utility.GetFromJson;
import com.quanevan.utility.ImageLoader;
import com.devsmart.android.ui.HorizontalListView;

import java.io.File;
import java.util.ArrayList;

public class NewsActivity extends Activity{

	private ImageLoader 		imageloader		= 		null;			// Image loader object
	private ArrayList<String>	imageNames			=		null;			// Image file names
	private ProgressBar			mainprogress	=		null;			// first progress bar for details
	private HorizontalListView	newslistview	=		null;			// List view object
	
	/**
	 * Set while a fetch thread runs, so LoadData starts at most one fetch at a time.
	 */
	private Boolean 			loading			=		false;			// Loading flag
	/**
	 * Passed as the start argument of getNewsItems, with number_of_rec as the count.
	 */
	private int 				start_rec		=		0;				// Start record 
	private	int 				number_of_rec	=		10;				// Number of records
	
	/**
	 * External storage root, set in onCreate. Images are read from its NewsImgs subfolder.
	 */
	private String				absPath			=		"";
	
	private SharedPreferences 	prefs			=		null;			// Prefernces
	private LangEngine 			engine 			= 		null;			// Languag Engine
	private Typeface 			customFont 		= 		null;			// Custom Font
	
	private TextView topheader		=		null;
	
	/**
	 * Created with the no-argument constructor during construction on the main thread, so
	 * handleMessage runs on the UI thread. View changes for loaded data are made here, not in the
	 * fetch thread.
	 */
	private final Handler handler = new Handler()	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1: 					
					// The adapter is set only after the fetch posts, so the list first appears
					// with the fetched names.
					newslistview.setAdapter(newsAdapter);
					newslistview.setVisibility(View.VISIBLE);
					mainprogress.setVisibility(View.GONE);					
					break;
				case 2:
					// Toast the error messages.
					CustomToast ct = new CustomToast(NewsActivity.this,"Details fetching failed");									
					ct.ShowToast();	
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_news);
		
		absPath				=		Environment.getExternalStorageDirectory().getAbsolutePath();
		imageloader 		=		new ImageLoader(this);
		imageNames				=		new ArrayList<String>();
		prefs				=		PreferenceManager.getDefaultSharedPreferences(this);		
		// Same language codes as the tab screen: 0 for Sinhala, 1 for English, 2 for Tamil. For
		// any other value the header keeps its layout text.
		int          clang	=		Integer.parseInt(prefs.getString("c_lang", "0"));		
		customFont 			= 		Typeface.createFromAsset(getBaseContext().getAssets(), "DroidBhashita.ttf");
		engine 				= 		new LangEngine(getApplicationContext());
		
		topheader			=		(TextView)findViewById(R.id.topheadertext);
		
		if(clang!=1)
        {
        	if(android.os.Build.VERSION.SDK_INT>9)
        	{
        		if(clang==0)
        			topheader.setText(getResources().getString(R.string.menu_news_Sinhala));
        		else if(clang==2)
					topheader.setText(getResources().getString(R.string.menu_news_Tamil));
        	}
        	else
        	{
        		// On API level 9 and below the header uses the asset font and text rendered by the
        		// engine. Above that level the resource string is shown as is.
        		topheader.setTypeface(customFont);
        		if(clang==0)
        			topheader.setText(engine.GetRenderText(getResources().getString(R.string.menu_news_Sinhala)));
        		else if(clang==2)
					topheader.setText(engine.GetRenderText(getResources().getString(R.string.menu_news_Tamil)));
        	}
        }
        else
        	topheader.setText(getResources().getString(R.string.menu_news_English));
		
      	newslistview		=		(HorizontalListView)findViewById(R.id.newslistview);		
      	mainprogress		=		(ProgressBar) findViewById(R.id.progressBarmain);							// Main Progress bar
      	LoadData();
	}
	
	
	
	private void LoadData()	{	
		// Loads the details									

		if (!loading) {
			loading 	=		true;			
			new Thread(new Runnable() {
				public void run() {

					// Appends rather than replaces, so names from a repeated fetch would follow
					// earlier ones.
					imageNames.addAll(new GetFromJson().getNewsItems(NewsActivity.this,start_rec,number_of_rec));
					loading 	=		false;	
					// Sends message 1 even if getNewsItems returns no names, so an empty list
					// still replaces the progress bar.
					handler.sendEmptyMessage(1);					
				}
			}).start();
		} 
	}
	
	
	/**
	 * Backs the list with imageNames, where each entry is an image file name.
	 */
	private BaseAdapter newsAdapter = new BaseAdapter() {

        public long getItemId(int position) {
                return position;
        }

        public String getItem(int position) {
                return imageNames.get(position);
        }

        public int getCount() {
                return imageNames.size();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
   

                if (convertView == null) {
                        holder = new ViewHolder();

                        // With a null parent, the layout params on the root of raw_news are
                        // ignored when it is inflated.
                        convertView = LayoutInflater.from(parent.getContext()).inflate(
                                        R.layout.raw_news, null);

                        holder.image 		= 		(ImageView) convertView.findViewById(R.id.news_raw_img);

                        convertView.setTag(holder);
                } else {
                        // A recycled row reuses its stored holder and skips findViewById.
                        holder = (ViewHolder) convertView.getTag();
                }
                
                final String imageName =getItem(position);
                
                
                // With absPath "/sd" and name "a.jpg" this reads "/sd/NewsImgs/a.jpg".
                File file 					= 		new File (absPath, "NewsImgs/"+imageName);
                // decodeFile returns null when the file is missing or undecodable, and
                // setImageBitmap(null) then leaves the row blank. Decoding runs on the UI thread
                // on every bind.
                Bitmap myBitmap 			= 		BitmapFactory.decodeFile(file.getAbsolutePath());			            
                holder.image.setImageBitmap(myBitmap);
                
                convertView.setOnClickListener(new View.OnClickListener() {								
					public void onClick(View arg0) {																			
					}
				});
	              
                return convertView;
        }
};

	/**
	 * Caches the row's ImageView in the row's tag so it is found only once per inflated row.
	 */
	public static class ViewHolder {
        public ImageView image;        
	}
     
}
