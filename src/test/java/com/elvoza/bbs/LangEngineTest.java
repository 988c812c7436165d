/*
 * Pins GetRenderText on short inputs: pre-base signs, signs after a virama-joined cluster,
 * two-part signs split by NFD, and text that must pass through unchanged.
 */
package com.elvoza.bbs;

import static org.junit.Assert.assertEquals;

import com.quanevan.langengine.LangEngine;

import org.junit.Test;

public class LangEngineTest extends AppTest {

	private final LangEngine engine = new LangEngine(app());

	@Test
	public void sinhalaSignsGoBeforeTheirConsonantCluster() {
		assertEquals("ෙක", engine.GetRenderText("කෙ"));
		// The virama and joiner keep ර in the cluster opened by ප, so the sign goes before ප.
		assertEquals("ේප්\u200Dරම", engine.GetRenderText("ප්\u200Dරේම"));
		assertEquals("ෛසල", engine.GetRenderText("සෛල"));
		assertEquals("ෙකා", engine.GetRenderText("කො"));
		// NFD can give more than two parts; here the third part is appended after the second.
		assertEquals("ෙකා්", engine.GetRenderText("කෝ"));
		assertEquals("ෙකෟ", engine.GetRenderText("කෞ"));
	}

	@Test
	public void tamilSignsGoBeforeTheirConsonantCluster() {
		assertEquals("ெக", engine.GetRenderText("கெ"));
		assertEquals("ைக்ஷ", engine.GetRenderText("க்ஷை"));
		assertEquals("ெகா", engine.GetRenderText("கொ"));
		assertEquals("ேகா", engine.GetRenderText("கோ"));
		assertEquals("ெகௗ", engine.GetRenderText("கௌ"));
	}

	@Test
	public void otherTextIsUnchanged() {
		// Covers text in neither script, the empty string, a sign with no consonant before it, a
		// sign after a space, a post-base sign, and Tamil ending in a virama.
		for (String text : new String[] { "Hello 123", "", "ෙ", "අ ෙක", "කා", "தமிழ்" })
			assertEquals(text, engine.GetRenderText(text));
	}
}
