package id.co.solvolia.util.conversion;

import id.co.solvolia.util.conversion.DecimalBasicCustom.BasicCustomMapping;
import id.co.solvolia.util.conversion.DecimalBasicCustom.ConversionInitializer;

import java.io.IOException;
import java.util.ArrayList;

public class Testing {

	public static void main(String[] args) throws IOException {
		ArrayList mappings = new ArrayList();
		new BasicCustomMapping();
		ConversionInitializer initializer = null;
		try {
			String mappingPath = "D:\\NDS\\jNDS\\jNDS_util\\src\\id\\co\\solvolia\\util\\DecimalBasicCustom\\conversion-mapping.xml";
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("KEY : 11 VALUE : "+ConversionInitializer.getValue("11"));
		System.out.println(Math.pow(9,2));
		
		Long logId = Long.MIN_VALUE;
		synchronized (logId) {
			logId=System.currentTimeMillis();
		}
		System.out.println(logId);
		// The timestamp is packed and then unpacked, so the two numbers printed can be compared.
		String longString = Conversion.packToBasic35(logId);
		System.out.println(longString);
		
		long l = Conversion.unpackBasic35(longString);
		System.out.println(l);
	}
}
