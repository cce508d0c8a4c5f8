package com.qq.base.dbsql.dialect;

public class MySQL extends DataBase
{

	@Override
	public String populatePageSQL(String sql, int startIndex, int endIndex)
	{
		return getLimitString(sql, true, startIndex, endIndex);
	}

	/**
	 * Appends a limit clause to the query. The second limit value is a row count, endIndex - startIndex.
	 * For example, ("select * from t", true, 10, 20) gives "select * from t limit 10, 10": rows 11 to 20.
	 */
	public String getLimitString(String sql, boolean hasOffset, int startIndex, int endIndex)
	{
		// The extra 20 characters are only the starting capacity; a longer limit clause just grows
		// the buffer.
		StringBuffer pagingSelect = new StringBuffer(sql.length() + 20);
		pagingSelect.append(sql);
		if (hasOffset)
		{
			pagingSelect.append(" limit ").append(startIndex).append(", ").append(endIndex - startIndex);
		}
		else
		{
			pagingSelect.append(" limit ").append(endIndex);
		}
		return pagingSelect.toString();
	}

}
