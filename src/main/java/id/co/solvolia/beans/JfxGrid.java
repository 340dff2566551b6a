/*
 * Adds two string fields, sortIdx and sortMode, to SQLPage. Both are stored as given, with no
 * check of their values here.
 */
package id.co.solvolia.beans;

import id.co.solvolia.dbaccess.sqlpaging.SQLPage;

public class JfxGrid extends SQLPage{
	private String sortIdx;
	private String sortMode;

	public String getSortIdx() {
		return sortIdx;
	}

	public void setSortIdx(String sortIdx) {
		this.sortIdx = sortIdx;
	}

	public String getSortMode() {
		return sortMode;
	}

	public void setSortMode(String sortMode) {
		this.sortMode = sortMode;
	}
	
}
