/*
 * Checks that Coder turns byte arrays into text over a given alphabet and back unchanged, and that
 * decode refuses text it cannot read.
 */
package tr.veldara.sandikkaya.tahir.coder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.CharacterCodingException;

import org.junit.jupiter.api.Test;

/**
 * Tests encode and decode of Coder.
 */
class CoderTest {

	private static final String DECIMAL = "0123456789";

	@Test
	void decodeGivesBackLeadingZerosAndEmptyArrays() throws Exception {
		// The zero bytes must survive the round trip, so decode has to restore length as well as
		// content; -1 covers a byte with its high bit set.
		byte[] leadingZeros = {0, 0, 7, -1};
		assertArrayEquals(leadingZeros, Coder.decode(Coder.encode(leadingZeros, DECIMAL), DECIMAL));
		// decode("") throws, yet this round trip succeeds, so encoding an empty array must give
		// non-empty text.
		assertArrayEquals(new byte[0], Coder.decode(Coder.encode(new byte[0], DECIMAL), DECIMAL));
	}

	@Test
	void decodeRefusesEmptyAndForeignText() {
		assertThrows(CharacterCodingException.class, () -> Coder.decode("", DECIMAL));
		// The trailing space is not in DECIMAL.
		assertThrows(CharacterCodingException.class, () -> Coder.decode("30 ", DECIMAL));
		String hex = Coder.encode(new byte[] {0, 0, 7, -1}, "0123456789abcdef");
		assertThrows(CharacterCodingException.class, () -> Coder.decode(hex, DECIMAL));
	}
}
