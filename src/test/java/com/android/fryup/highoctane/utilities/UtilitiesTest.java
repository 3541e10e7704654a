/*
 * Checks the English ordinal endings, the minutes:seconds.hundredths race-time format built from
 * milliseconds, and that the random helpers stay within their bounds.
 */
package com.android.fryup.highoctane.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The texts and numbers the game's rules rest on: ordinals (stars come from their endings), race times, random ranges. */
public class UtilitiesTest {

	@Test
	public void ordinalsEndAsEnglishDoes() {
		// 11, 12, 13 and 111 take "th" even though they end in 1, 2 or 3.
		String[] expected = { "1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "20th", "21st", "22nd", "23rd", "111th" };
		int[] numbers = { 1, 2, 3, 4, 11, 12, 13, 20, 21, 22, 23, 111 };
		for (int i = 0; i < numbers.length; i++) {
			assertEquals(expected[i], StringUtil.ordinal(numbers[i]));
		}
	}

	@Test
	public void raceTimesShowMinutesSecondsAndHundredths() {
		assertEquals("0:00.00", StringUtil.formatToRacingTime(0));
		// 65239 ms is 1 minute 5.239 seconds. The hundredths are cut, not rounded, giving .23.
		assertEquals("1:05.23", StringUtil.formatToRacingTime(65239));
		// Minutes are neither padded nor capped: 720070 ms gives 12:00.07.
		assertEquals("12:00.07", StringUtil.formatToRacingTime(720070));
	}

	@Test
	public void randomNumbersStayWithinTheirBoundsInEitherOrder() {
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 300; i++) {
			// Over 300 draws, random(2) must produce all of 0, 1 and 2 and nothing else, so 2 is
			// included.
			seen.add(MathUtil.random(2));
			// The bounds are passed high first, and the result must still lie between them.
			float between = MathUtil.random(4.0f, -4.0f);
			assertTrue(between >= -4.0f && between <= 4.0f);
			float upTo = MathUtil.random(3.0f);
			assertTrue(upTo >= 0 && upTo <= 3.0f);
		}
		assertEquals(Set.of(0, 1, 2), seen);
	}
}
