package tr.veldara.sandikkaya.tahir.coder;

import java.math.BigInteger;
import java.nio.charset.CharacterCodingException;

/**
 * This class contains static encode and decode methods for 
 * base conversion from decimal to multiple base 
 * using defined alphabet.
 * 
 */
public class Coder {
	
	/**
	 * This is the encode method.
	 * 
	 * @param bnryData is a byte array to convert a String representation
	 * @param alphabet is the String to be used for base conversion
	 * @return a String representing bnryData using alphabet and length of alphabet
	 */
	public static final String encode(byte[] bnryData, String alphabet) {
	
		byte[] rrData = new byte[bnryData.length + 1];
		rrData[0] = 1;
		System.arraycopy(bnryData, 0, rrData, 1, bnryData.length);
		
		// The prefix byte 1 keeps leading zero bytes from being lost and makes the value positive,
		// so an empty array still encodes to one digit.
		BigInteger bi = new BigInteger(rrData);
		// The base is the alphabet length, so every digit index fits in charAt.
		BigInteger base = new BigInteger(
				Integer.toString(alphabet.length()), 10);
		
		StringBuilder sb = new StringBuilder();
		BigInteger digit;
		
		// Subtracting the digit first makes the division exact. Digits come out least significant
		// first, so each one is prepended.
		for(; bi != BigInteger.ZERO; bi = bi.subtract(digit), bi = bi.divide(base))
		{
			digit = bi.mod(base);
			// The digit is below base, so intValue always fits an int.
			sb.insert(0, alphabet.charAt(digit.intValue()));
		}
		
		return sb.toString();
		
	}

	/**
	 * This is the decode method.
	 * 
	 * @param strData is String to be converted to a byte array
	 * @param alphabet is the String to be used for base conversion
	 * @return a byte array made by converting String representation strData using alphabet and length of alphabet
	 * @throws CharacterCodingException if alphabet and strData do not match
	 */
	public static final byte[] decode(String strData, String alphabet) throws CharacterCodingException {
		
		BigInteger base = new BigInteger(
				Integer.toString(alphabet.length()), 10);
		BigInteger bi = BigInteger.ZERO;
		int lngth = strData.length();
		
		BigInteger digit;
		for(int i=0; i < lngth; i++)
		{
			// Reading strData from its last character gives power i of the base to the i-th digit
			// from the right.
			digit = new BigInteger(
					Integer.toString(alphabet.indexOf(strData.charAt(lngth - i -1)))
					, 10);
			// indexOf gives -1 for a character outside the alphabet, so the text was not made with it.
			if(digit.signum() < 0){
				throw new CharacterCodingException();
			}
			bi = bi.add(digit.multiply(base.pow(i)));
		}
		
		// A value built by encode starts with byte 1. Since 1 is below 0x80, toByteArray adds no
		// sign byte, so rrData[0] is that prefix.
		byte[] rrData = bi.toByteArray();
		
		// Any other leading byte means the text was not made by encode with this alphabet.
		if(rrData[0] == 1){
			byte[] bnryData = new byte[rrData.length - 1];
			System.arraycopy(rrData, 1, bnryData, 0, bnryData.length);
			
			return bnryData;
		} else {
			throw new CharacterCodingException();
		}
	}
	
}
