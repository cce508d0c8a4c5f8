/*
 * Renders the eXtremeComponents toolbar row as the two cells of a TwoColumnRowLayout: the status
 * message on the left and, on the right, a nested one-row table of controls. The row is drawn only
 * when the model shows a status bar, pagination or exports. Under pagination, columnRight emits
 * the first, prev, next and last images, the page jump, a separator and the rows-displayed
 * droplist; then it adds one image cell per export. One MyToolbarBuilder writes all right-hand
 * controls into the shared HtmlBuilder, so every cell opened here is closed here, except the
 * page-jump cell.
 */
package com.qq.base.extremetable;

import java.util.Iterator;

import org.extremecomponents.table.bean.Export;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.html.BuilderUtils;
import org.extremecomponents.table.view.html.StatusBarBuilder;
import org.extremecomponents.table.view.html.TwoColumnRowLayout;
import org.extremecomponents.util.HtmlBuilder;

/**
 * Compact toolbar: status bar on the left; page items, the page jump of MyToolbarBuilder, the
 * rows-displayed list and the exports on the right, as the table's settings allow.
 * 
 * @see org.extremecomponents.table.view.CompactToolbar
 */
public class MyCompactToolbar extends TwoColumnRowLayout {

	public MyCompactToolbar(HtmlBuilder html, TableModel model) {
		super(html, model);
	}

	protected boolean showLayout(TableModel model) {
		return BuilderUtils.showStatusBar(model) || BuilderUtils.showPagination(model)
				|| BuilderUtils.showExports(model);
	}

	protected void columnLeft(HtmlBuilder html, TableModel model) {
		if (!BuilderUtils.showStatusBar(model)) {
			return;
		}
		html.td(4).styleClass("statusBar").close();
		new StatusBarBuilder(html, model).statusMessage();
		html.tdEnd();
	}

	protected void columnRight(HtmlBuilder html, TableModel model) {
		boolean showPagination = BuilderUtils.showPagination(model);
		boolean showExports = BuilderUtils.showExports(model);
		MyToolbarBuilder toolbarBuilder = new MyToolbarBuilder(html, model);

		// The outer cell, nested table and row opened here close in reverse order at the end with
		// trEnd(5), tableEnd(4) and tdEnd, so the pairs must stay balanced when controls are
		// added.
		html.td(4).styleClass("compactToolbar").align("right").close();
		html.table(4).border("0").cellPadding("1").cellSpacing("2").close();
		html.tr(5).close();

		if (showPagination) {
			html.td(5).close();
			toolbarBuilder.firstPageItemAsImage();
			html.tdEnd();

			html.td(5).close();
			toolbarBuilder.prevPageItemAsImage();
			html.tdEnd();

			html.td(5).close();
			toolbarBuilder.nextPageItemAsImage();
			html.tdEnd();

			html.td(5).close();
			toolbarBuilder.lastPageItemAsImage();
			html.tdEnd();

			// 跳转页：在打开的td中调用，由它关闭该td并输出输入框和"/总页数"
			html.td(5).close();
			toolbarBuilder.gotopageLinkItemAsText();

			// No tdEnd comes before this because the page-jump builder closes its own cell; adding
			// one would emit an extra end tag.
			html.td(5).close();
			toolbarBuilder.separator();
			html.tdEnd();

			html.td(5).styleClass(MyBuilderConstants.ROWS_DISPLAYED_DROPLIST_CSS).close();
			toolbarBuilder.rowsDisplayedDroplist();
			html.tdEnd();

			// This separator is drawn only when both groups are present, so nothing trails the
			// droplist when exports are off.
			if (showExports) {
				html.td(5).close();
				toolbarBuilder.separator();
				html.tdEnd();
			}
		}

		if (showExports) {
			Iterator iterator = model.getExportHandler().getExports().iterator();
			while (iterator.hasNext()) {
				html.td(5).close();
				toolbarBuilder.exportItemAsImage((Export) iterator.next());
				html.tdEnd();
			}
		}

		html.trEnd(5);
		html.tableEnd(4);
		html.tdEnd();
	}
}
