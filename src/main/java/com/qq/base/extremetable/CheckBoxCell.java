/*
 * Renders an extremeTable cell as a checkbox input inside a td, and adds nothing to exports. The
 * checkbox id and name come from the column alias and its value from the column value. The
 * checkbox is disabled when the row bean's checkboxstate property reads "true", ignoring case.
 */
package com.qq.base.extremetable;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.cell.Cell;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.html.ColumnBuilder;
import org.extremecomponents.util.HtmlBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CheckBox值处理
 * 
 */
public class CheckBoxCell implements Cell {

	private static final Logger logger = LoggerFactory
			.getLogger(CheckBoxCell.class);

	/**
	 * 导出
	 */
	public String getExportDisplay(TableModel model, Column column) {
		// Export output is always an empty string, so checkbox columns come out blank in exported
		// files.
		return "";
	}

	/**
	 * html显示
	 */
	public String getHtmlDisplay(TableModel model, Column column) {
		HtmlBuilder html = new HtmlBuilder();
		ColumnBuilder columnBuilder = new ColumnBuilder(html, column);
		columnBuilder.tdStart();

		Object bean = model.getCurrentRowBean();
		String name = null;
		try {
			// Reads the property reflectively from the current row bean, and an empty or null
			// value becomes "false". If reflection fails, name stays null and the checkbox is left
			// enabled.
			String temp = BeanUtils.getProperty(bean, "checkboxstate");
			if (StringUtils.isEmpty(temp))
				temp = "false";
			name = temp;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			logger.error("CheckBoxCell in table -------> bean copy exception");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			logger.error("CheckBoxCell in table -------> bean copy exception");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			logger.error("CheckBoxCell in table -------> bean copy exception");
		}

		String value = column.getValueAsString();
		String checkBoxName = column.getAlias();
		html.input("checkbox");
		html.id(checkBoxName);
		html.name(checkBoxName);
		html.value(value);

		column.getStyleClass();
		if ("true".equalsIgnoreCase(name)) {
			html.disabled();
		}
		html.xclose();
		columnBuilder.tdEnd();

		return html.toString();
	}
}
