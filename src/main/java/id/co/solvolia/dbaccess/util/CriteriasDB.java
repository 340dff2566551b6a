/*
 * Builds SQL WHERE fragments as plain strings, with values written inline as literals rather than
 * bound as parameters. buildCriteriaFromObj reads an object's public getters through reflection
 * and joins one condition for each non-empty value. The crt helpers each render one comparison,
 * which is appended after a column name. crtSQLDateRangeHandle formats its date bounds through the
 * connection's IJndsDbUtil.
 */
package id.co.solvolia.dbaccess.util;

import id.co.solvolia.dbaccess.DBAccess;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.dbaccess.util.iface.IJndsDbUtil;
import id.co.solvolia.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Properties;

public class CriteriasDB {
	
	/**
	 * When fieldForCriterias is given, its words (split on non-word characters) are matched
	 * case-insensitively against each getter name after "get". For getUserName returning O'Neil in
	 * LIKE mode, the added text is " AND User_Name like '%O''Neil%'".
	 */
	public static Properties buildCriteriaFromObj(Object o, String fieldForCriterias, MODE mode, Class c) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		StringBuilder sb = new StringBuilder("");
		Properties criterias = new Properties();
		if (!Util.isNothing(o)) {
			for (Method m : c.getMethods()) {
				if (!m.getName().equals("getClass"))
					if ((m.getName().startsWith("get")) && (Util.isNothing(fieldForCriterias) || Arrays.asList(fieldForCriterias.toLowerCase().split("\\W+")).contains(m.getName().substring(3).toLowerCase()))) {
						String field = DataObjectMapping.toDBField(m.getName().substring(3));
						Object value = m.invoke(o);
						if (value instanceof String) {
							// Doubling single quotes keeps the value inside its quoted literal.
							value = ((String) value).replace("'", "''");
						}
						if (!Util.isEmpty(value)) {
							if (mode.equals(MODE.LIKE) && (value.getClass().equals(String.class))) {
								sb.append(" AND " + field + CriteriasDB.crtLikeBoth(value));
							} else {
								sb.append(" AND " + field + crtEqual(value));
							}
						}
					}
			}
			// The clause is stored under the key "1=1" because SQLStatementBuilder writes the key
			// and then the value, giving "1=1  AND ...". With no usable values it becomes just
			// "1=1 ".
			criterias.put("1=1", " " + sb);
		}
		return criterias;
	}

	public static Properties buildCriteriaFromObj(Object o, String fieldForCriterias, MODE mode) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		if (!Util.isNothing(o)) {
			return buildCriteriaFromObj(o, fieldForCriterias, mode, o.getClass());
		}
		return new Properties();
	}
	
	/**
	 * With both bounds, the start moves to 00:00:00 and the end to 23:59:59 of their days, and
	 * both use the date-time format. A single bound uses the date-only format with >= or <=. With
	 * neither bound the result is a single space.
	 */
	public static String crtSQLDateRangeHandle(Timestamp startDate, Timestamp endDate, DBConnection dbconn) throws Exception {
		StringBuilder sb = new StringBuilder(" ");
		IJndsDbUtil dbUtil = DBAccess.getJndsDbUtil(dbconn);
		if ((Util.isSomething(startDate)) && (Util.isSomething(endDate))) {
			Calendar calStart = Calendar.getInstance();
			Calendar calEnd = Calendar.getInstance();
			calStart.setTimeInMillis(startDate.getTime());
			calEnd.setTimeInMillis(endDate.getTime());
			calStart.set(Calendar.HOUR_OF_DAY, 0);
			calStart.set(Calendar.MINUTE, 0);
			calStart.set(Calendar.SECOND, 0);
			calEnd.set(Calendar.HOUR_OF_DAY, 23);
			calEnd.set(Calendar.MINUTE, 59);
			calEnd.set(Calendar.SECOND, 59);
			String strStart = dbUtil.getDBDateTimeFormat(new Timestamp(calStart.getTimeInMillis()));
			String strEnd = dbUtil.getDBDateTimeFormat(new Timestamp(calEnd.getTimeInMillis()));
			sb.append("between ")
			.append("'" + strStart + "'")
			.append(" and ").append("'" + strEnd + "'");
		}
		else if (Util.isSomething(startDate)) {
			String strStart = dbUtil.getDBDateFormat(startDate);
			sb.append(" >= '" + strStart + "'");
		}
		else if (Util.isSomething(endDate)) {
			String strEnd = dbUtil.getDBDateFormat(endDate);
			sb.append(" <= '" + strEnd + "'");
		}
		return sb.toString();
	}

	public static String crtLikeBoth(Object o) {
		return " like '%" + o + "%'";
	}

	/**
	 * The wildcard comes before the value, so this matches text ending with it; crtLikeSuffix
	 * matches text starting with it.
	 */
	public static String crtLikePrefix(Object o) {
		return " like '%" + o + "'";
	}

	public static String crtLikeSuffix(Object o) {
		return " like '" + o + "%'";
	}

	/**
	 * Only an exact java.util.Date becomes a Timestamp, so its text reads as a timestamp. Numbers
	 * stay unquoted: 5 gives " = 5" while "5" gives " = '5'".
	 */
	public static String crtEqual(Object o) {
		if (o.getClass().equals(java.util.Date.class)) {
			o = new Timestamp(((java.util.Date) o).getTime());
		}
		if (!(o instanceof Number)) {
			return " = '" + o + "'";
		}
		return " = " + o;
	}

	public static String crtNotEqual(Object o) {
		return " != '" + o + "'";
	}

	public static String crtGreater(Object o) {
		return " > " + o;
	}

	public static String crtSmaller(Object o) {
		return " < " + o;
	}
	
}
