/*
 * Drives the home tab against the backend: the news list, the language buttons, the detail screen
 * with its cached image, the video link, the radio play button and the volume bar. home() waits
 * until the list view becomes visible, the sign that the news fetch has finished. row() builds a
 * row from the adapter rather than from the laid-out list, so any position can be checked.
 */
package com.elvoza.bbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

public class HomeTest extends AppTest {

	/**
	 * Path under stubs/data of the image that the first item's detail screen shows.
	 */
	private static final String N1 = "media.example/newsservice/newsImages/n1.png";

	static HomeActivity home() throws Exception {
		HomeActivity home = start(HomeActivity.class, tab(R.string.menu_home_Sinhala));
		waitFor(() -> home.findViewById(R.id.mainnewslistview).getVisibility() == View.VISIBLE);
		return home;
	}

	static View row(HomeActivity home, int position) {
		ListView list = home.findViewById(R.id.mainnewslistview);
		// A null convertView makes the adapter inflate a new row on each call, so a row read after
		// a language click shows the current language.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listsTenNewsRowsInStoredLanguage() throws Exception {
		// Cycles so item 0 gets view_more "1", item 1 "0" and item 2 empty; only "1" shows the
		// button, as the loop below checks.
		String[] viewMore = { "1", "0", "" };
		StringBuilder news = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			JSONObject item = new JSONObject();
			for (String key : new String[] { "news_id", "header_text_s", "header_text_e", "header_text_t", "short_news_s",
					"short_news_e", "short_news_t", "main_news_s", "main_news_e", "main_news_t", "img_path", "uv_id", "added_date" })
				item.put(key, key + i);
			// put returns the object itself, so view_more is added and the item appended in one
			// step.
			news.append(i == 0 ? "[" : ",").append(item.put("view_more", viewMore[i % 3]));
		}
		data("news.json", news + "]");
		HomeActivity home = home();
		// Twelve items are served but the list shows ten.
		assertEquals(10, ((ListView) home.findViewById(R.id.mainnewslistview)).getCount());
		for (int i = 0; i < 3; i++) {
			View row = row(home, i);
			assertEquals("header_text_s" + i, text(row, R.id.newsheadertxt));
			assertEquals("short_news_s" + i, text(row, R.id.shortdesc));
			assertEquals("added_date" + i, text(row, R.id.datetext));
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.viewmorebtn).getVisibility());
		}
	}

	@Test
	public void languageButtonsRedrawRowsWithoutFetching() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.english_btn).performClick();
		assertEquals("New bridge opened", text(row(home, 0), R.id.newsheadertxt));
		assertEquals("View more", text(row(home, 0), R.id.viewmorebtn));
		home.findViewById(R.id.tamil_btn).performClick();
		assertEquals("நகரின் புதிய பாலம் இன்று திறக்கப்பட்டது.", text(row(home, 0), R.id.shortdesc));
		home.findViewById(R.id.sinhala_btn).performClick();
		assertEquals("නව පාලම විවෘත කෙරේ", text(row(home, 0), R.id.newsheadertxt));
		// The pause and idle give any new fetch time to land; the sample feed has three items, so
		// a count still at three means the buttons only redrew.
		Thread.sleep(300);
		idle();
		assertEquals(3, ((ListView) home.findViewById(R.id.mainnewslistview)).getCount());
	}

	static ViewMoreAct detail(HomeActivity home) throws Exception {
		// The click only records an intent; the test builds ViewMoreAct from it.
		row(home, 0).findViewById(R.id.viewmorebtn).performClick();
		ViewMoreAct more = start(ViewMoreAct.class, shadowOf(home).getNextStartedActivity());
		ImageView image = more.findViewById(R.id.viewmore_image);
		// The image is set after a background load, so the test waits for a drawable.
		waitFor(() -> image.getDrawable() != null);
		return more;
	}

	@Test
	public void viewMoreShowsDetailWithFetchedImageAndCachesIt() throws Exception {
		// The folder is made as Splash would make it; the detail screen saves the fetched image
		// there under its file name.
		File cached = new File(storage("ViewmoreImgs"), "n1.png");
		HomeActivity home = home();
		ViewMoreAct more = detail(home);
		assertEquals("නව පාලම විවෘත කෙරේ", text(more, R.id.view_more_header));
		assertEquals("නගරයේ නව පාලම අද උදෑසන විවෘත කෙරිණි. එය ගමනාගමනය පහසු කරයි.", text(more, R.id.view_more_descp));
		// The saved file matches the served bytes, and the 64 px width shows that the shown bitmap
		// was decoded from that image.
		assertArrayEquals(sample(N1), Files.readAllBytes(cached.toPath()));
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) more.findViewById(R.id.viewmore_image)).getDrawable();
		assertEquals(64, shown.getBitmap().getWidth());
		more.findViewById(R.id.viewmore_back).performClick();
		assertTrue(more.isFinishing());

		// Writing other bytes into the cached file and opening the detail again checks reuse: the
		// file still holds what was written, so it was not downloaded again.
		byte[] other = sample("media.example/newsservice/banners/banner1.png");
		Files.write(cached.toPath(), other);
		detail(home);
		assertArrayEquals(other, Files.readAllBytes(cached.toPath()));
	}

	@Test
	public void watchVideoOpensPlayerWithId() throws Exception {
		storage("ViewmoreImgs");
		ViewMoreAct more = detail(home());
		more.findViewById(R.id.watchVideo).performClick();
		Intent player = shadowOf(more).getNextStartedActivity();
		// The intent carries the video id in a ytv uri, and player() checks that the player shows
		// the same id.
		assertEquals(Uri.parse("ytv://vid001"), player.getData());
		assertEquals("vid001", player(player));
	}

	static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playButtonPlaysAndStopsTheStream() throws Exception {
		// Built by hand rather than through home() so the controller is kept for destroy() below.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, tab(R.string.menu_home_Sinhala)).setup();
		HomeActivity home = controller.get();
		ImageView play = home.findViewById(R.id.playbtn);
		TextView status = home.findViewById(R.id.playerstatus);
		play.performClick();
		// Buffering shows at once on the click; Playing comes later, after the stream is ready.
		assertEquals("Buffering....!", status.getText().toString());
		assertEquals(R.drawable.pause_icon, icon(play));
		waitFor(() -> status.getText().toString().equals("Playing....!"));
		play.performClick();
		assertEquals(R.drawable.play_icon, icon(play));
		waitFor(() -> status.getText().toString().equals("Stopped....!"));
		play.performClick();
		waitFor(() -> status.getText().toString().equals("Playing....!"));
		// Destroying the activity must also stop playback, which the last wait checks.
		controller.destroy();
		waitFor(() -> status.getText().toString().equals("Stopped....!"));
	}

	@Test
	public void missingStreamShowsError() throws Exception {
		HomeActivity home = home();
		// With an empty data folder the backend has no stream to serve.
		data();
		home.findViewById(R.id.playbtn).performClick();
		TextView status = home.findViewById(R.id.playerstatus);
		waitFor(() -> status.getText().toString().equals("Error occured....!"));
	}

	@Test
	public void seekBarSetsVolumeAndRestoresStatus() throws Exception {
		AudioManager audio = (AudioManager) app().getSystemService(android.content.Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume starts at the maximum, so the bar should show 100.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		HomeActivity home = home();
		SeekBar bar = home.findViewById(R.id.seekBar1);
		TextView status = home.findViewById(R.id.playerstatus);
		assertEquals(100, bar.getProgress());
		bar.setProgress(60);
		assertEquals("Volume : 60%", status.getText().toString());
		// 60 % of the maximum is rounded to a stream index, so a maximum of 15 gives 9.
		assertEquals(Math.round(max * 0.6f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Ending the drag puts the player status back, which is Stopped since nothing plays.
		home.onStopTrackingTouch(bar);
		waitFor(() -> status.getText().toString().equals("Stopped....!"));
	}
}
