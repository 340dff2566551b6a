package id.co.solvolia.dbaccess.util;

import id.co.solvolia.core.exception.GeneralException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DataObjectMapping {

	public static String toDBField(String javaFieldName) {
		StringBuilder sb = new StringBuilder(javaFieldName);
		for (int i = 1; i < sb.length(); i++)
			if ((Character.isUpperCase(sb.charAt(i))) && (Character.isLowerCase(sb.charAt(i - 1)) || Character.isDigit(sb.charAt(i - 1)))) {
				sb.insert(i, '_');
			}
		return sb.toString();
	}

	public static String toJavaField(String dbField) {
		StringBuilder buf = new StringBuilder();
		StringTokenizer st = new StringTokenizer(dbField.toLowerCase());
		while (st.hasMoreTokens()) {
			String s = st.nextToken("_");
			buf.append(s.substring(0, 1).toUpperCase());
			buf.append(s.substring(1));
		}
		return buf.toString();
	}
	
	public static ArrayList<Object> rsToObject(ResultSet rs, Class<?> c) throws SQLException, GeneralException {
		
		Hashtable<String, String> hashDBColumn = new Hashtable<String, String>();
        
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
        	String dbColName = rs.getMetaData().getColumnName(i).toLowerCase();
        	hashDBColumn.put(String.valueOf(i), dbColName);
		}
		
		ArrayList<Object> list = new ArrayList<Object>();
		
		try{
			while (rs.next()) {
			    
			    Object object = null;
			    
			    if(rs.getMetaData().getColumnCount() > 1){
			    	
			    	object = c.newInstance();
			    	
			    	ArrayList<Method> setMethods = getAllSetMethod(c);
			    	
			    	for (Method method : setMethods) {
			    		
			    		String dbFieldName = DataObjectMapping.toDBField(method.getName().substring(3)).toLowerCase();
			    		
			    		if(hashDBColumn.containsValue(dbFieldName)){
			    			try {
			    				method.invoke(object, getData(dbFieldName, method.getParameterTypes()[0], rs));
			    			} catch (InvocationTargetException e) {
			    				e.printStackTrace();
			    			} catch (IllegalAccessException e) {
			    				e.printStackTrace();
			    			}
			    		}
					}
			    }else{
			    	// single-column result: use the raw column value instead of the mapped object
			    	object = rs.getObject(hashDBColumn.get("1")); 
			    }
			    
			    list.add(object);
			}
			return list;
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new GeneralException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new GeneralException(e.getMessage(), e);
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new GeneralException(e.getMessage(), e);
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new GeneralException(e.getMessage(), e);
		}
	}
	
	private static ArrayList<Method> getAllSetMethod(Class<?> cls){
		
		ArrayList<Method> methodList = new ArrayList<Method>();
		
		Method[] methods = cls.getMethods();
		
		for (int i = 0; i < methods.length; i++) {
            
			if (methods[i].getName().startsWith("set") && methods[i].getParameterTypes().length == 1) {
				methodList.add(methods[i]);
			}
        }
		
		
		return methodList;
	}
	
	private static Object getData(String fieldName, Class<?> cls, ResultSet rs) throws SQLException {
		
		String type = cls.getName();
		
		if (type.equals("byte") || type.equals("java.lang.Byte")) {
			return Byte.valueOf(rs.getByte(fieldName));
		} else if (type.equals("short") || type.equals("java.lang.Short")) {
			return Short.valueOf(rs.getShort(fieldName));
		} else if (type.equals("int") || type.equals("java.lang.Integer")) {
			return Integer.valueOf(rs.getInt(fieldName));
		} else if (type.equals("long") || type.equals("java.lang.Long")) {
            return Long.valueOf(rs.getLong(fieldName));
		} else if (type.equals("float") || type.equals("java.lang.Float")) {
			return Float.valueOf(rs.getFloat(fieldName));
		} else if (type.equals("double") || type.equals("java.lang.Double")) {
			return Double.valueOf(rs.getDouble(fieldName));
		} else if (type.equals("char") || type.equals("java.lang.Character")) {
			String tmp = rs.getString(fieldName);
			if (tmp == null || tmp.length() == 0) {
				return type.equals("char") ? Character.valueOf('\u0000') : null;
			}
            return Character.valueOf(tmp.charAt(0));
		} else if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
            return Boolean.valueOf(rs.getBoolean(fieldName));
		} else if (type.equals("java.lang.String")) {
            return rs.getString(fieldName);
		} else if (type.equals("java.util.Date")) {
			Timestamp ts = rs.getTimestamp(fieldName);
            return ts == null ? null : new Date(ts.getTime());
		} else if (type.equals("java.sql.Date")) {
			return rs.getDate(fieldName);
		} else if (type.equals("java.sql.Time")) {
			return rs.getTime(fieldName);
		} else if (type.equals("java.sql.Timestamp")) {
			return rs.getTimestamp(fieldName);
		} else if (type.equals("java.math.BigDecimal")) {
            return rs.getBigDecimal(fieldName);
		} else if (type.equals("java.lang.Object")) {
			return rs.getObject(fieldName);
		} else if (type.equals("java.sql.Clob")) {
			return rs.getClob(fieldName);
		} else if (type.equals("java.sql.Blob")) {
			return rs.getBlob(fieldName);
		} else {
			return null;
		}
	}
	
	private static Class<?> getClassForColumnName(String columnName) throws ClassNotFoundException{
		
		if(columnName.equals("short") || columnName.equals("java.lang.Short")){
			return Integer.class;
		}else if(columnName.contains("TIMESTAMP")){
			return Timestamp.class;
		}else if(columnName.equals("java.math.BigDecimal")){
			return Long.class;
		}else{
			return Class.forName(columnName);
		}
	}
	
	public static HashMap ObjectToProperties(String tablename, Object o) throws GeneralException {
		return ObjectToProperties(tablename, o, o.getClass());
	}

	public static HashMap ObjectToProperties(String tablename, Object o, Class<?> clazz) throws GeneralException {
		HashMap out = new HashMap();
		Method[] methods = clazz.getMethods();
		try {
			for (Method m : methods) {
				if (m.getName().startsWith("get") && (!m.getName().equals("getClass"))) {
					String field = DataObjectMapping.toDBField(m.getName().substring(3));
					Object value = m.invoke(o);
					if (value != null) {
						out.put(field, value);
					}
				}
			}
			return out;
		} catch (IllegalArgumentException e) {
			throw new GeneralException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new GeneralException(e.getMessage(), e);
		}
		catch (InvocationTargetException e) {
			throw new GeneralException(e.getMessage(), e);
		}
	}
	
}
