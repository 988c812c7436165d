/*
 * Base class for the Robolectric tests. A backend server is started once per class, each test
 * resets its data folder to stubs/data, and static helpers build activities, read views, write
 * data files and run the main looper. A test that needs other replies calls data() to point the
 * backend at a temp folder; the setting is a system property, so it holds until the next @Before
 * resets it.
 */
package com.elvoza.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.keyes.youtube.OpenYouTubePlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Runs each test with the backend stand-in on 127.0.0.1, answering from stubs/data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// @BeforeClass in a superclass runs once for each test class that extends it.
		BackendServer.start();
	}

	@Before
	public void sampleData() {
		// Undoes any data() call of an earlier test, so every test starts from the sample folder.
		System.setProperty(BackendServer.DATA_SETTING, "stubs/data");
	}

	/** Points the backend at a new data folder holding the given name, content pairs. */
	static File data(String... files) throws Exception {
		File dir = Files.createTempDirectory("backend").toFile();
		// files alternates name and content, so data("news.json", "[]") writes one file; an odd
		// count throws on the last name, and no arguments leaves an empty folder, which
		// missingStreamShowsError relies on.
		for (int i = 0; i < files.length; i += 2)
			write(new File(dir, files[i]), files[i + 1].getBytes(StandardCharsets.UTF_8));
		System.setProperty(BackendServer.DATA_SETTING, dir.getPath());
		return dir;
	}

	static void write(File file, byte[] content) throws Exception {
		// Names holding slashes, such as a host and a path, need their parent folders.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	static void lang(String code) {
		// commit writes at once, so an activity built right after reads the new code.
		prefs().edit().putString("c_lang", code).commit();
	}

	/** The folders that Splash makes before the tabs open. */
	static File storage(String folder) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		return dir;
	}

	static void idle() {
		// Runs everything already posted to the main looper, runOnUiThread callbacks from worker
		// threads included.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the app's worker threads finish. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 15 s; the final assert checks once more, so a timeout fails
		// with "timed out" rather than returning silently.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (condition.getAsBoolean())
				return;
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The content intent of the tab with the given label, as MainTabsLayout builds it. */
	static Intent tab(int label) {
		MainTabsLayout tabs = Robolectric.buildActivity(MainTabsLayout.class).setup().get();
		// Each tab is tagged "tab" plus its label text; the intent is only read from the spec, so
		// the test launches the activity itself with start().
		return shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab" + tabs.getString(label))).getContentAsIntent();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static byte[] sample(String path) throws Exception {
		return Files.readAllBytes(new File("stubs/data", path).toPath());
	}

	/** Starts the player stand-in from the intent and returns the id that it shows. */
	static String player(Intent intent) {
		assertEquals(OpenYouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
		// The player activity shows the id as the first child of its content view.
		ViewGroup content = start(OpenYouTubePlayerActivity.class, intent).findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so views exist and
		// listeners are set before the test touches them.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
