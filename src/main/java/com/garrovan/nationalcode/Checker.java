/*
 * Validates a ten-character national code by two rules: it must not be one digit repeated, and its
 * tenth digit must match a mod-11 check value. That check value comes from the first nine digits,
 * weighted 10 down to 2. Any other length returns false. Callers must pass digits only, because
 * each digit is read with Integer.valueOf.
 */
package com.garrovan.nationalcode;

public class Checker {
	
	 public static Boolean CheckNationalCode(String NationalCode)
	    {
	        
	        Boolean functionReturnValue = false;
	        int I = 0;
	        long Sum = 0;
	        Boolean Valid_NationalCode = false;
	        if (NationalCode.length() == 10)
	            {
	                // a code made of one repeated digit is not valid
	                for (I = 0; I <= 9; I++)
	                {
	                    if (NationalCode.replace(String.valueOf(I), "").length() == 0)
	                    {
	                        return false;
	                    }
	                }

	                //**--- Condition #2 -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	                for (I = 2; I < 11; I++)
	                {
	                    int curNumber = Integer.valueOf(NationalCode.substring(10 - I, 11 - I));
	                    Sum += (curNumber * I);

	                }
	                // Remainder 0 or 1 must equal the check digit itself, and any other remainder
	                // r needs 11-r; for example "0000000019" sums to 1*2=2, 2%11=2, 11-2=9,
	                // matching its last digit.
	                long lngDivRem = Sum % 11;
	                if (lngDivRem< 2)
	                {
	                    if (lngDivRem == Integer.valueOf(NationalCode.substring(9, 10))) {
							Valid_NationalCode = true;
						} else {
							Valid_NationalCode = false;
						}
	                }
	                else
	                    if (lngDivRem >= 2)
	                    {
	                        if ((11 - lngDivRem) == Integer.valueOf(NationalCode.substring(9, 10))) {
								Valid_NationalCode = true;
							} else {
								Valid_NationalCode = false;
							}
	                    }
	                functionReturnValue = Valid_NationalCode;
	            }
	        return functionReturnValue;
	    }

}
