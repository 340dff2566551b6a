/*
 * Prints the table entry for key "11", then packs the current time into base 35 and unpacks it, so
 * the first and last numbers can be compared.
 */
package id.co.solvolia.util.conversion;

import id.co.solvolia.util.conversion.DecimalBasicCustom.ConversionInitializer;

import java.io.IOException;

public class Testing {

	public static void main(String[] args) throws IOException {
		// This first use of ConversionInitializer runs its static block, which loads the mapping
		// table.
		System.out.println("KEY : 11 VALUE : "+ConversionInitializer.getValue("11"));
		System.out.println(Math.pow(9,2));
		
		Long logId = System.currentTimeMillis();
		System.out.println(logId);
		String longString = Conversion.packToBasic35(logId);
		System.out.println(longString);
		
		long l = Conversion.unpackBasic35(longString);
		System.out.println(l);
	}
}
