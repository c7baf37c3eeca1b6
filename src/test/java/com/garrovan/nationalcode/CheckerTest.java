/*
 * Pins Checker's national-code rule: the check digit in both its cases, the refusal of one digit
 * repeated ten times, and a length of exactly ten.
 */
package com.garrovan.nationalcode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckerTest {
	@Test
	public void checkDigitIsElevenMinusRemainder() {
		// With weights 10 down to 2 on the first nine digits, 0012345679 sums to 112, which leaves
		// remainder 2, and 11 - 2 gives the check digit 9.
		assertTrue(Checker.CheckNationalCode("0012345679"));
		assertFalse(Checker.CheckNationalCode("0012345678"));
	}

	@Test
	public void remainderBelowTwoIsTheCheckDigit() {
		assertTrue(Checker.CheckNationalCode("1270000020"));
		assertFalse(Checker.CheckNationalCode("1270000021"));
	}

	@Test
	public void oneRepeatedDigitFailsThoughItsChecksumPasses() {
		assertFalse(Checker.CheckNationalCode("1111111111"));
	}

	@Test
	public void onlyTenDigitsPass() {
		assertFalse(Checker.CheckNationalCode("001234567"));
		assertFalse(Checker.CheckNationalCode("00123456790"));
	}
}
