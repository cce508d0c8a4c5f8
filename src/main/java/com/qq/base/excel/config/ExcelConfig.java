/*
 * Reads /otherConfig/ExcelConfig.xml from the classpath with dom4j and looks up bean mappings by
 * id. loadConfig must run first, because later lookups walk the stored root element.
 * getBeanProperty returns a bean's class, start row and end column as raw strings, plus its
 * property definitions keyed by title name. As a side effect, it replaces excelConfigTitleList
 * with that bean's titles in document order, so the list always reflects the most recent lookup.
 */
package com.qq.base.excel.config;

import com.qq.base.exception.BusinessException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

public class ExcelConfig
{

	private static final Logger logger = LoggerFactory.getLogger(ExcelConfig.class);

	private SAXReader saxReader;

	private Document doc;

	private Element root;

	private List excelConfigTitleList;

	public List getExcelConfigTitleList()
	{
		return excelConfigTitleList;
	}

	public void loadConfig() throws BusinessException
	{
		saxReader = new SAXReader();
		InputStream in = null;
		try
		{
			in = new ClassPathResource("/otherConfig/ExcelConfig.xml").getInputStream();
			doc = saxReader.read(in);
			root = doc.getRootElement();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			logger.error("配置文件ExcelConfig.xml未找到！", e);
			throw new BusinessException("配置文件ExcelConfig.xml未找到！", e);
		}
		catch (DocumentException e)
		{
			e.printStackTrace();
			logger.error("配置文件ExcelConfig.xml解析错误！", e);
			throw new BusinessException("配置文件ExcelConfig.xml解析错误！", e);
		}
		catch (IOException e)
		{
			// Other IO errors get the same not-found message. The FileNotFoundException catch must
			// stay above this one because it is a subclass of IOException.
			e.printStackTrace();
			logger.error("配置文件ExcelConfig.xml未找到！", e);
			throw new BusinessException("配置文件ExcelConfig.xml未找到！", e);
		}
		finally
		{
			// The stream is closed whether parsing succeeds or fails. dom4j has already built the
			// whole document in memory, so root stays usable.
			IOUtils.closeQuietly(in);
		}
	}

	private Element getBeanElement(String id)
	{
		List list = root.elements();
		Element beanElement = null;
		if (!list.isEmpty())
		{
			Iterator iter = list.iterator();
			while (iter.hasNext())
			{
				Element element = (Element) iter.next();
				// Each child of root must carry an id attribute, since its value is dereferenced.
				// The first match wins, and null is returned when nothing matches.
				if (element.attributeValue(XmlPropertyAttributeConstant.BEAN_ID).equals(id))
				{
					beanElement = element;
					break;
				}
			}
		}
		return beanElement;
	}

	private Map getPropertyMap(Element element)
	{
		Map propertyMap = new HashMap();
		List list = element.elements();
		// A new list is created on each call, so a list reference taken before an earlier lookup
		// keeps the old titles.
		excelConfigTitleList = new LinkedList();
		Iterator it = list.iterator();
		while (it.hasNext())
		{
			Element property = (Element) it.next();
			XmlPropertyAttributeBean xpb = new XmlPropertyAttributeBean();
			xpb.setName(property.attributeValue(XmlPropertyAttributeConstant.PROPERTY_NAME));
			xpb.setTitleName(property.attributeValue(XmlPropertyAttributeConstant.PROPERTY_TITLE_NAME));
			xpb.setDataType(property.attributeValue(XmlPropertyAttributeConstant.PROPERTY_DATA_TYPE));
			xpb.setMaxLength(property.attributeValue(XmlPropertyAttributeConstant.PROPERTY_MAX_LENGTH));
			xpb.setDefaultValue(property.attributeValue(XmlPropertyAttributeConstant.PROPERTY_DEFAULT_VALUE));
			xpb.setFormat(property.attributeValue(XmlPropertyAttributeConstant.PROPERTY_FORMAT));
			xpb.setRequired(property.attributeValue(XmlPropertyAttributeConstant.PROPERTY_REQUIRED));
			// Keys are title names. Two properties with the same titleName leave only the last one
			// in the map, but both titles are added to the list.
			propertyMap.put(xpb.getTitleName(), xpb);
			excelConfigTitleList.add(property.attributeValue(XmlPropertyAttributeConstant.PROPERTY_TITLE_NAME));
		}
		return propertyMap;
	}

	public Map getBeanProperty(String id)
	{
		// Stays null for an unknown id.
		Map map = null;
		Element model = getBeanElement(id);
		if (model != null)
		{
			map = new HashMap();
			String className = model.attributeValue(XmlPropertyAttributeConstant.BEAN_CLASS);
			// These values stay strings here; ExcelConfigManager parses them into ints.
			String startRowNum = model.attributeValue(XmlPropertyAttributeConstant.START_ROW_NUM);
			String endColumnNum = model.attributeValue(XmlPropertyAttributeConstant.END_COLUMN_NUM);
			map.put("className", className);
			map.put("startRowNum", startRowNum);
			map.put("endColumnNum", endColumnNum);
			map.put("propertyMap", getPropertyMap(model));
		}
		return map;
	}

	public void clearExcelConfigTitleList()
	{
		// Clears the current list in place, so callers holding a reference to it also see it
		// empty.
		if (excelConfigTitleList != null && !excelConfigTitleList.isEmpty())
			excelConfigTitleList.clear();
	}
}
