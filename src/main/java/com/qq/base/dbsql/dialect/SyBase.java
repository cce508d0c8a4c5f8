/*
 * A paging dialect that ignores the given SQL and hasOffset and builds a JDBC call to the
 * GetDataByLine procedure instead.
 */
package com.qq.base.dbsql.dialect;

public class SyBase  extends DataBase{

	@Override
	public String populatePageSQL(String sql, int startIndex, int endIndex) {
		return getLimitString(sql, true, startIndex, endIndex);
	}

    public String getLimitString(String sql, boolean hasOffset, int startIndex, int endIndex) {
        StringBuffer pagingSelect = new StringBuffer();
        // startIndex 10 and endIndex 20 give "{call GetDataByLine(?,10,20)}", which leaves one
        // parameter for the caller to bind.
        pagingSelect.append("{call GetDataByLine(?," + startIndex + "," + endIndex + ")}");
        return pagingSelect.toString();
    }
}
