/*
 * Converts between a list of BasicCustomMapping objects and XML child nodes; ConversionInitializer
 * registers it so XStream can read conversion-mapping.xml into the key/value table used by base-35
 * packing.
 */
package id.co.solvolia.util.conversion.DecimalBasicCustom;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;

/**
 * defining custom converter untuk xStream supaya bisa nentuin format alias teg 
 *
 */
public class Basic35Converter implements Converter {

	/**
	 * XStream hands this converter any ArrayList, so every element must be a BasicCustomMapping or
	 * the cast in marshal fails.
	 */
	public boolean canConvert(Class type) {
	     return type.equals(ArrayList.class);
	    }
	
	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		ArrayList mappings = (ArrayList)source;
		
        for (Object o : mappings) {
            BasicCustomMapping map = (BasicCustomMapping) o;
            // Each mapping becomes an empty "mapping" node whose key and value are attributes.
            writer.startNode("mapping");
            writer.addAttribute("key", map.getKey());
            writer.addAttribute("value", map.getValue());
            writer.endNode();
        }
		
	}

	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		ArrayList mapping = new ArrayList();
		// Reads every child in order, whatever its name, and builds one mapping from its key and
		// value attributes.
		while (reader.hasMoreChildren()) {
           reader.moveDown();
           String key = reader.getAttribute("key");
           String value = reader.getAttribute("value");
           mapping.add(new BasicCustomMapping(key, value));
           reader.moveUp();
        }
        return mapping;
	}
}
