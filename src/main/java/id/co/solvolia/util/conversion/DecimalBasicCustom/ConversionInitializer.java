package id.co.solvolia.util.conversion.DecimalBasicCustom;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Loads /conversion-mapping.xml from the classpath into two static lookup tables, key-to-value and
 * value-to-key.
 */
public class ConversionInitializer {
	/**
	 * Mask Character
	 */
	public static final String MASK_CHAR = "0";
	
	/**
	 * Base used by Basic35 packing
	 */
	public static final Integer LEN = 35;
	
	/**
	 * Public singleton instance of this class
	 */
	public static ConversionInitializer conversionInit = null;
	
	private static int len = 0;
	
	/**
	 * ArrayList of mapping
	 */
	private ArrayList mappings;
	
	/**
	 * key = hashkey
	 * value = mappings get value of key
	 */
	private static Hashtable mapValInHash;
	
	/**
	 * key = value
	 * value = Mappings of value of key
	 */
	private static Hashtable mapKeyInHash; 
	
	/**
	 * Mapping XML file
	 */
	private File xmlFile;
	
	/**
	 * Stream of the mapping XML
	 */
	private InputStream xmlStream;
	
	/**
	 * XStream object to be a main parser
	 */
	private XStream xStream = new XStream();
	
	static {
		// Loads the mapping when the class is first used; a failure is printed.
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the instance only once, and later calls do nothing. A missing resource gives a null
	 * stream, and construction then fails.
	 */
	public static void init() throws Exception {
		if(conversionInit==null){
			conversionInit = new ConversionInitializer(ConversionInitializer.class.getResourceAsStream("/conversion-mapping.xml"));
		}
	}
	
	/**
	 * Loads the mappings from the given stream
	 * 
	 * @param is
	 * @throws Exception 
	 */
	private ConversionInitializer(InputStream is) throws Exception {
		// The stream must be set before initialize, which reads it and then closes it.
		xmlStream = is;
		initialize();
		
		// Both tables are static, so they are shared by all callers and rebuilt by each
		// construction.
		getMappingValueInHash();
		getMappingKeyInHash();
	}
	
	public void initialize() throws FileNotFoundException, IOException {
		// Aliases and the converter must be registered before fromXML so the root element is
		// parsed as a list of mappings.
		xStream.alias("conversion-mapping",ArrayList.class);
		xStream.alias("mapping",BasicCustomMapping.class);
		//register custom converter
		xStream.registerConverter(new Basic35Converter());
		
		// Reads with the platform default charset.
		InputStreamReader  isr = new InputStreamReader(xmlStream);
		
		//parse from xml to object instance.
		//which in this case mapping that declared in conversion-mapping.xml file
		mappings = (ArrayList)xStream.fromXML(isr);
		//close buffer
		isr.close();
		//close stream
		xmlStream.close();
	}
	
	/**
	 * Builds mapValInHash (key to value) from the mappings
	 * @return
	 * @throws Exception
	 */
	public Hashtable getMappingValueInHash() throws Exception{
		mapValInHash = new Hashtable();
		for (Object o : mappings) {
            BasicCustomMapping b = (BasicCustomMapping) o;
            // A Hashtable throws on null keys or values, so a mapping missing an attribute fails
            // here. For a duplicate key, the later mapping wins.
            mapValInHash.put(b.getKey(), b.getValue());
		}
		return mapValInHash;
	}
	
	/**
	 * Builds mapKeyInHash (value to key) from the mappings
	 * @return
	 * @throws Exception
	 */
	public Hashtable getMappingKeyInHash() throws Exception{
		mapKeyInHash = new Hashtable();
		for (Object o : mappings) {
            BasicCustomMapping b = (BasicCustomMapping) o;
            // For a duplicate value, the later key wins, so reverse lookups are exact only when
            // values are unique.
            mapKeyInHash.put(b.getValue(), b.getKey());
		}
		return mapKeyInHash;
	}
	
	/**
	 * return the mapped values in Hashtable from key 
	 * @param key
	 * @return
	 */
	public static String getValue(String key){
		// Needs init to have run first. An unknown key gives null.
		return (String) mapValInHash.get(key);
	}
	
	/**
	 * return the mapped key in Hashtable from value
	 * @param val
	 * @return
	 */
	public static String getKey(String val){
		return (String) mapKeyInHash.get(val);
	}
	
	public static int getLen() {
		return len;
	}
	public File getXmlFile() {
		return xmlFile;
	}
	public void setXmlFile(File xmlFile) {
		this.xmlFile = xmlFile;
	}
	public InputStream getXmlStream() {
		return xmlStream;
	}
	public void setXmlStream(InputStream xmlStream) {
		this.xmlStream = xmlStream;
	}
}
