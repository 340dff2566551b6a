/*
 * Chooses between wildcard LIKE and exact = matching for String criteria.
 */
package id.co.solvolia.dbaccess.util;

public enum MODE {
	LIKE, EQUAL
}
