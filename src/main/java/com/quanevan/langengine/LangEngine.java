/*
 * Reorders Sinhala and Tamil vowel signs in one left-to-right pass over the input. GetRenderText
 * keeps the output index where the current consonant cluster begins, and the four static
 * predicates sort each char into consonant, joiner, pre-base sign or two-part sign. When such a
 * sign directly follows a consonant, its first part is inserted at the cluster start and any other
 * parts are appended. Anything else is copied through unchanged.
 */
package com.quanevan.langengine;

import android.content.Context;

import java.text.Normalizer;

/**
 * Turns Sinhala and Tamil Unicode text into the order in which a renderer without complex script
 * shaping (Android 2.3 and older) draws it with the bundled font: each pre-base vowel sign goes in
 * front of its consonant cluster, and each two-part vowel sign is split into its canonical parts,
 * the pre-base part in front of the cluster and the rest after it. Other text is unchanged.
 */
public class LangEngine {

	private static final char SINHALA_VIRAMA = '\u0DCA';
	private static final char TAMIL_VIRAMA = '\u0BCD';
	private static final char ZERO_WIDTH_JOINER = '\u200D';

	public LangEngine(Context context) {
	}

	public String GetRenderText(String text) {
		if (text == null)
			return null;
		StringBuilder out = new StringBuilder(text.length());
		// Output index where the current consonant cluster starts, or -1 when no consonant
		// precedes.
		int clusterStart = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// last is the char emitted just before this one, or 0 at the start; 0 matches none of
			// the predicates, so a leading sign is copied and a leading consonant opens a new
			// cluster.
			char last = out.length() > 0 ? out.charAt(out.length() - 1) : 0;
			if (isConsonant(c)) {
				// A consonant joined by a virama (and a joiner) stays in the same cluster.
				if (clusterStart < 0 || !isJoiner(last))
					clusterStart = out.length();
				out.append(c);
			} else if (clusterStart >= 0 && isConsonant(last) && (isPreBase(c) || isTwoPart(c))) {
				// NFD splits a two-part sign into its canonical parts, the first of which is the
				// pre-base part; the test turns "කො" into "ෙකා", the first part going to the
				// cluster start and the second after the consonant.
				String parts = isTwoPart(c) ? Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD) : String.valueOf(c);
				out.insert(clusterStart, parts.charAt(0));
				out.append(parts, 1, parts.length());
				// The cluster is closed, so a second sign after the same consonant is just
				// appended.
				clusterStart = -1;
			} else {
				out.append(c);
				// A virama or joiner leaves clusterStart set so the next consonant joins the
				// cluster; any other char ends it.
				if (!isJoiner(c))
					clusterStart = -1;
			}
		}
		return out.toString();
	}

	private static boolean isConsonant(char c) {
		return (c >= '\u0D9A' && c <= '\u0DC6') || (c >= '\u0B95' && c <= '\u0BB9');
	}

	/** A virama, or the zero-width joiner that may follow it, keeps the cluster open. */
	private static boolean isJoiner(char c) {
		return c == SINHALA_VIRAMA || c == TAMIL_VIRAMA || c == ZERO_WIDTH_JOINER;
	}

	private static boolean isPreBase(char c) {
		return (c >= '\u0DD9' && c <= '\u0DDB') || (c >= '\u0BC6' && c <= '\u0BC8');
	}

	private static boolean isTwoPart(char c) {
		return (c >= '\u0DDC' && c <= '\u0DDE') || (c >= '\u0BCA' && c <= '\u0BCC');
	}
}
