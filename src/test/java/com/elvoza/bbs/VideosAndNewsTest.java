/*
 * Covers the video tab, which lists videos with lazily loaded thumbnails and opens the player, and
 * the news tab, which saves banner images into NewsImgs and shows them in a horizontal list. The
 * last test calls GetFromJson.getNewsItems directly, first on the sample banners, then on a local
 * socket that sends a cut-off chunked reply.
 */
package com.elvoza.bbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.devsmart.android.ui.HorizontalListView;
import com.quanevan.utility.GetFromJson;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

public class VideosAndNewsTest extends AppTest {

	static YoutubeVideosActivity videos() throws Exception {
		YoutubeVideosActivity activity = start(YoutubeVideosActivity.class, tab(R.string.menu_video_Sinhala));
		waitFor(() -> activity.findViewById(R.id.youtubelist).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void videoTabListsTwentyRowsWithThumbnails() throws Exception {
		StringBuilder json = new StringBuilder();
		// Twenty-one items are served, so a list of 20 shows the cap.
		for (int i = 0; i < 21; i++)
			json.append(i == 0 ? "[" : ",").append(String.format(
					"{\"video_id\":\"v%d\",\"header_text\":\"h%d\",\"descrip\":\"d%d\",\"added_date\":\"t%d\"}", i, i, i, i));
		File dir = data("videos.json", json + "]");
		// The thumbnail for v0 is served from the data folder under its host and path, so the
		// sample image is copied there.
		write(new File(dir, "img.youtube.com/vi/v0/0.jpg"), sample("img.youtube.com/vi/vid001/0.jpg"));
		ListView list = videos().findViewById(R.id.youtubelist);
		assertEquals(20, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		ImageView thumb = row.findViewById(R.id.youtubimg);
		// The row shows lazyimg first and swaps in the fetched bitmap once the ImageLoader worker
		// posts it.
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
		// Row 1 of the sample feed holds vid002.
		assertEquals("vid002", player(shadowOf(activity).getNextStartedActivity()));
	}

	@Test
	public void newsTabSavesBannersReusingExistingFilesAndShowsThem() throws Exception {
		File images = storage("NewsImgs");
		byte[] existing = sample("media.example/newsservice/newsImages/n1.png");
		// banner2.png already exists with other bytes; the checks below show it is kept while
		// banner1.png is downloaded.
		write(new File(images, "banner2.png"), existing);
		NewsActivity news = start(NewsActivity.class, tab(R.string.menu_news_Sinhala));
		HorizontalListView list = news.findViewById(R.id.newslistview);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertArrayEquals(sample("media.example/newsservice/banners/banner1.png"),
				Files.readAllBytes(new File(images, "banner1.png").toPath()));
		assertArrayEquals(existing, Files.readAllBytes(new File(images, "banner2.png").toPath()));
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		// Both banners show in the first row of the horizontal list.
		assertEquals(2, row.getChildCount());
		ImageView first = row.getChildAt(0).findViewById(R.id.news_raw_img);
		assertEquals(64, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void bannersAreSavedWithoutTheFolderAndCutOffDownloadsNotKept() throws Exception {
		File images = new File(Environment.getExternalStorageDirectory(), "NewsImgs");
		// Names are returned without the NewsImgs folder.
		assertEquals(List.of("banner1.png", "banner2.png"), new GetFromJson().getNewsItems(null, 0, 10));
		assertArrayEquals(sample("media.example/newsservice/banners/banner1.png"),
				Files.readAllBytes(new File(images, "banner1.png").toPath()));
		// Listens on loopback with a backlog of one on a port the system picks.
		try (ServerSocket media = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket socket = media.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads the request headers up to the blank line before answering.
					while (!request.readLine().isEmpty())
						;
					// Announces a 0x1000-byte chunk, sends only four bytes and closes, so the
					// download ends early.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\npart".getBytes());
				} catch (Exception e) {
				}
			}).start();
			data("banners.json", "[{\"bannerid\":\"3\",\"banner_url\":\"http://" + media.getInetAddress().getHostAddress()
					+ ":" + media.getLocalPort() + "/cut.png\"}]");
			new GetFromJson().getNewsItems(null, 0, 10);
		}
		// The cut-off download leaves no cut.png behind.
		assertFalse(new File(images, "cut.png").exists());
	}
}
