/*
 * Lets the user choose the interface language with three radio buttons and stores the choice as a
 * string ("0", "1" or "2") under "c_lang" in the default shared preferences. onCreate reads that
 * value to label the header and buttons and to pre-check the matching button. onClick writes the
 * new choice, reopens the main tabs screen and finishes itself. Above API 9 the non-English labels
 * come straight from resources; at API 9 and below they pass through LangEngine.GetRenderText and
 * are drawn with a bundled font asset.
 */
package com.elvoza.bbs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanevan.langengine.LangEngine;

public class SettingsActivity extends Activity implements View.OnClickListener {

	private SharedPreferences prefs=null;
	private LangEngine engine=null;
	private Typeface customFont= null;
	private TextView topheader=null;
	
	private RadioButton radio0,radio1,radio2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.layout_settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is stored as a string, so it is parsed here; a missing key defaults to
		// "0" and selects the first radio button, while a stored value that is not an integer
		// makes parseInt throw.
		int clang=Integer.parseInt(prefs.getString("c_lang", "0"));
		radio0=(RadioButton)findViewById(R.id.radio0);
		radio0.setOnClickListener(this);
		radio1=(RadioButton)findViewById(R.id.radio1);
		radio1.setOnClickListener(this);
		radio2=(RadioButton)findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		customFont = Typeface.createFromAsset(getBaseContext().getAssets(), "DroidBhashita.ttf");
		engine=new LangEngine(getApplicationContext());	
		topheader=(TextView)findViewById(R.id.topheadertext);
		// Value 1 takes the English header, and radio0 and radio2 get their language names; radio1
		// keeps the text from the layout.
		if(clang==1){
			topheader.setText(this.getResources().getString(R.string.menu_settings_English));
			radio0.setText(this.getResources().getString(R.string.language_Sinhala));
			radio2.setText(this.getResources().getString(R.string.language_Tamil));
		}
		else{
			// Above API 9 the resource text is shown as is; a value other than 0, 1 or 2 leaves
			// the header with its layout text.
			if (Build.VERSION.SDK_INT > 9){
				if(clang==0)
					topheader.setText(this.getResources().getString(R.string.menu_settings_Sinhala));
				else if(clang==2)
					topheader.setText(this.getResources().getString(R.string.menu_settings_Tamil));
				radio0.setText(this.getResources().getString(R.string.language_Sinhala));
				radio2.setText(this.getResources().getString(R.string.language_Tamil));
			}
			else{
				// At API 9 and below the bundled font is applied, and each string is first passed
				// through GetRenderText.
				topheader.setTypeface(customFont);
				if(clang==0)
					topheader.setText(engine.GetRenderText(this.getResources().getString(R.string.menu_settings_Sinhala)));
				else if(clang==2)
					topheader.setText(engine.GetRenderText(this.getResources().getString(R.string.menu_settings_Tamil)));
				radio0.setTypeface(customFont);
				radio2.setTypeface(customFont);
				radio0.setText(engine.GetRenderText(this.getResources().getString(R.string.language_Sinhala)));
				radio2.setText(engine.GetRenderText(this.getResources().getString(R.string.language_Tamil)));
			}
		}
		// Pre-checks the button that matches the stored value; an unknown value leaves no button
		// checked.
		if(clang==0)
			radio0.setChecked(true);
		else if(clang==1)
			radio1.setChecked(true);
		else if(clang==2)
			radio2.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		// Each branch stores the index of the clicked button with commit, which writes
		// synchronously, so the value is already saved when the next activity is started.
		if(v==radio0){
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString("c_lang", "0");
			editor.commit();
		}
		else if(v==radio1){
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString("c_lang", "1");
			editor.commit();
		}
		else if(v==radio2){
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString("c_lang", "2");
			editor.commit();
		}
		// Runs after any of the three buttons is clicked; finish takes this screen off the back
		// stack, so Back does not return to it.
		Intent intent=new Intent(this,MainTabsLayout.class);
		startActivity(intent);
		finish();
		
	}
}
