/*
 * Checks the contacts tab against details stored in preferences before the activity starts. One
 * test reads each field and switches language with the buttons; the other sets an old SDK level to
 * check that the text goes through LangEngine and is drawn in the bundled font.
 */
package com.elvoza.bbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.widget.TextView;

import com.quanevan.langengine.LangEngine;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ContactsTest extends AppTest {

	@Before
	public void storedContacts() {
		// Sinhala, English and Tamil addresses sit under separate keys, so each language button
		// has to pick its own one.
		prefs().edit().putString("address_s", "කොළඹ").putString("address_e", "Colombo").putString("address_t", "கொழும்பு")
				.putString("tel", "011").putString("fax", "012").putString("email", "a@example.org")
				.putString("site1", "s1.example.org").putString("site5", "s5.example.org").commit();
	}

	@Test
	public void contactsShowStoredDetailsAndSwitchLanguage() {
		ContactsActivity contacts = start(ContactsActivity.class, tab(R.string.menu_contact_Sinhala));
		assertEquals(contacts.getString(R.string.menu_contact_Sinhala), text(contacts, R.id.topheadertext));
		assertEquals("කොළඹ", text(contacts, R.id.contactAddress));
		assertEquals(contacts.getString(R.string.tel_Sinhala), text(contacts, R.id.lbltel));
		assertEquals("011", text(contacts, R.id.valtel));
		assertEquals("012", text(contacts, R.id.valfax));
		assertEquals("a@example.org", text(contacts, R.id.valemail));
		assertEquals("s1.example.org", text(contacts, R.id.site1));
		assertEquals("s5.example.org", text(contacts, R.id.site5));
		// The buttons change the shown texts in place, so the same activity is read after each
		// click.
		contacts.findViewById(R.id.english_btn).performClick();
		assertEquals("Colombo", text(contacts, R.id.contactAddress));
		assertEquals("Web", text(contacts, R.id.lblweb));
		contacts.findViewById(R.id.tamil_btn).performClick();
		assertEquals("கொழும்பு", text(contacts, R.id.contactAddress));
		assertEquals(contacts.getString(R.string.email_Tamil), text(contacts, R.id.lblemail));
	}

	@Test
	public void oldAndroidShowsRenderTextInBundledFont() {
		// SDK_INT 9 selects the old-renderer path; the finally puts back 35 so later tests in the
		// same JVM see a current level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 9);
		try {
			ContactsActivity contacts = start(ContactsActivity.class, tab(R.string.menu_contact_Sinhala));
			TextView address = contacts.findViewById(R.id.contactAddress);
			// Compared both with the engine's own output and with a literal, so a change in either
			// the engine or the activity's use of it fails here.
			assertEquals(new LangEngine(contacts).GetRenderText("කොළඹ"), address.getText().toString());
			assertEquals("ෙකාළඹ", address.getText().toString());
			assertEquals("DroidBhashita.ttf", shadowOf(address.getTypeface()).getFontDescription().getFamilyName());
			contacts.findViewById(R.id.tamil_btn).performClick();
			// The Tamil address gets the same reordering after the click, so the switch path also
			// goes through LangEngine.
			assertEquals("ெகாழும்பு", address.getText().toString());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}
}
