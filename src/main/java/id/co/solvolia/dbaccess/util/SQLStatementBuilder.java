package id.co.solvolia.dbaccess.util;

import id.co.solvolia.core.config.LogFactory;
import id.co.solvolia.core.exception.GeneralException;
import id.co.solvolia.dbaccess.DBAccess;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;

public class SQLStatementBuilder {

    /**
     * This method used to build select statement
     * 
     * @param tableName as tablename
     * @param fields as ArrayList with the field names to select
     * @param criterias as Properties with the field name and the criteria for fields in WHERE CLAUSE
     * @param orderBy as list of rules for ORDER BY
     */
    public static String buildSelectStatement(String tableName, ArrayList<String> fields, Properties criterias, ArrayList<String> orderBy) {

        final StringBuilder statement = new StringBuilder("SELECT ");

        if (fields != null && fields.size() > 0) {
            for (String field : fields) {
                statement.append(field + ", ");
            }

            statement.deleteCharAt(statement.lastIndexOf(","));
        }
        else {
            statement.append(" * ");
        }

        statement.append("FROM ").append(tableName);

        if (criterias != null && criterias.size() > 0) {
            Enumeration e = criterias.keys();
            statement.append(" WHERE ");
            while (e.hasMoreElements()) {
                String field = String.valueOf(e.nextElement());
                String value = String.valueOf(criterias.get(field));

                statement.append(field);
                statement.append(value + " AND ");
            }

            statement.delete(statement.length() - 4, statement.length());
        }

        if (orderBy != null && orderBy.size() > 0) {
            statement.append(" ORDER BY ");
            for (String orderRules : orderBy) {
                statement.append(orderRules).append(", ");
            }

            statement.deleteCharAt(statement.lastIndexOf(","));
        }

        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "build statement success for statement : \n" + statement.toString(), SQLStatementBuilder.class);

        return statement.toString();
    }

    /**
     * This method used to build insert statement
     * 
     * @param tableName as tablename
     * @param fields as Hashmap whose keys are the column names to insert
     */
    public static String buildInsertStatement(String tableName, HashMap fields) throws GeneralException {

        final StringBuilder insertField = new StringBuilder("(");
        final StringBuilder insertValue = new StringBuilder(" VALUES (");
        final StringBuilder insertStatement = new StringBuilder("INSERT INTO ");

        Iterator it = fields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();

            insertField.append(pairs.getKey() + ", ");
            insertValue.append("?, ");
        }

        if (insertField.toString().endsWith(", ")) {
            insertField.delete(insertField.length() - 2, insertField.length());
            insertValue.delete(insertValue.length() - 2, insertValue.length());
        }

        insertField.append(")");
        insertValue.append(")");

        insertStatement.append(tableName + " ");
        insertStatement.append(insertField.toString()).append(insertValue.toString());

        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "build statement success for statement : \n" + insertStatement.toString(), SQLStatementBuilder.class);

        return insertStatement.toString();
    }

    /**
     * This method used to build update statement
     * 
     * @param tableName as tablename
     * @param fields as Hashmap with field name and value for update
     * @param criterias as Properties for where clause
     */
    public static String buildUpdateStatement(String tableName, HashMap fields, Properties criterias) {

        final StringBuilder updateStatement = new StringBuilder("UPDATE ");
        final StringBuilder updateFields = new StringBuilder("SET ");
        final StringBuilder updateCriterias = new StringBuilder("WHERE ");

        //Building SET statement
        Iterator it = fields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();

            String field = String.valueOf(pairs.getKey());
            updateFields.append(field + " = ?, ");
        }

        if (updateFields.toString().endsWith(", ")) {
            updateFields.delete(updateFields.length() - 2, updateFields.length());
        }

        //Building WHERE clause
        Enumeration eC = criterias.keys();
        while (eC.hasMoreElements()) {
            String field = String.valueOf(eC.nextElement());
            String value = String.valueOf(criterias.get(field));

            updateCriterias.append(field).append(value).append(" AND ");
        }

        if (updateCriterias.toString().endsWith("AND ")) {
            updateCriterias.delete(updateCriterias.length() - 4, updateCriterias.length());
        }

        //Building Statement
        updateStatement.append(tableName + " ");
        updateStatement.append(updateFields.toString() + " ");
        updateStatement.append(updateCriterias.toString());

        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "build statement success for statement : \n" + updateStatement.toString(), SQLStatementBuilder.class);
        return updateStatement.toString();
    }


    /**
     * This method used to build delete statement
     * 
     * @param tableName as tablename
     * @param criterias as Properties for where clause
     */
    public static String buildDeleteStatement(String tableName, Properties criterias) {

        final StringBuilder deleteStatement = new StringBuilder("DELETE FROM ");
        final StringBuilder deleteCriteria = new StringBuilder("WHERE ");

        //Building WHERE clause
        Enumeration eC = criterias.keys();
        while (eC.hasMoreElements()) {
            String field = String.valueOf(eC.nextElement());
            String value = String.valueOf(criterias.get(field));

            deleteCriteria.append(field).append(value).append(" AND ");
        }

        if (deleteCriteria.toString().endsWith("AND ")) {
            deleteCriteria.delete(deleteCriteria.length() - 4, deleteCriteria.length());
        }

        //Building Statement
        deleteStatement.append(tableName + " ");
        deleteStatement.append(deleteCriteria.toString());

        LogFactory.writeLog(DBAccess.LOGGER, Level.DEBUG, "build statement success for statement : \n" + deleteStatement.toString(), SQLStatementBuilder.class);

        return deleteStatement.toString();
    }
}
