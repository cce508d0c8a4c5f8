/*
 * Holds, as raw strings, the attributes of one configured Excel column: the bean property it
 * fills, its heading, and the rules that validate applies to a cell. Every value stays text, so a
 * length such as "5" and a flag such as "true" are read from text by the code that checks them.
 */
package com.qq.base.excel.config;

/**
 * One property element of a bean in ExcelConfig.xml; the attribute names are in
 * XmlPropertyAttributeConstant.
 */
public class XmlPropertyAttributeBean
{

	private String name = null;

	private String titleName = null;

	private String dataType = null;

	private String maxLength = null;

	/**
	 * When set, an empty cell in a required column passes validate instead of getting the
	 * must-fill message.
	 */
	private String defaultValue = null;

	/**
	 * Refines dataType, e.g. "int" or "float" for Number, a date pattern such as yyyy-MM-dd for
	 * Date, or "email" for String.
	 */
	private String format = null;

	private String required = null;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTitleName()
	{
		return titleName;
	}

	public void setTitleName(String titleName)
	{
		this.titleName = titleName;
	}

	public String getDataType()
	{
		return dataType;
	}

	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}

	public String getMaxLength()
	{
		return maxLength;
	}

	public void setMaxLength(String maxLength)
	{
		this.maxLength = maxLength;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public String getRequired()
	{
		return required;
	}

	public void setRequired(String required)
	{
		this.required = required;
	}
}
