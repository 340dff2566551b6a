/*
 * Checks that base-35 packing round-trips a long and that hex converts to packed BCD, with
 * odd-length hex rejected.
 */
package id.co.solvolia.util.conversion;

import static org.junit.Assert.assertEquals;

import id.co.solvolia.TestEnv;
import id.co.solvolia.core.exception.GeneralException;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConversionTest {

	@BeforeClass
	public static void setup() throws Exception {
		TestEnv.setup();
	}

	@Test
	public void basic35PacksAndUnpacks() {
		// 36 is 1×35 + 1, giving digits "1" and "1".
		assertEquals("11", Conversion.packToBasic35(36));
		long now = 1797544494694L;
		assertEquals(now, Conversion.unpackBasic35(Conversion.packToBasic35(now)));
	}

	@Test
	public void hexToPackedBcd() throws Exception {
		assertEquals("JA", Conversion.hexToPackedBCD("4A41"));
	}

	/**
	 * The odd hex digit makes the conversion throw GeneralException.
	 */
	@Test(expected = GeneralException.class)
	public void hexOfOddLengthIsRefused() throws Exception {
		Conversion.hexToPackedBCD("4A4");
	}
}
