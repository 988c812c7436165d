/*
 * Stand-in for the AAC player library's callback interface (no registry serves it); see
 * AACPlayer for what calls it.
 */
package com.spoledge.aacplayer;

public interface PlayerCallback {

	void playerStarted();

	void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

	void playerStopped(int perf);

	void playerException(Throwable t);
}
