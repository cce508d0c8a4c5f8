/*
 * Attribute names that ExcelConfig reads from ExcelConfig.xml: id, class, startRowNum and
 * endColumnNum on each bean element, and name, titleName, dataType, maxLength, defaultValue,
 * format and required on its property children. The last two constants are text markers rather
 * than attribute names.
 */
package com.qq.base.excel.config;

public class XmlPropertyAttributeConstant
{

	public static final String BEAN_ID = "id";

	public static final String BEAN_CLASS = "class";

	public static final String START_ROW_NUM = "startRowNum";
	
	public static final String END_COLUMN_NUM = "endColumnNum";
	
	public static final String PROPERTY_NAME = "name";

	public static final String PROPERTY_TITLE_NAME = "titleName";

	public static final String PROPERTY_DATA_TYPE = "dataType";

	public static final String PROPERTY_MAX_LENGTH = "maxLength";

	public static final String PROPERTY_DEFAULT_VALUE = "defaultValue";

	public static final String PROPERTY_FORMAT = "format";

	public static final String PROPERTY_REQUIRED = "required";
	
	public static final String IMAGE_SIGN = "{image}";
	
	public static final String END_DATA_SIGN = "数据结束";

}
