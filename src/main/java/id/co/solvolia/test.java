/*
 * Manual scratch run. It prints a 17-character string, an 11-character copy of it from offset 6,
 * and the part before the first "ch". It then calls ConnectionFactory.getInstance. fillObj builds
 * an object by reflection and fills fixed fields and setters.
 */
package id.co.solvolia;

import id.co.solvolia.dbaccess.connection.ConnectionFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class test {

	public static void main(String[] args) {
		String a="emily chamberlain";
		System.out.println(a);
		
		// Offset 6 plus count 11 ends exactly at length 17; a shorter string would throw
		// StringIndexOutOfBoundsException.
		String b = String.copyValueOf(a.toCharArray(), 6, 11);
		
		System.out.println(b);
		System.out.println(a);
		
		// Here indexOf returns 6, so the first word and the space are kept; if "ch" were absent,
		// indexOf would return -1 and substring would throw.
		System.out.println(a.substring(0, a.indexOf("ch")));
		ConnectionFactory.getInstance();
		
	}
	
	@SuppressWarnings("unused")
	private static Object fillObj(Class c) throws IllegalArgumentException, IllegalAccessException, InstantiationException, SecurityException, NoSuchFieldException, InvocationTargetException {
    	Object out = c.newInstance();
		Field f = c.getDeclaredField("userId");
		f.setAccessible(true);
        f.set(out, "emily");
        f.setAccessible(false);
		f = c.getDeclaredField("groupId");
		f.setAccessible(true);
        f.set(out, 1);
        f.setAccessible(false);
        
        Method[] m = c.getMethods();
        for (Method method : m) {
			if(method.getName().startsWith("setMasterName") ) {
				method.invoke(out, "UPDATE");
			}
		}
        
        return out;
	}

}
