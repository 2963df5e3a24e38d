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
	 * @param binaryData is a byte array to convert a String representation
	 * @param alphabet is the String to be used for base conversion
	 * @return a String representing binaryData using alphabet and length of alphabet
	 */
	public static final String encode(byte[] binaryData, String alphabet) {
	
		byte[] prefixedData = new byte[binaryData.length + 1];
		prefixedData[0] = 1;
		System.arraycopy(binaryData, 0, prefixedData, 1, binaryData.length);
		
		// The prefix byte 1 keeps leading zero bytes from being lost and makes the value positive,
		// so an empty array still encodes to one digit.
		BigInteger bi = new BigInteger(prefixedData);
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
		int length = strData.length();
		
		BigInteger digit;
		for(int i=0; i < length; i++)
		{
			// Reading strData from its last character gives power i of the base to the i-th digit
			// from the right.
			digit = new BigInteger(
					Integer.toString(alphabet.indexOf(strData.charAt(length - i -1)))
					, 10);
			// indexOf gives -1 for a character outside the alphabet, so the text was not made with it.
			if(digit.signum() < 0){
				throw new CharacterCodingException();
			}
			bi = bi.add(digit.multiply(base.pow(i)));
		}
		
		// A value built by encode starts with byte 1. Since 1 is below 0x80, toByteArray adds no
		// sign byte, so prefixedData[0] is that prefix.
		byte[] prefixedData = bi.toByteArray();
		
		// Any other leading byte means the text was not made by encode with this alphabet.
		if(prefixedData[0] == 1){
			byte[] binaryData = new byte[prefixedData.length - 1];
			System.arraycopy(prefixedData, 1, binaryData, 0, binaryData.length);
			
			return binaryData;
		} else {
			throw new CharacterCodingException();
		}
	}
	
}
