/*
 * Turns the string flags stored by the custom table and column tags into booleans for the
 * builders.
 */
package com.qq.base.extremetable;

import org.apache.commons.lang.StringUtils;
import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.core.TableModel;

public class MyBuilderUtils {

	/**
	 * 判断是否是超纬表格
	 * 
	 * @param model
	 * @return
	 */
	public static boolean isOzlist(TableModel model) {
		String flag = model.getTableHandler().getTable()
				.getAttributeAsString(ExtendedAttributes.OZLIST);
		// A missing or empty ozlist attribute counts as true; any other value is true only if it
		// reads "true", ignoring case.
		boolean result = true;
		if (StringUtils.isNotEmpty(flag)) {
			result = Boolean.valueOf(flag);
		}
		return result;
	}

	/**
	 * 是否显示省略号
	 * 
	 * @param column
	 * @return
	 */
	public static boolean isEllipsis(Column column) {
		String flag = column
				.getAttributeAsString(ExtendedAttributes.ELLIPSIS);
		// Ellipsis defaults to false and is on only for "true" in any case.
		boolean ellipses = false;
		if (StringUtils.isNotEmpty(flag)) {
			ellipses = Boolean.valueOf(flag);
		}
		return ellipses;
	}

}
