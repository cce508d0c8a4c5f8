/*
 * CSS class names written into the HTML by the table view and toolbar builders, each constant's
 * value being the class name itself.
 */
package com.qq.base.extremetable;

/**
 * @see BuilderConstants
 * 
 */
public final class MyBuilderConstants {

	public static final String ROWS_DISPLAYED_DROPLIST_CSS = "rowsDisplayedDroplist";
	public static final String OZ_TEXT_ITEM_AHERF_CSS = "ozTextItemAHerfCss";
	public static final String OZ_TABLE_TITLE_TD_CSS = "ozTableTitleTdCss";
	public static final String OZ_TABLE_TITLE_CSS = "ozTableTitleCss";
	public static final String OZ_TABLE_THEAD_CSS = "ozTableTheadCss";

	public static final String JUMP_AFTER_WITH_TD_CSS = "jumpAfterWithTdCss";

	public static final String TOOL_BAR_DIV_CSS = "toolbarDivCss";// 表格工具栏DIV样式

}
