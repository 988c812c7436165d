/*
 * Shows contact details read from the default SharedPreferences (an address, phone, fax, email and
 * five site entries), with labels and address in Sinhala (code 0), English (1) or Tamil (2).
 * onCreate reads the stored "c_lang" code, sets the header and language-button texts, and then
 * calls setInterface. The three language buttons call setInterface again through onClick. On API
 * level 9 and below, non-English text is given the DroidBhashita font from assets and passed
 * through engine.GetRenderText. On newer levels it is set as plain resource text.
 */
package com.elvoza.bbs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanevan.langengine.LangEngine;

public class ContactsActivity extends Activity implements View.OnClickListener
{
	/**
	 * Source of the language code and of every contact value shown; this class only reads it,
	 * never writes.
	 */
	private SharedPreferences prefs = null;
	private Button sinhala,english,tamil;
	private TextView address,lbltel,valtel,lblfax,valfax,lblemail,valemail,lblsite,site1,site2,site3,site4,site5;
	/**
	 * engine and customFont are only used on the API level 9 and below paths.
	 */
	private LangEngine engine=null;
	private Typeface customFont = null;
	private TextView topheader = null;
	
    protected void onCreate(Bundle savedInstanceState)
    {        
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contacts);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);        
        // "c_lang" is stored as a string. A missing key gives "0" (Sinhala), and a non-numeric
        // value makes parseInt throw, so onCreate fails.
        int clang = Integer.parseInt(prefs.getString("c_lang","0"));
        customFont = Typeface.createFromAsset(getBaseContext().getAssets(), "DroidBhashita.ttf");
        engine=new LangEngine(getApplicationContext());
        // setUI must run before the button texts and setInterface below, because it fills the
        // fields they use.
        setUI();
        topheader = (TextView) findViewById(R.id.topheadertext);
        // A code outside 0 to 2, for example 3, matches no branch here, so the header keeps the
        // text from the layout.
        if(clang  != 1)
        {
        	if(android.os.Build.VERSION.SDK_INT > 9)
        	{
        		if(clang == 0)
        			topheader.setText(getResources().getString(R.string.menu_contact_Sinhala));
        		else if(clang == 2)
        			topheader.setText(getResources().getString(R.string.menu_contact_Tamil));
        	}
        	else
        	{
        		topheader.setTypeface(customFont);
        		if(clang == 0)
        			topheader.setText(engine.GetRenderText(getResources().getString(R.string.menu_contact_Sinhala)));
        		else if(clang == 2)
        			topheader.setText(engine.GetRenderText(getResources().getString(R.string.menu_contact_Tamil)));
        	}
        }
        else
        		topheader.setText(getResources().getString(R.string.menu_contact_English));        
        // Only the Sinhala and Tamil buttons are retextured; the English button keeps its layout
        // text and default font.
        if(android.os.Build.VERSION.SDK_INT > 9)
    	{
        	sinhala.setText(getResources().getString(R.string.language_Sinhala));
        	tamil.setText(getResources().getString(R.string.language_Tamil));
    	}
        else
        {
        	sinhala.setTypeface(customFont);
        	tamil.setTypeface(customFont);
        	sinhala.setText(engine.GetRenderText(getResources().getString(R.string.language_Sinhala)));
        	tamil.setText(engine.GetRenderText(getResources().getString(R.string.language_Tamil)));
        }             
        setInterface(clang);
    }
    
	@Override
	public void onClick(View v) 
	{
		// Switching language here only redraws this screen; "c_lang" is not written, so the next
		// launch uses the stored code again.
		if(v == sinhala)
			setInterface(0);
		else if(v == english)
			setInterface(1);
		else if(v == tamil)
			setInterface(2);
	}
	
	/**
	 * Sets the address and the four labels for lang (0 Sinhala, 1 English, 2 Tamil), then fills
	 * the phone, fax, email and site values, which do not change with language.
	 */
	private void setInterface(int lang)
    {
    	if(lang == 1)
    	{
    		// An earlier Sinhala or Tamil call on an old API level left the custom font on these
    		// views, so English puts the default typeface back.
    		if(android.os.Build.VERSION.SDK_INT <= 9)
    		{
    			address.setTypeface(Typeface.DEFAULT);
    			lbltel.setTypeface(Typeface.DEFAULT);
    			lblfax.setTypeface(Typeface.DEFAULT);
    			lblemail.setTypeface(Typeface.DEFAULT);
    			lblsite.setTypeface(Typeface.DEFAULT);
    		}
    		// Each language has its own address key (address_e, address_s, address_t); a missing
    		// key shows an empty string.
    		address.setText(prefs.getString("address_e",""));
    		lbltel.setText(getResources().getString(R.string.tel_English));
			lblfax.setText(getResources().getString(R.string.fax_English));
			lblemail.setText(getResources().getString(R.string.email_English));
			lblsite.setText(getResources().getString(R.string.web_English));    		
    	}
    	else
    	{
    		if(android.os.Build.VERSION.SDK_INT > 9)
        	{
    			if(lang == 0)
        		{
    				address.setText(prefs.getString("address_s",""));
    				lbltel.setText(getResources().getString(R.string.tel_Sinhala));
    				lblfax.setText(getResources().getString(R.string.fax_Sinhala));
    				lblemail.setText(getResources().getString(R.string.email_Sinhala));
    				lblsite.setText(getResources().getString(R.string.web_Sinhala));	 
        		}
    			else if(lang == 2)
        		{
    				address.setText(prefs.getString("address_t",""));
    				lbltel.setText(getResources().getString(R.string.tel_Tamil));
    				lblfax.setText(getResources().getString(R.string.fax_Tamil));
    				lblemail.setText(getResources().getString(R.string.email_Tamil));
    				lblsite.setText(getResources().getString(R.string.web_Tamil));
        		}  
        	}
    		else
    		{
    			// On this path a code other than 0 or 2 still switches the fonts to the custom
    			// one, but leaves the previous texts in place.
    			address.setTypeface(customFont);
    			lbltel.setTypeface(customFont);
    			lblfax.setTypeface(customFont);
    			lblemail.setTypeface(customFont);
    			lblsite.setTypeface(customFont);
    			
    			if(lang == 0)
        		{
    				address.setText(engine.GetRenderText(prefs.getString("address_s","")));
    				lbltel.setText(engine.GetRenderText(getResources().getString(R.string.tel_Sinhala)));
    				lblfax.setText(engine.GetRenderText(getResources().getString(R.string.fax_Sinhala)));
    				lblemail.setText(engine.GetRenderText(getResources().getString(R.string.email_Sinhala)));
    				lblsite.setText(engine.GetRenderText(getResources().getString(R.string.web_Sinhala)));	 
        		}
    			else if(lang == 2)
        		{
    				address.setText(engine.GetRenderText(prefs.getString("address_t","")));
    				lbltel.setText(engine.GetRenderText(getResources().getString(R.string.tel_Tamil)));
    				lblfax.setText(engine.GetRenderText(getResources().getString(R.string.fax_Tamil)));
    				lblemail.setText(engine.GetRenderText(getResources().getString(R.string.email_Tamil)));
    				lblsite.setText(engine.GetRenderText(getResources().getString(R.string.web_Tamil)));
        		}	  
    		}
    	}
    	// These values are shown as stored, without GetRenderText or a font change; a missing key
    	// shows an empty string.
    	valtel.setText(prefs.getString("tel",""));
		valfax.setText(prefs.getString("fax",""));
		valemail.setText(prefs.getString("email",""));
		site1.setText(prefs.getString("site1",""));
		site2.setText(prefs.getString("site2",""));
		site3.setText(prefs.getString("site3",""));
		site4.setText(prefs.getString("site4",""));
		site5.setText(prefs.getString("site5",""));
    }

	/**
	 * Binds the views to the fields and registers this activity as the click listener of the three
	 * language buttons.
	 */
	private void setUI()
	{
		sinhala=(Button)findViewById(R.id.sinhala_btn);
        sinhala.setOnClickListener(ContactsActivity.this);
        
  		english=(Button)findViewById(R.id.english_btn);
        english.setOnClickListener(ContactsActivity.this);
        
        tamil=(Button)findViewById(R.id.tamil_btn);
        tamil.setOnClickListener(ContactsActivity.this);
        
    	address=(TextView)findViewById(R.id.contactAddress);
    	lbltel=(TextView)findViewById(R.id.lbltel);
    	valtel=(TextView)findViewById(R.id.valtel);
    	lblfax=(TextView)findViewById(R.id.lblfax);
    	valfax=(TextView)findViewById(R.id.valfax);
    	lblemail=(TextView)findViewById(R.id.lblemail);
    	valemail=(TextView)findViewById(R.id.valemail);
    	lblsite=(TextView)findViewById(R.id.lblweb);
    	site1=(TextView)findViewById(R.id.site1);
    	site2=(TextView)findViewById(R.id.site2);
    	site3=(TextView)findViewById(R.id.site3);
    	site4=(TextView)findViewById(R.id.site4);
    	site5=(TextView)findViewById(R.id.site5);
	}
	
}
