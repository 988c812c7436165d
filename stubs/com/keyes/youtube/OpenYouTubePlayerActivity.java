/*
 * Stand-in for the video player activity library (no registry serves it, and no video host is
 * reached here): it shows the video id that the ytv://<id> data of its intent names.
 */
package com.keyes.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView videoId = new TextView(this);
		// Shows the id as text where the library plays the video.
		videoId.setText(getIntent().getData().getHost());
		setContentView(videoId);
	}
}
