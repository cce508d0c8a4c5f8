/*
 * Holds one bean mapping from the Excel config: the class to instantiate, the first data row, the
 * last column, and a map from column title to XmlPropertyAttributeBean, as
 * ExcelConfigManager.getBeanParamMap fills them.
 */
package com.qq.base.excel.config;

import java.util.Map;

public class BeanConfig
{

	private String className = null;

	private int startRowNum = 0;

	private int endColumnNum = 0;

	private Map property = null;

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public Map getProperty()
	{
		return property;
	}

	public void setProperty(Map property)
	{
		this.property = property;
	}

	public int getEndColumnNum()
	{
		return endColumnNum;
	}

	public void setEndColumnNum(int endColumnNum)
	{
		this.endColumnNum = endColumnNum;
	}

	public int getStartRowNum()
	{
		return startRowNum;
	}

	public void setStartRowNum(int startRowNum)
	{
		this.startRowNum = startRowNum;
	}
}
