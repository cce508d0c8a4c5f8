/*
 * Compact extremeTable view that renders the title and header rows as nested tables inside cells
 * spanning all columns. beforeBodyInternal opens the table and thead, writes the title, filter and
 * header rows, closes thead and opens tbody. afterBodyInternal writes the totals, the toolbar and
 * any ExtendRowAfter HTML, then closes tbody and the table. The two must therefore run in that
 * order around the body rows.
 */
package com.qq.base.extremetable;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.CompactView;
import org.extremecomponents.table.view.html.BuilderUtils;
import org.extremecomponents.util.HtmlBuilder;

/**
 * @see CompactView
 * 
 */
public class MyCompactView extends CompactView {

	protected void beforeBodyInternal(TableModel model) {

		getTableBuilder().tableStart();

		// ****************
		getTableBuilder().theadStart();
		// title行
		titleRowSpanColumns();

		getTableBuilder().filterRow();
		headerRow(model);
		getTableBuilder().theadEnd();

		getTableBuilder().tbodyStart();
	}

	/**
	 * header row
	 * 
	 * @param model
	 */
	public void headerRow(TableModel model) {

		getHtmlBuilder().tr(1).close();

		// A single cell spanning every column holds the nested header table; with 5 columns the td
		// gets colspan 5.
		int columnCount = getTableModel().getColumnHandler().columnCount();
		getHtmlBuilder().td(1).colSpan(columnCount + "")
				.style("padding:0px;").close();

		/**************/
		// 修改原来直接在body上的header行到一个table中.
		getHtmlBuilder().table(2).width("100%")
				.border("0").cellSpacing("1").cellPadding("0")
				.styleClass(MyBuilderConstants.OZ_TABLE_THEAD_CSS).close();
		getHtmlBuilder().tr(3).close();
		/**************/

		List columns = model.getColumnHandler().getHeaderColumns();
		// Each header column supplies its own rendered HTML, which is appended in column order
		// inside the one nested row.
		Iterator iter = columns.iterator();
		while (iter.hasNext()) {
			Column column = (Column) iter.next();
			getHtmlBuilder().append(column.getCellDisplay());
		}

		/**************/
		getHtmlBuilder().trEnd(3);
		getHtmlBuilder().tableEnd(2);
		getHtmlBuilder().tdEnd();
		/**************/

		getHtmlBuilder().trEnd(1);
	}

	protected void afterBodyInternal(TableModel model) {
		getCalcBuilder().defaultCalcLayout();
		toolbar(getHtmlBuilder(), getTableModel());

		// ExtendRowAfter is a table attribute appended as raw HTML after the toolbar, and only
		// when it is not blank.
		String extendRowAfter = (String) model.getTableHandler().getTable()
				.getAttribute("ExtendRowAfter");
		if (StringUtils.isNotBlank(extendRowAfter)) {
			getHtmlBuilder().append(extendRowAfter);
		}

		getTableBuilder().tbodyEnd();
		getTableBuilder().tableEnd();
	}

	/**
	 * 页面底部工具栏
	 * 
	 * @param html
	 * @param model
	 */
	protected void toolbar(HtmlBuilder html, TableModel model) {
		// Toolbar layout is delegated to MyCompactToolbar, which writes into the view's shared
		// HtmlBuilder.
		new MyCompactToolbar(html, model).layout();
	}

	/**
	 * 标题行, 跨所有列
	 * 
	 */
	public void titleRowSpanColumns() {
		// Writes nothing when the title is hidden or blank. Otherwise it writes a row whose single
		// all-column cell wraps a nested one-cell table holding the title.
		boolean showTitle = BuilderUtils.showTitle(getTableModel());
		if (showTitle) {
			String title = getTableModel().getTableHandler().getTable()
					.getTitle();
			if (StringUtils.isNotBlank(title)) {
				int columnCount = getTableModel().getColumnHandler()
						.columnCount();

				getHtmlBuilder().tr(1).styleClass("titleRow_left").close();
				getHtmlBuilder().td(2)
						.colSpan(columnCount + "").close();

				// **************************
				getHtmlBuilder().table(2).width("100%").border("0")
						.cellSpacing("0").cellPadding("0")
						.styleClass(MyBuilderConstants.OZ_TABLE_TITLE_CSS)
						.close();
				getHtmlBuilder().tr(2).close();
				getHtmlBuilder().td(3)
						.styleClass(MyBuilderConstants.OZ_TABLE_TITLE_TD_CSS)
						.close();
				// **************************

				getHtmlBuilder().append(title);

				// **************************
				getHtmlBuilder().tdEnd();
				getHtmlBuilder().trEnd(2);
				getHtmlBuilder().tableEnd(2);
				// **************************

				getHtmlBuilder().tdEnd();
				getHtmlBuilder().trEnd(1);
			}
		}
	}
}
