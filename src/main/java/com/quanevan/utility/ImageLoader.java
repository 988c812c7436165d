/*
 * DisplayImage records the url as the view's latest request, shows the stub at once and hands the
 * fetch and decode to a pool of three worker threads. The cached file is named from the url's hash
 * code, and the decoded bitmap is posted back to the UI thread, where the view-to-url map decides
 * whether it is still wanted. Weak keys let views that are gone be collected.
 */
package com.quanevan.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the network in list rows. Each image is fetched once into the app's cache
 * folder, decoded off the main thread and set on the view only if the view still shows that url.
 */
public class ImageLoader {

	private final Activity activity;
	private final File cacheDir;
	/**
	 * Holds only the last url asked for each view; a later DisplayImage on a reused row overwrites
	 * it, so an older download finishing late is dropped by the check in the UI callback.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public ImageLoader(Activity activity) {
		this.activity = activity;
		cacheDir = new File(activity.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView, int stubId) {
		imageViews.put(imageView, url);
		imageView.setImageResource(stubId);
		executor.submit(new Runnable() {
			public void run() {
				// Two urls with the same hashCode share one file, and a file that already exists
				// is reused without fetching again.
				File file = new File(cacheDir, String.valueOf(url.hashCode()));
				try {
					// A failed download is only logged; if no file exists afterwards the bitmap
					// stays null and the stub stays shown.
					if (!file.exists())
						new GetFromJson().downloadfile(cacheDir, new URL(url), file.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Decoding runs on the worker thread; decodeFile gives null for a file it cannot
				// decode, which also leaves the stub.
				final Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
