/*
 * Chooses a SQL paging dialect at run time. create loads the class in this package whose simple
 * name is the given name, or Oracle when the name is null or empty, and each dialect rewrites a
 * query through populatePageSQL.
 */
package com.qq.base.dbsql.dialect;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataBase
{
	private static final Logger logger = LoggerFactory
			.getLogger(DataBase.class);

	private final static String CLASSPATH = "com.qq.base.dbsql.dialect.";

	private final static String DBNAME = "Oracle";

	public static DataBase create(String databasename)
	{
		DataBase db = null;
		String m_dbname = databasename;
		if (StringUtils.isEmpty(databasename))
		{
			m_dbname = DBNAME;
		}
		try
		{
			// The name must match the class name exactly: "MySQL" loads
			// com.qq.base.dbsql.dialect.MySQL. A failure to load or instantiate is only logged,
			// and create then returns null.
			db = (DataBase) Class.forName(CLASSPATH + m_dbname).newInstance();
		}
		catch (InstantiationException e)
		{
			logger.error(e.getMessage());
		}
		catch (IllegalAccessException e)
		{
			logger.error(e.getMessage());
		}
		catch (ClassNotFoundException e)
		{
			logger.error(e.getMessage());
		}
		return db;
	}

	public abstract String populatePageSQL(String sql, int startIndex, int endIndex);

}
