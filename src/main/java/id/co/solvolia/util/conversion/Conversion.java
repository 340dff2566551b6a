/*
 * Turns hex digit pairs into packed-BCD characters, and writes a long in base 35 through the digit
 * table that ConversionInitializer loads from conversion-mapping.xml, or reads it back.
 */
package id.co.solvolia.util.conversion;

import id.co.solvolia.core.exception.GeneralException;
import id.co.solvolia.util.conversion.DecimalBasicCustom.ConversionInitializer;

import java.util.ArrayList;

public class Conversion {

	/**
	 * Each pair of input characters becomes one output character, so the output is half as long;
	 * an odd length throws before any work is done.
	 */
	public static String hexToPackedBCD(String arg) throws GeneralException{
		StringBuffer sb = new StringBuffer();
		int l = arg.length();
		if((l%2)==1){
			throw new GeneralException("Argument length should be divisible by 2", new Exception("Argument length should be divisible by 2"));
		}
		
		for(int i=0;i<l;i+=2){
			char ch1 = arg.charAt(i);
			char ch2 = arg.charAt(i+1);
			
			sb.append(hexToPackedBCD(ch1, ch2));
		}
		
		return sb.toString();
		
	}
	/**
	 * 
	 * <pre>
	 * hasil konversi = (char1 & 0xF0) + (char2 & 0x0F)
	 * </pre>
	 * 
	 * @param char1
	 * @param char2
	 * @return
	 */
	public static char hexToPackedBCD(char char1, char char2){
		// For "4A": 4 becomes 64 after the shift and mask, 'A' becomes 10, and 64|10 gives the
		// character with code 74.
		Integer int1 = Conversion.hexToNbr(char1);
		//shifting data to left
		int1=int1*16;
		//apply logical AND function (&F0)
		int1=int1&240; //240 = F0 in hex
		
		Integer int2 = Conversion.hexToNbr(char2);
		//applying logical AND function (&0F)
		int2=int2&15; //15= 0F in hex
		
		//apply logical OR function
		int result = int1|int2;
		
		return (char) result;
	}
	
	public static char asciiToChar(int ascii){
		return (char) ascii;
	}
	
	public static int charToAscii(char chr){
		return (int) chr;
	}
	
	/**
	 * Lowercase is uppercased first, so 'a' and 'A' both give 10, and 'Z' gives 35; a character
	 * that is neither a digit nor a letter keeps only its low four bits.
	 */
	public static Integer hexToNbr(char pHex) {
		   int asc = 0;
		   String hex = String.valueOf(pHex).toUpperCase(); //"A";
		   pHex = hex.charAt(0);

		   asc = pHex;

		   if (asc >= 48 && asc <= 57){
		      asc = asc - 48;
		   }else if (asc >= 65 && asc <= 90){
		      asc = asc - 55;
		   }else{
		      asc = asc&15;
		   }
		   return asc;
		}
	
	
	public static String packToBasic35(long l){
		int divider = ConversionInitializer.LEN;
		long x = l;
		ArrayList digits = new ArrayList();
		
		
		// Remainders come out least significant first, and the do-while makes 0 give one digit; 36
		// gives remainders 1 and 1.
		do{
			digits.add((int) (x%divider));
			x=x/divider;
		}while(x>0);
		StringBuilder result = new StringBuilder();
		// Digits are written most significant first, each replaced by the table entry for its
		// decimal string.
		for(int i = digits.size()-1;i>=0;i--){
			result.append(ConversionInitializer.getValue(String.valueOf(digits.get(i))));
		}
		
		return result.toString();
	}
	
	//reverse
	public static long unpackBasic35(String packedString){
		
		double basic = ConversionInitializer.LEN.intValue();
		// The exponent starts at length minus one, so "11" in table digits gives 1*35 + 1 = 36.
		double l = packedString.length()-1.0;
		
		long out = 0;
		for(int i=0;i<packedString.length();i++){
			int digit = Integer.parseInt(ConversionInitializer.getKey(String.valueOf(packedString.charAt(i))));
			out+=digit*(long) Math.pow(basic, l);
			l -=1;
		}
		return out;
	}
}
