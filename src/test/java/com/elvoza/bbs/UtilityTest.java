/*
 * Checks utility classes on their own: CustomToast's layout, NetworkModule's address choice
 * against the JVM's own interfaces, WebService's null for a bad status, and
 * GetFromJson.getMainNews on bad, short and broken feeds. news() builds a feed from ids, an empty
 * id giving an empty object.
 */
package com.elvoza.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.quanevan.modals.MainNewsModal;
import com.quanevan.utility.CustomToast;
import com.quanevan.utility.GetFromJson;
import com.quanevan.utility.NetworkModule;
import com.quanevan.utility.WebService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class UtilityTest extends AppTest {

	@Test
	public void customToastShowsMessageInToastLayout() {
		SettingsActivity activity = start(SettingsActivity.class, tab(R.string.menu_settings_Sinhala));
		new CustomToast(activity, "Details fetching failed").ShowToast();
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("Details fetching failed", text(toast.getView(), R.id.toast_txt));
		assertNotNull(toast.getView().findViewById(R.id.layout_toast_root));
	}

	@Test
	public void localAddressIsFirstNonLoopbackOrNull() throws Exception {
		String address = NetworkModule.getLocalIpAddress();
		// Null is right only when every address on the machine is loopback; otherwise the address
		// must be non-loopback and belong to a local interface.
		if (address == null) {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress inet : Collections.list(intf.getInetAddresses()))
					assertTrue(inet.isLoopbackAddress());
		} else {
			InetAddress inet = InetAddress.getByName(address);
			assertFalse(inet.isLoopbackAddress());
			assertNotNull(NetworkInterface.getByInetAddress(inet));
		}
	}

	static String news(String... ids) {
		StringBuilder json = new StringBuilder("[");
		// An empty id yields {}, so a broken item can sit at any position, as in news("1", "2",
		// "", "4").
		for (String id : ids)
			json.append(json.length() > 1 ? "," : "").append(id.isEmpty() ? "{}" : "{\"news_id\":\"" + id
					+ "\",\"header_text_s\":\"\",\"header_text_e\":\"\",\"header_text_t\":\"\",\"short_news_s\":\"\","
					+ "\"short_news_e\":\"\",\"short_news_t\":\"\",\"view_more\":\"0\",\"main_news_s\":\"\",\"main_news_e\":\"\","
					+ "\"main_news_t\":\"\",\"img_path\":\"\",\"uv_id\":\"\",\"added_date\":\"\"}");
		return json + "]";
	}

	@Test
	public void feedsWithoutGoodRepliesGiveEmptyLists() throws Exception {
		// A missing file is answered with a status other than 200, so getJsonString returns null.
		assertNull(WebService.getJsonString("http://media.example/newsservice/newsImages/missing.png"));
		data("news.json", "not json");
		// A reply that is not JSON gives an empty list rather than an exception.
		assertEquals(0, new GetFromJson().getMainNews(null, 0, 10).size());
		data("news.json", news("1", "2"));
		// Starting at index 5 of a two-item feed gives nothing.
		assertEquals(0, new GetFromJson().getMainNews(null, 5, 10).size());
		data("news.json", news("", "2"));
		// A broken first item leaves nothing before it to keep.
		assertEquals(0, new GetFromJson().getMainNews(null, 0, 10).size());
	}

	@Test
	public void brokenItemKeepsTheItemsBeforeIt() throws Exception {
		// With items 1, 2, {} and 4, parsing stops at the third: the two before it are kept and
		// item 4 is never reached.
		data("news.json", news("1", "2", "", "4"));
		List<MainNewsModal> news = new GetFromJson().getMainNews(null, 0, 10);
		assertEquals(2, news.size());
		assertEquals("2", news.get(1).getNewsID());
	}
}
