/*
 * Checks the tab layout and the settings screen against the stored c_lang. Code 2 gives Tamil
 * labels, a settings click stores a new code and reopens the tabs, and a code out of range adds no
 * tabs while the home tab falls back to Tamil news.
 */
package com.elvoza.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabsTest extends AppTest {

	@Test
	public void fiveTabsInStoredLanguageAndFooterThreeTimes() {
		lang("2");
		prefs().edit().putString("footer_text", "ABC").commit();
		MainTabsLayout tabs = Robolectric.buildActivity(MainTabsLayout.class).setup().get();
		int[] labels = { R.string.menu_home_Tamil, R.string.menu_video_Tamil, R.string.menu_news_Tamil,
				R.string.menu_contact_Tamil, R.string.menu_settings_Tamil };
		int[] icons = { R.drawable.home, R.drawable.youtube, R.drawable.news, R.drawable.contact, R.drawable.settings };
		// The first tab, home, is current.
		assertEquals("tab" + tabs.getString(labels[0]), tabs.getTabHost().getCurrentTabTag());
		for (int i = 0; i < 5; i++) {
			// Each indicator is read from its spec; its title and icon must match in the order
			// home, video, news, contact, settings.
			View indicator = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab" + tabs.getString(labels[i]))).getIndicatorAsView();
			assertEquals(tabs.getString(labels[i]), text(indicator, R.id.title));
			ImageView icon = indicator.findViewById(R.id.icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// The footer text is repeated three times, joined by two spaces.
		assertEquals("ABC  ABC  ABC", text(tabs, R.id.MarqueeText));
	}

	@Test
	public void settingsChecksStoredLanguageAndStoresChoice() {
		lang("2");
		SettingsActivity settings = start(SettingsActivity.class, tab(R.string.menu_settings_Tamil));
		assertTrue(((RadioButton) settings.findViewById(R.id.radio2)).isChecked());
		assertFalse(((RadioButton) settings.findViewById(R.id.radio0)).isChecked());
		// radio0 stores code "0"; the activity then starts a new MainTabsLayout and finishes, so
		// the tabs are built again in the chosen language.
		settings.findViewById(R.id.radio0).performClick();
		assertEquals("0", prefs().getString("c_lang", null));
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainTabsLayout.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void languageOutsideRangeAddsNoTabsAndShowsTamilNews() throws Exception {
		// Taken before c_lang becomes 7, since tab() reads a tab spec and with 7 no spec is added.
		Intent home = tab(R.string.menu_home_Sinhala);
		lang("7");
		// With no tabs added there is no current tag.
		assertNull(Robolectric.buildActivity(MainTabsLayout.class).setup().get().getTabHost().getCurrentTabTag());
		HomeActivity activity = start(HomeActivity.class, home);
		ListView list = activity.findViewById(R.id.mainnewslistview);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		View row = HomeTest.row(activity, 0);
		// With code 7 the rows use the Tamil texts and the Tamil view-more label.
		assertEquals("புதிய பாலம் திறக்கப்பட்டது", text(row, R.id.newsheadertxt));
		assertEquals(activity.getString(R.string.view_more_t), text(row, R.id.viewmorebtn));
	}
}
