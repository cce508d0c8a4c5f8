package com.qq.base.dbsql.dialect;

public class Oracle extends DataBase
{

	@Override
	public String populatePageSQL(String sql, int startIndex, int endIndex)
	{
		return getLimitString(sql, startIndex, endIndex);
	}

	/**
	 * Wraps the query with ROWNUM so that rows startIndex+1 to endIndex come back. For example,
	 * ("select * from t", 10, 20) gives rows 11 to 20.
	 */
	public String getLimitString(String sql, int startIndex, int endIndex)
	{
		StringBuffer pagingSelect = new StringBuffer(sql.length() + 100);
		pagingSelect.append("select * from ( select row_.*, rownum rownum_ from ( ");
		pagingSelect.append(sql);
		pagingSelect.append(" ) row_ where rownum <= ").append(endIndex);
		pagingSelect.append(" ) where rownum_ > ").append(startIndex);
		return pagingSelect.toString();
	}

}
