/*
 * Builds the main screen as a tab host that runs HomeActivity, YoutubeVideosActivity,
 * NewsActivity, ContactsActivity and SettingsActivity, one per tab, with tab labels taken from the
 * string resources of the language stored in the c_lang preference. onCreate reads the
 * preferences, loads the asset font and the LangEngine, fills the scrolling footer text, then
 * calls addTab once per tab. addTab reads the current_lang field, so that field has to be set
 * before the first addTab call.
 */
package com.elvoza.bbs;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quanevan.langengine.LangEngine;

public class MainTabsLayout extends TabActivity{
	
	
	// Shared Preferenes 
	private SharedPreferences prefs			=		null;			// Prefernces
	
	private TabHost 		tabHost 		= 		null;
	private TextView 		subtext 		= 		null;			// Marquee Text
	
	/**
	 * Parsed from c_lang in onCreate. A value of 1 shows labels unchanged; any other value sends
	 * them through the API-level check in addTab.
	 */
	private int 			current_lang 	=		0;				// Current Language 
	
	private LangEngine 		engine 			= 		null;			// Languag Engine
	/**
	 * Loaded from the DroidBhashita.ttf asset; applied only to non-English labels on API level 9
	 * and below.
	 */
	private Typeface 		customFont 		= 		null;			// Custom Font
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.layout_main_tabs);
		
		prefs				=		PreferenceManager.getDefaultSharedPreferences(this); 
		String clang		=		prefs.getString("c_lang", "0");
		customFont 			= 		Typeface.createFromAsset(getBaseContext().getAssets(), "DroidBhashita.ttf");
		engine 				= 		new LangEngine(getApplicationContext());
		tabHost				=		getTabHost();
		
		// Integer.parseInt throws NumberFormatException if the stored c_lang is not numeric, which
		// aborts onCreate.
		current_lang		=		Integer.parseInt(clang);
		
		subtext				= 		(TextView)findViewById(R.id.MarqueeText); 
		String footertxt	=		prefs.getString("footer_text", "");
		int  lang			=		Integer.parseInt(prefs.getString("c_lang", "0"));
		
		// The footer is repeated three times with two-space gaps, so "abc" becomes "abc  abc
		// abc", giving a marquee a longer run of text.
		subtext.setText(footertxt+"  "+footertxt+"  "+footertxt);
        // A TextView marquee scrolls only while the view is focused or selected, so it must be
        // able to take focus.
        subtext.setFocusable(true);
       
        // 0 picks the _Sinhala strings, 1 the _English strings and 2 the _Tamil strings, and any
        // other value adds no tabs. The order of the addTab calls fixes the tab indices, so index
        // 0 is HomeActivity.
        if(lang==0)
		{
			addTab(this.getResources().getString(R.string.menu_home_Sinhala), R.drawable.home, 			HomeActivity.class);
			addTab(this.getResources().getString(R.string.menu_video_Sinhala), R.drawable.youtube , 		YoutubeVideosActivity.class);
			addTab(this.getResources().getString(R.string.menu_news_Sinhala), R.drawable.news , 					NewsActivity.class);
			addTab(this.getResources().getString(R.string.menu_contact_Sinhala), R.drawable.contact , 			ContactsActivity.class);
			addTab(this.getResources().getString(R.string.menu_settings_Sinhala), R.drawable.settings , 		SettingsActivity.class);
		}
        else if(lang==1)
        {
        	addTab(this.getResources().getString(R.string.menu_home_English), R.drawable.home, 			HomeActivity.class);
			addTab(this.getResources().getString(R.string.menu_video_English), R.drawable.youtube , 	YoutubeVideosActivity.class);
			addTab(this.getResources().getString(R.string.menu_news_English), R.drawable.news , 				NewsActivity.class);
			addTab(this.getResources().getString(R.string.menu_contact_English), R.drawable.contact , 		ContactsActivity.class);
			addTab(this.getResources().getString(R.string.menu_settings_English), R.drawable.settings , 	SettingsActivity.class);
        }
        else if(lang==2)
		{
			addTab(this.getResources().getString(R.string.menu_home_Tamil), R.drawable.home, 				HomeActivity.class);
			addTab(this.getResources().getString(R.string.menu_video_Tamil), R.drawable.youtube , 			YoutubeVideosActivity.class);
			addTab(this.getResources().getString(R.string.menu_news_Tamil), R.drawable.news , 				NewsActivity.class);
			addTab(this.getResources().getString(R.string.menu_contact_Tamil), R.drawable.contact , 		ContactsActivity.class);
			addTab(this.getResources().getString(R.string.menu_settings_Tamil), R.drawable.settings , 		SettingsActivity.class);
		}
        
        
        // Opens on the first tab added, which is HomeActivity when the language matched.
        tabHost.setCurrentTab(0);
		
		
		
	}
	
	 private void addTab(String label, int drawableId, Class<?> c) {
	        Intent intent = new Intent(this, c);
	        // The tag is "tab" plus the label, so a label "X" gives "tabX". Two tabs with equal
	        // labels would share a tag.
	        TabHost.TabSpec spec = tabHost.newTabSpec("tab" + label);	

	        // The tab widget is passed as the parent so that the indicator gets its layout params,
	        // but it is not attached here; tabHost.addTab attaches it.
	        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
	        
	        TextView title = (TextView) tabIndicator.findViewById(R.id.title);
	        // Resets horizontal text stretching to normal width.
	        title.setTextScaleX(1);		        
	        if(current_lang!=1)
	        {
	        	// On API level 9 and below, a non-English label is passed through
	        	// engine.GetRenderText and drawn with customFont. Above that level the raw string
	        	// is used.
	        	if(Build.VERSION.SDK_INT>9)
	        		title.setText(label);
	        	else
	        	{
		        	title.setTypeface(customFont);	        
		        	title.setText(engine.GetRenderText(label));
	        	}
	        }
	        else
	        	title.setText(label);
	        
	        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
	        icon.setImageResource(drawableId);       

	        
	        spec.setIndicator(tabIndicator);
	        // The tab's content is the activity started by this Intent, not a view.
	        spec.setContent(intent);
	        tabHost.addTab(spec);
	    }

	
	           

}
