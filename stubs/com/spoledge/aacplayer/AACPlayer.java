/*
 * Stand-in for the AAC player library (native decoder and audio output; no registry serves it).
 * playAsync opens the stream URL on its own thread and reads it until stop() or the end of the
 * stream, without decoding or sounding it. The callback is read each time it is called, since
 * callers may set it after playAsync: playerStarted once data flows, playerStopped at the end,
 * playerException on any failure.
 */
package com.spoledge.aacplayer;

import java.io.InputStream;
import java.net.URL;

public class AACPlayer {

	private volatile PlayerCallback playerCallback;
	private volatile boolean stopped;

	public void setPlayerCallback(PlayerCallback playerCallback) {
		this.playerCallback = playerCallback;
	}

	public void playAsync(final String url) {
		stopped = false;
		new Thread(new Runnable() {
			public void run() {
				try {
					play(url);
				} catch (Throwable t) {
					if (playerCallback != null)
						playerCallback.playerException(t);
				}
			}
		}).start();
	}

	public void stop() {
		stopped = true;
	}

	private void play(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			byte[] buffer = new byte[4096];
			boolean started = false;
			int read;
			// Never calls playerPCMFeedBuffer, which the library calls while it buffers audio.
			while (!stopped && (read = in.read(buffer)) >= 0) {
				if (!started && read > 0 && playerCallback != null) {
					started = true;
					playerCallback.playerStarted();
				}
			}
		} finally {
			in.close();
		}
		// Always reports perf 100, where the library passes its measured decoding speed.
		if (playerCallback != null)
			playerCallback.playerStopped(100);
	}
}
