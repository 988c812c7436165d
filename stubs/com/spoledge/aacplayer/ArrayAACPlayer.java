/*
 * Stand-in for the AAC player library's array-decoding player (no registry serves it): it plays
 * as AACPlayer does.
 */
package com.spoledge.aacplayer;

public class ArrayAACPlayer extends AACPlayer {

	/**
	 * Ignores the decoder, which the library decodes with.
	 */
	public ArrayAACPlayer(ArrayDecoder decoder) {
	}
}
