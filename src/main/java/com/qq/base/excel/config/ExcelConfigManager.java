/*
 * Wraps ExcelConfig and loads the XML once in the constructor, so a missing or broken file
 * surfaces as BusinessException at construction. getBeanParamMap turns a bean entry into a
 * BeanConfig, and getBeanClass creates an instance from a class name through its no-argument
 * constructor.
 */
package com.qq.base.excel.config;

import com.qq.base.exception.BusinessException;

import java.util.List;
import java.util.Map;

public class ExcelConfigManager
{

	private ExcelConfig ec = null;

	public ExcelConfigManager() throws BusinessException
	{
		initExcelConfig();
	}

	public BeanConfig getBeanParamMap(String id)
	{
		BeanConfig bc = new BeanConfig();
		// The id must exist, or config is null and get throws. startRowNum and endColumnNum must
		// be present integers, or parseInt throws NumberFormatException.
		Map config = ec.getBeanProperty(id);
		String className = (String) config.get("className");
		String startRowNum = (String) config.get("startRowNum");
		String endColumnNum = (String) config.get("endColumnNum");
		bc.setClassName(className);
		bc.setStartRowNum(Integer.parseInt(startRowNum));
		bc.setEndColumnNum(Integer.parseInt(endColumnNum));
		bc.setProperty((Map) config.get("propertyMap"));
		return bc;
	}

	private void initExcelConfig() throws BusinessException
	{
		ec = new ExcelConfig();
		ec.loadConfig();
	}

	public List getExcelConfigTitleList()
	{
		return ec.getExcelConfigTitleList();
	}

	public void clearExcelConfigTitleList()
	{
		ec.clearExcelConfigTitleList();
	}

	public Object getBeanClass(String className)
	{
		Object obj = null;
		try
		{
			obj = Class.forName(className).newInstance();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		// null is returned when the class can't be found or instantiated, and the stack trace is
		// only printed.
		return obj;
	}
}
