package id.co.solvolia.util;

import id.co.solvolia.core.exception.GeneralException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * <p>Kumpulan fungsi umum</p>
 */
@SuppressWarnings("rawtypes")
public class Util {
	
	/**
	 * <p>Mengeset object agar memiliki nilai default jika object null</p>
	 * <p>Misalnya obj yang bernilai null di-set dengan default "ABC" maka
	 * obj akan bernilai "ABC"</p>
	 * @param o Object
	 * @param defaultVal Nilai default object
	 * @return Object
	 */
	public static Object setDefaultIfNothing(Object o, Object defaultVal){
		// Only null falls back to the default. An empty string or zero is kept.
		if(Util.isSomething(o))
			return o;
		else
			return defaultVal;
	}
	
	/**
	 * <p>Pengecekan apakah Object Null atau Tidak</p>
	 * @param o Object
	 * @return Boolean
	 */
	
	public static boolean isSomething(Object o){
		// True for any non-null value, including "" and 0.
		if(o!=null){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * <p>Pengecekan apakah String Null atau Tidak</p>
	 * @param str String
	 * @return Boolean
	 */
	public static boolean isNotEmpty(String str){
		// A string of spaces only counts as empty. For example, "  " gives false.
		if(str!=null && str.trim().length()>0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * <p>Mendapatkan system line separator milik Operating System yang digunakan</p>
	 * @return String
	 */
	public static String getSystemLineSeparator(){
		return System.getProperty("line.separator");
	}
	
	/**
	 * <p>Mendapatkan system path separator milik Operating System yang digunakan</p>
	 * @return String
	 */
	public static String getSystemPathSeparator(){
		return System.getProperty("file.separator");
	}
	
	/**
	 * Mengecek nilai apakah empty atau tidak
	 * @param o Object yang hendak di check
	 * @return Boolean
	 */
	public static Boolean isEmpty(Object o){
		// Works on String.valueOf, so any object whose text is blank counts as empty. "  " gives
		// TRUE and 0 gives FALSE.
		if(o==null || String.valueOf(o).trim().length()==0)
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}
	
	/**
	 * Mengecek nilai apakah null atau tidak
	 * @param o Object yang hendak di check
	 * @return Boolean
	 */
	public static Boolean isNothing(Object o){
		// Gives the boxed opposite of isSomething.
		if(o==null)
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}
	
	/**
	 * Mengubah object menjadi HashMap<get value of attributes>
	 * @param o
	 * @return
	 * @throws GeneralException
	 */
	public static HashMap ObjectToProperties(Object o) throws GeneralException{
		HashMap out = new HashMap();
		// getMethods lists public methods only, including inherited ones.
		Method[] methods = o.getClass().getMethods();
		try {
			for (Method m: methods) {
				// The key keeps the name's case after "get". For example, getUserName becomes
				// "UserName". A getter that takes parameters makes invoke fail and ends in a
				// GeneralException.
				if (m.getName().startsWith("get") && !m.getName().equals("getClass")) {
					String field = m.getName().substring(3);
					Object value = m.invoke(o);

					// Null results are left out, so a missing key means the getter returned null.
					if(value != null)
						out.put(field, value);
				}
			}
		} catch (IllegalArgumentException e) {
			throw new GeneralException(e.getMessage(),e);
		} catch (IllegalAccessException e) {
			throw new GeneralException(e.getMessage(),e);
		} catch (InvocationTargetException e) {
			throw new GeneralException(e.getMessage(),e);
		}
		return out;
	}
}
