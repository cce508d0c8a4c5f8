/*
 * Renders a plain text cell, optionally clipping long text with an ellipsis. Exports use the raw
 * property value, while HTML output uses the column's display value. In HTML the value sits either
 * directly in the td or, when the column's ellipsis flag is true, inside a fixed-width div whose
 * title shows the full property value.
 */
package com.qq.base.extremetable;

import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.cell.Cell;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.html.ColumnBuilder;

public class MyDisplayCell implements Cell {

	/**
	 * 导出
	 */
	public String getExportDisplay(TableModel model, Column column) {
		return column.getPropertyValueAsString();
	}

	/**
	 * html显示
	 */
	public String getHtmlDisplay(TableModel model, Column column) {
		ColumnBuilder columnBuilder = new ColumnBuilder(column);

		boolean ellipsis = MyBuilderUtils.isEllipsis(column);
		if (ellipsis) {
			tdStartWithEllipsis(model, columnBuilder, column);
		} else {
			columnBuilder.tdStart();
			columnBuilder.tdBody(getCellValue(model, column));
		}
		columnBuilder.tdEnd();
		return columnBuilder.toString();
	}

	protected void tdStartWithEllipsis(TableModel model,
			ColumnBuilder columnBuilder, Column column) {
		// The div is fixed at 100px wide and does not wrap, so overflowing text is hidden and cut
		// off with an ellipsis.
		StringBuffer style = new StringBuffer();
		// 默认最大宽度
		style.append(
				"overflow:hidden; text-overflow:ellipsis; white-space:nowrap; word-break:keep-all;")
				.append("width:").append("100px").append(";");

		// The td start tag is written piece by piece with the column's class, style and width,
		// then closed so the div can go inside it.
		columnBuilder.getHtmlBuilder().td(2);
		columnBuilder.styleClass();
		columnBuilder.style();
		columnBuilder.width();

		// The td's start tag is finished here. The div opened next is closed before tdEnd in getHtmlDisplay.
		columnBuilder.getHtmlBuilder().close();

		columnBuilder.getHtmlBuilder().div().title(column.getPropertyValueAsString())
		.style(style.toString());
		columnBuilder.getHtmlBuilder().close();
		
		columnBuilder.tdBody(column.getValueAsString());
		columnBuilder.getHtmlBuilder().divEnd();
	}

	/**
	 * 实体对象字段值
	 * 
	 * @param model
	 * @param column
	 * @return
	 */
	protected String getCellValue(TableModel model, Column column) {
		// Only the non-ellipsis path calls this, since the ellipsis path reads the column value
		// directly, so overriding it changes plain cells alone.
		return column.getValueAsString();
	}
}
