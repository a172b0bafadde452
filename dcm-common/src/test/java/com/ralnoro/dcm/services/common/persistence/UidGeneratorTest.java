/*
 * Checks UidGenerator: every generated id follows a fixed 16-character layout and passes isValid,
 * while isValid itself checks only the length and the alphabet A–Z plus 0–5.
 */
package com.ralnoro.dcm.services.common.persistence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UidGeneratorTest {

	private final UidGenerator generator = new UidGenerator();

	@Test
	public void idsAreSixteenCharactersOfTheAlphabet() {
		for (int i = 0; i < 200; i++) {
			String id = generator.createId();
			// The layout is four of A–H, eight of the alphabet, one of Q–X and three more, so 4 +
			// 8 + 1 + 3 = 16.
			assertTrue(id, id.matches("[A-H]{4}[A-Z0-5]{8}[Q-X][A-Z0-5]{3}"));
			assertTrue(id, generator.isValid(id));
		}
		assertNotEquals(generator.createId(), generator.createId(String.class));
	}

	@Test
	public void isValidChecksLengthAndAlphabet() {
		// This passes although its thirteenth character is A and not Q–X, so isValid ignores the
		// position ranges that createId keeps.
		assertTrue(generator.isValid("AAAAAAAAAAAAAA05"));
		assertFalse(generator.isValid("AAAAAAAAAAAAAAA6"));
		assertFalse(generator.isValid("AAAAAAAAAAAAAAAa"));
		assertFalse(generator.isValid("AAAAAAAAAAAAAAA"));
		assertFalse(generator.isValid(null));
	}
}
