/*
 * Shows one news item in detail: its header, its description, an image and a button that opens a
 * video player for the item's video id. All the content comes from Intent extras. onCreate reads
 * them, labels the views through setUI, then makes sure the image is cached in the ViewmoreImgs
 * folder on external storage. A missing file is downloaded on a background thread. In both cases
 * message 1 to the main-thread Handler decodes the file into the image view. Below API 10 the
 * labels and the text go through GetRenderText and a bundled font.
 */
package com.elvoza.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.langengine.LangEngine;
import com.quanevan.utility.CustomToast;
import com.quanevan.utility.GetFromJson;
import com.quanevan.utility.ImageLoader;

import java.io.File;
import java.net.URL;

public class ViewMoreAct extends Activity implements View.OnClickListener{
	
	private Button backbtn,watchvideo;
	private ImageView mainimg;
	private TextView header,descp;
	
	private int lang_id=0;
	private String uvID="",img_url="";
	private ImageLoader imageloader = null;
	private LangEngine engine=null;
	private Typeface customFont= null;
	private String news="",headertxt="";
	private File file=null;
	private String fileName="";
	private String absPath="";
	
	/**
	 * Case 1 rebuilds the file path from absPath and fileName, and onCreate sets both before any
	 * message is sent. If the file is missing or cannot be decoded, decodeFile returns null and
	 * the image view is left empty.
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
					file=new File(absPath,"ViewmoreImgs/" + fileName);
					Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					mainimg.setImageBitmap(myBitmap);
					break;
				}	
				case 2:
				{
					CustomToast ct=new CustomToast(ViewMoreAct.this,"Details fetching failed");
					ct.ShowToast();
					break;
				}
			}
		}					
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_view_more);
		imageloader = new ImageLoader(ViewMoreAct.this);
		customFont = Typeface.createFromAsset(getBaseContext().getAssets(), "DroidBhashita.ttf");
		engine = new LangEngine(getApplicationContext());
		
		// CLANID chooses the labels: 1 is English, and 0 and 2 are the two other languages; getInt
		// returns 0 when the extra is absent.
		lang_id = getIntent().getExtras().getInt("CLANID");
		uvID = getIntent().getExtras().getString("VIDEOPATH");
		// IMGPATH is appended to a fixed server folder, and the last path segment of the result
		// becomes the name of the cached file.
		img_url="http://media.example/newsservice/newsImages/" + getIntent().getStringExtra("IMGPATH");
		news = getIntent().getExtras().getString("DESCP");
		headertxt = getIntent().getExtras().getString("HEADER");
		absPath=Environment.getExternalStorageDirectory().getAbsolutePath();
		
		Log.e("UVID",uvID);
		
		setUI();
		
		// Example: an IMGPATH of "a/b/pic.jpg" gives the fileName "pic.jpg", cached as
		// ViewmoreImgs/pic.jpg under the external storage root.
		fileName=img_url.substring(img_url.lastIndexOf("/")+1);
		file = new File(absPath,"ViewmoreImgs/" + fileName);	
		// The existence check is repeated inside the thread, and a download starts there only if
		// the file is still missing.
		if(!file.exists()){
			new Thread(new Runnable() {			
				public void run() {			
						File folderPath = new File(absPath, "ViewmoreImgs/");
						Log.e("EXT",fileName);
						file = new File(absPath,"ViewmoreImgs/" + fileName);
						if(!file.exists()){
							GetFromJson gsj=new GetFromJson();		
							URL fileurl=null;
							try {
								fileurl=new URL(img_url);
								gsj.downloadfile(folderPath,fileurl,fileName);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
						}
						handler.sendEmptyMessage(1);
				}
				}).start();
		}
		else{
			// A cached file is shown without starting a thread but still through the handler, so
			// the image appears after onCreate has returned.
			handler.sendEmptyMessage(1);
		}
			

		
	}
	
	
	

	@Override
	public void onClick(View v) {		
			if(v==backbtn)
			finish();
			else if(v==watchvideo){
				Intent lVideoIntent = new Intent(
			    null,
			    Uri.parse("ytv://" + uvID),
			    ViewMoreAct.this,
			    com.keyes.youtube.OpenYouTubePlayerActivity.class);
			    startActivity(lVideoIntent);
			}
		
	}
	
	private void setUI(){
		backbtn=(Button)findViewById(R.id.viewmore_back);
		backbtn.setOnClickListener(this);
		watchvideo=(Button)findViewById(R.id.watchVideo);
		watchvideo.setOnClickListener(this);
		mainimg=(ImageView)findViewById(R.id.viewmore_image);
		header=(TextView)findViewById(R.id.view_more_header);
		descp=(TextView)findViewById(R.id.view_more_descp);		
		// English shows the news text and the header unchanged and takes the button labels from
		// the English resources.
		if(lang_id==1){
			watchvideo.setText(this.getResources().getString(R.string.watch_video_English));
			backbtn.setText(this.getResources().getString(R.string.back_English));
			descp.setText(news);
			header.setText(headertxt);
		}
		else{
			// For 0 and 2 above API 9 only the button labels change language; any other value
			// keeps the button text from the layout.
			if (Build.VERSION.SDK_INT > 9){			
				if(lang_id==0){
					watchvideo.setText(this.getResources().getString(R.string.watch_video_Sinhala));
					backbtn.setText(this.getResources().getString(R.string.back_Sinhala));
				}
				else if(lang_id==2){
					watchvideo.setText(this.getResources().getString(R.string.watch_video_Tamil));
					backbtn.setText(this.getResources().getString(R.string.back_Tamil));
				}
				descp.setText(news);
				header.setText(headertxt);
			}
			else{
				// Below API 10 every text view gets the bundled font, and all text, including the
				// news content from the intent, goes through GetRenderText.
				header.setTypeface(customFont);
				descp.setTypeface(customFont);
				watchvideo.setTypeface(customFont);
				backbtn.setTypeface(customFont);
				if(lang_id==0){
					watchvideo.setText(engine.GetRenderText(this.getResources().getString(R.string.watch_video_Sinhala)));
					backbtn.setText(engine.GetRenderText(this.getResources().getString(R.string.back_Sinhala)));
				}
				else if(lang_id==2){
					watchvideo.setText(engine.GetRenderText(this.getResources().getString(R.string.watch_video_Tamil)));
					backbtn.setText(engine.GetRenderText(this.getResources().getString(R.string.back_Tamil)));
				}
				descp.setText(engine.GetRenderText(news));
				header.setText(engine.GetRenderText(headertxt));
			}
		}
		
	}

	

}
