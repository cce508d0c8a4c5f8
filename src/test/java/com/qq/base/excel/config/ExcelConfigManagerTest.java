/*
 * Reads the import settings registered under code from the Excel configuration and checks the bean
 * class, start row, last column and per-heading property rules, then creates beans by class name.
 */
package com.qq.base.excel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.base.common.TbBasedata;

import java.util.Arrays;

import org.junit.Test;

public class ExcelConfigManagerTest {

	@Test
	public void readsTheImportSettingsOfABean() throws Exception {
		ExcelConfigManager manager = new ExcelConfigManager();
		BeanConfig config = manager.getBeanParamMap("code");
		assertEquals("com.qq.base.common.TbBasedata", config.getClassName());
		assertEquals(2, config.getStartRowNum());
		assertEquals(3, config.getEndColumnNum());
		assertEquals(3, config.getProperty().size());
		// Properties are keyed by column heading, here Code, and each carries the name of the bean
		// property it fills.
		XmlPropertyAttributeBean code = (XmlPropertyAttributeBean) config.getProperty().get("Code");
		assertEquals("code", code.getName());
		assertEquals("Number", code.getDataType());
		assertEquals("int", code.getFormat());
		assertEquals("3", code.getMaxLength());
		assertEquals("none", ((XmlPropertyAttributeBean) config.getProperty().get("Name")).getDefaultValue());
		// Headings come back in configured column order.
		assertEquals(Arrays.asList("Type", "Code", "Name"), manager.getExcelConfigTitleList());

		assertTrue(manager.getBeanClass(config.getClassName()) instanceof TbBasedata);
		// An unknown class name gives null instead of an exception.
		assertNull(manager.getBeanClass("com.qq.base.NoSuchBean"));
	}
}
