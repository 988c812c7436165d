package com.elvoza.bbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.devsmart.android.ui.HorizontalListView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class VideosAndNewsTest extends AppTest {

	static YoutubeVideosActivity videos() throws Exception {
		YoutubeVideosActivity activity = start(YoutubeVideosActivity.class, tab(R.string.menu_video_Sinhala));
		waitFor(() -> activity.findViewById(R.id.youtubelist).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void videoTabListsTwentyRowsWithThumbnails() throws Exception {
		StringBuilder json = new StringBuilder();
		for (int i = 0; i < 21; i++)
			json.append(i == 0 ? "[" : ",").append(String.format(
					"{\"video_id\":\"v%d\",\"header_text\":\"h%d\",\"descrip\":\"d%d\",\"added_date\":\"t%d\"}", i, i, i, i));
		File dir = data("videos.json", json + "]");
		write(new File(dir, "img.youtube.com/vi/v0/0.jpg"), sample("img.youtube.com/vi/vid001/0.jpg"));
		ListView list = videos().findViewById(R.id.youtubelist);
		assertEquals(20, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		ImageView thumb = row.findViewById(R.id.youtubimg);
		assertEquals(R.drawable.lazyimg, shadowOf(thumb.getDrawable()).getCreatedFromResId());
		assertEquals("h0", text(row, R.id.youtubenewsheader));
		assertEquals("d0", text(row, R.id.youtubeshortnews));
		assertEquals("t0", text(row, R.id.youtubedatetime));
		waitFor(() -> shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.lazyimg);
		assertEquals(64, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void videoRowOpensPlayerWithId() throws Exception {
		YoutubeVideosActivity activity = videos();
		ListView list = activity.findViewById(R.id.youtubelist);
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("vid002", player(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void newsTabSavesBannersReusingExistingFilesAndShowsThem() throws Exception {
		File images = storage("NewsImgs");
		byte[] existing = sample("media.example/newsservice/newsImages/n1.png");
		write(new File(images, "banner2.png"), existing);
		NewsActivity news = start(NewsActivity.class, tab(R.string.menu_news_Sinhala));
		HorizontalListView list = news.findViewById(R.id.newslistview);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertArrayEquals(sample("media.example/newsservice/banners/banner1.png"),
				Files.readAllBytes(new File(images, "banner1.png").toPath()));
		assertArrayEquals(existing, Files.readAllBytes(new File(images, "banner2.png").toPath()));
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		assertEquals(2, row.getChildCount());
		ImageView first = row.getChildAt(0).findViewById(R.id.news_raw_img);
		assertEquals(64, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
	}
}
