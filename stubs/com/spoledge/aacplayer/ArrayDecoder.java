/*
 * Stand-in for the AAC player library's native decoder (no registry serves it). It decodes
 * nothing: the stand-in player only reads the stream.
 */
package com.spoledge.aacplayer;

public class ArrayDecoder {

	/**
	 * Ignores the decoder id, which picks a native decoder in the library.
	 */
	public static ArrayDecoder create(int decoder) {
		return new ArrayDecoder();
	}
}
