package id.co.solvolia.error_management;

import id.co.solvolia.beans.JfxGrid;
import id.co.solvolia.beans.JndsException;
import id.co.solvolia.core.exception.GeneralException;
import id.co.solvolia.dbaccess.connection.DBConnection;
import id.co.solvolia.dbaccess.sqlstandard.SQLStandard;
import id.co.solvolia.util.Util;
import id.co.solvolia.util.conversion.Conversion;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Properties;

/**
 * This class is used to manage error database.
 */
public class ErrorManagementFcd implements Serializable {

	private static final long serialVersionUID = 2539229989716333599L;

	// The last error time handed out; an error in the same millisecond takes the next one.
	private static long lastErrorTime = 0;
	
	/**
	 * Stores the stack trace, creator and module of the given exception in ms_exception
	 * under a new error code derived from the current time.
	 * 
	 * @param jndsEx
	 * @return the saved exception with its error code
	 * @throws GeneralException
	 */
	public static JndsException saveError(JndsException jndsEx) throws GeneralException{

		JndsException oEx = new JndsException();

		DBConnection dbconn = null;
		SQLStandard sql = null;
		try {
			dbconn = new DBConnection();
			sql = new SQLStandard(dbconn);

			long current;
			synchronized (ErrorManagementFcd.class) {
				current = Math.max(System.currentTimeMillis(), lastErrorTime + 1);
				lastErrorTime = current;
			}
			// The same millisecond value becomes both the error code and the create date, so the
			// two always match.
			String packedEid = Conversion.packToBasic35(current);
			oEx.setErrorCode(packedEid);
			oEx.setStacktrace(jndsEx.getStacktrace());
			oEx.setCreateBy(jndsEx.getCreateBy());
			oEx.setOnModule(jndsEx.getOnModule());
			oEx.setCreateDate(new Timestamp(current));

			sql.executeInsert("ms_exception", oEx);
		} catch (Exception e) {
			// Any failure, including a failed connection, is reported under the key save.exception
			// with the cause kept.
			throw new GeneralException("save.exception", e);
		} finally {
			// The connection is null only when its constructor failed; otherwise it is closed on
			// success and on failure alike.
			if (dbconn != null) {
				dbconn.close();
			}
		}
		return oEx;
	}
	
	/**
	 * Loads the saved exception with the given error code.
	 * 
	 * @param errorCode
	 * @return the stored exception, or a new one holding only the error code if none is found
	 * @throws GeneralException
	 */
	@SuppressWarnings("rawtypes")
	public static JndsException getDetail(String errorCode) throws GeneralException{
		// This is returned as it is when no row matches, holding only the requested code.
		JndsException ex = new JndsException(errorCode);
		ArrayList rsl = null;
		DBConnection dbconn = null;
		try {
			dbconn = new DBConnection();
			SQLStandard sql = new SQLStandard(dbconn);

			Properties criterias = new Properties();
			// Single quotes are doubled so the code stays inside the SQL literal. A null code is
			// appended as the text null, so the criterion becomes 'null'.
			criterias.put("error_code=", "'" + (errorCode == null ? null : errorCode.replace("'", "''")) + "'");
			rsl = sql.executeQueryList("ms_exception", null, criterias, null, JndsException.class);

			// Only the first row is used if several share the code.
			if (rsl != null && rsl.size() > 0) {
				ex = (JndsException) rsl.get(0);
			}
		} catch (SQLException e) {
			throw new GeneralException(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new GeneralException(e.getMessage(), e);
		} catch (Exception e) {
			throw new GeneralException(e.getMessage(), e);
		} finally {
			if (dbconn != null) {
				dbconn.close();
			}
		}
		return ex;
	}
	
	
	/**
	 * Searches saved exceptions by error code, creator and module, one page at a time.
	 * 
	 * @param searchEx
	 * @param page
	 * @return the exceptions found on the requested page
	 * @throws GeneralException
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<JndsException> searchError(JndsException searchEx, JfxGrid page) throws GeneralException {
        
		ArrayList<JndsException> rsl = null;
		DBConnection dbconn = null;
		try {
			dbconn = new DBConnection();
			SQLStandard sql = new SQLStandard(dbconn);

			/** --- Criterias --- */
			Properties criterias = new Properties();
			
			// Each filter is added only when its field has a value; with none set, all saved
			// exceptions are paged.
			if (Util.isSomething(searchEx.getErrorCode())) {
				criterias.put("error_code=", "'" + searchEx.getErrorCode().replace("'", "''") + "'");
			}

			if (Util.isSomething(searchEx.getCreateBy())) {
				criterias.put("create_by=", "'" + searchEx.getCreateBy().replace("'", "''") + "'");
			}

			if (Util.isSomething(searchEx.getOnModule())) {
				criterias.put("on_module=", "'" + searchEx.getOnModule().replace("'", "''") + "'");
			}

			/** --- Order Rules --- */
			ArrayList orderRules = new ArrayList();
			// Builds "column direction", e.g. sort index 2 and mode "desc" give "2 desc"; an
			// unknown mode gives "2 " and the default direction.
			orderRules.add(page.getSortIdx() + " " + sortDirection(String.valueOf(page.getSortMode())));

			rsl = (ArrayList<JndsException>) sql.executeQueryPaging("ms_exception", null, criterias, orderRules, page, JndsException.class);

		} catch (SQLException e) {
			throw new GeneralException(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new GeneralException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new GeneralException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			throw new GeneralException(e.getMessage(), e);
		} catch (Exception e) {
			throw new GeneralException(e.getMessage(), e);
		} finally {
			if (dbconn != null) {
				dbconn.close();
			}
		}
		return rsl;
	}

	/**
	 * Returns the given sort mode if it is ASC or DESC, otherwise an empty string
	 * so the database default order applies.
	 */
	private static String sortDirection(String mode) {
		// Case is kept, and surrounding blanks are removed before the check.
		String trimmed = mode == null ? "" : mode.trim();
		// Only these two words can reach the order text; anything else is dropped.
		if ("ASC".equalsIgnoreCase(trimmed) || "DESC".equalsIgnoreCase(trimmed)) {
			return trimmed;
		}
		return "";
	}
	
}
