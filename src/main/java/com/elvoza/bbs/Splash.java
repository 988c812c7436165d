/*
 * Shows a rotating logo while a background thread loads start-up data and creates two image
 * folders on external storage, then opens the main tabs screen. The thread posts message 1 to a
 * main-thread Handler, which starts MainTabsLayout and finishes the splash. Message 2 shows a
 * failure toast instead. The background work, and with it the move to the tabs, starts only when
 * the connectivity check passes.
 */
package com.elvoza.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quanevan.utility.CustomToast;
import com.quanevan.utility.GetFromJson;
import com.quanevan.utility.NetworkModule;

import java.io.File;

public class Splash extends Activity {
	
	/**
	 * Both folders sit at the root of external storage and are created by the worker thread if
	 * they are absent.
	 */
	File BBSImagesDirectory=null;
	File BBSViewmoreImagesDirectory=null;
	
	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may start activities and show toasts.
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
					// A splash that the user has already left does not open the tabs.
					if(isFinishing())
						break;
					Intent intent=new Intent(Splash.this,MainTabsLayout.class);
					startActivity(intent);
					finish();
					break;
				}	
				case 2:
				{
					CustomToast ct=new CustomToast(Splash.this,"Details fetching failed");
					ct.ShowToast();
					break;
				}
			}
		}					
	};
	
	
	private ImageView middleLogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_splash);
		middleLogo=(ImageView)findViewById(R.id.middle_logo);
		final Animation animation=AnimationUtils.loadAnimation(this, R.anim.rotateimage);
		// Overrides the duration from the animation resource with two seconds.
		animation.setDuration(2000);
		middleLogo.setAnimation(animation);
		if(NetworkModule.checkInternetConnection(this, true,true)){
			new Thread(new Runnable() {			
				public void run() {
					new GetFromJson().getBasicData(Splash.this);
							// Any exception from creating the folders or from the pause is
							// swallowed, so message 1 is still sent and the tabs still open.
							try {
								//set up directory
								BBSImagesDirectory=new File(Environment.getExternalStorageDirectory(), "NewsImgs");
								if (!BBSImagesDirectory.exists())
								BBSImagesDirectory.mkdirs();
								BBSViewmoreImagesDirectory=new File(Environment.getExternalStorageDirectory(), "ViewmoreImgs");
								if (!BBSViewmoreImagesDirectory.exists())
								BBSViewmoreImagesDirectory.mkdirs();
								// Holds the splash for one more second after the data load before
								// moving on.
								Thread.sleep(1000);
							} catch (Exception ex) {
							}
							 handler.sendEmptyMessage(1);
				}
			}).start();
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.layout_splash, menu);
		return true;
	}
	
	
	
	

}
