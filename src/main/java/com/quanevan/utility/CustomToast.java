/*
 * Builds a toast whose view is inflated from the app's toast layout, with the message put in its
 * text view and a vertical offset of 300 from the chosen gravity edge. The two-argument
 * constructor shows the toast at once at the bottom. The other two constructors only prepare it,
 * so ShowToast must be called afterwards. The fields keep the inflated view and the toast for as
 * long as the instance lives.
 */
package com.quanevan.utility;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoza.bbs.R;

public class CustomToast {

	/**
	 * Passed straight to Toast.setGravity.
	 */
	public static final int TOP = Gravity.TOP;
	public static final int BOTTOM = Gravity.BOTTOM;
	LayoutInflater inflater;
	View layout;
	TextView txtView;
	Toast toast;

	public CustomToast(Activity activity, String toastMessage) {
		inflater = activity.getLayoutInflater();
		// findViewById returns null when the activity's content has no view with this id, and
		// inflate then returns the inflated layout itself.
		layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) activity.findViewById(R.id.layout_toast_root));
		txtView = (TextView) layout.findViewById(R.id.toast_txt);
		txtView.setText(toastMessage);
		toast = new Toast(activity.getApplicationContext());
		toast.setGravity(CustomToast.BOTTOM, 0, 300);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Builds the toast without showing it; call ShowToast to display it.
	 */
	public CustomToast(Activity activity, String toastMessage, int gravity) {
		inflater = activity.getLayoutInflater();
		layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) activity.findViewById(R.id.layout_toast_root));
		txtView = (TextView) layout.findViewById(R.id.toast_txt);
		txtView.setText(toastMessage);
		toast = new Toast(activity.getApplicationContext());
		toast.setGravity(gravity, 0, 300);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
	}
	
	/**
	 * duration goes straight to Toast.setDuration, as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public CustomToast(Activity activity, String toastMessage, int gravity, int duration) {
		inflater = activity.getLayoutInflater();
		layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) activity.findViewById(R.id.layout_toast_root));
		txtView = (TextView) layout.findViewById(R.id.toast_txt);
		txtView.setText(toastMessage);
		toast = new Toast(activity.getApplicationContext());
		toast.setGravity(gravity, 0, 300);
		toast.setView(layout);
		toast.setDuration(duration);
	}

	/**
	 * After the two-argument constructor this shows the same toast a second time.
	 */
	public void ShowToast() {
		toast.show();
	}
}
