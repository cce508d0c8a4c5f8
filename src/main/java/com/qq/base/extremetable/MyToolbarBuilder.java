/*
 * Builds the toolbar's go-to-page control: a hidden total-pages field, a go image link, a text box
 * holding the current page and a "/ total" cell. getGotoPagesAction builds the JavaScript call
 * that both the image link and the text box's Enter handler run. That call names the form, its
 * action and method, the page and page-input field names, and whether onInvokeAction is set.
 */
package com.qq.base.extremetable;

import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.html.BuilderUtils;
import org.extremecomponents.table.view.html.ToolbarBuilder;
import org.extremecomponents.table.view.html.toolbar.ImageItem;
import org.extremecomponents.util.HtmlBuilder;

/**
 * @see ToolbarBuilder
 * 
 */
public class MyToolbarBuilder extends ToolbarBuilder {

    public MyToolbarBuilder(TableModel model) {
        this(new HtmlBuilder(), model);
    }

    public MyToolbarBuilder(HtmlBuilder html, TableModel model) {
        super(html, model);
    }

    /**
     * 水平工具条跳转
     */
    public void gotopageLinkItemAsText() {
        String formId = getTableModel().getTableHandler().getTable().getTableId();
        int currentRowsDisplayed = getTableModel().getLimit().getCurrentRowsDisplayed();
        int currentPage = getTableModel().getLimit().getPage();
        int totalPages = 0;
        int totalRows = getTableModel().getLimit().getTotalRows();
        // Total pages rounds up, so 25 rows at 10 per page gives ceil(2.5) = 3. With zero or
        // negative rows per page, both the page and the total are forced to 1.
        if (currentRowsDisplayed > 0) {
            totalPages = (int) Math.ceil((double) totalRows / currentRowsDisplayed);
        } else {
            totalPages = 1;
            currentPage = 1;
        }

        // Zero rows gives 0 pages, which is raised to 1 with page 1, so the display reads at least
        // 1/1.
        if (totalPages < 1) {
            currentPage = 1;
            totalPages = 1;
        }

        String action = getGotoPagesAction();

        // Hidden field named after the table id plus _totalpages, for example ec_totalpages,
        // holding the page count for the page script.
        getHtmlBuilder().input().type("hidden").name(formId + "_totalpages").value(String.valueOf(totalPages));
        getHtmlBuilder().xclose();

        ImageItem item = new ImageItem();
        item.setImage(BuilderUtils.getImage(getTableModel(), "go"));
        item.setAlt(getMessages().getMessage("toolbar.tooltip.gotopagetitle"));
        item.setStyle("border:0");
        item.setAction("javascript:" + action);

        item.enabled(getHtmlBuilder(), getTableModel());

        // 修改跳转页,页码全部显示
        getHtmlBuilder().tdEnd();

        // The image link's cell was just ended, and this new cell holds the page-number text box,
        // whose name matches the last field in the script call.
        getHtmlBuilder().td(4);
        getHtmlBuilder().close();
        getHtmlBuilder().input("text").name(getPrefixWithTableId() + "pg");
        getHtmlBuilder().value(currentPage + "");
        getHtmlBuilder().styleClass("jumpPageInput");

        // Pressing Enter (key code 13) runs the same go-to-page action and returns false to stop
        // the form's own submit.
        getHtmlBuilder().append(" onkeydown=\"if (event.keyCode && event.keyCode==13 ) {" + action + ";return false; } \" ");

        getHtmlBuilder().xclose();
        getHtmlBuilder().tdEnd();

        // The last cell shows the total after a slash, for example /3 next to the page box.
        getHtmlBuilder().td(1).styleClass(MyBuilderConstants.JUMP_AFTER_WITH_TD_CSS).close().append("/").append(totalPages  + "")
                .tdEnd();
    }

    /**
     * @see ToolbarBuilder#getGotoPagesAction()
     * @return
     */
    public String getGotoPagesAction() {
        String onInvokeAction = getTableModel().getTableHandler().getTable().getOnInvokeAction();
        String formId = getTableModel().getTableHandler().getTable().getTableId();
        String formAction = getTableModel().getTableHandler().getTable().getAction();
        String formMethod = getTableModel().getTableHandler().getTable().getMethod();

        String pageNoId = getTableModel().getTableHandler().prefixWithTableId() + "p";

        // With table id ec, the action list.do and the method post, this yields
        // gotoPageByInput('ec','list.do','post', then the prefixed p and pg field names around
        // 'ec_eti', then a flag.
        StringBuffer action = new StringBuffer("gotoPageByInput(");
        action.append("'" + formId + "','" + formAction + "','" + formMethod + "',");

        action.append("'" + pageNoId + "','" + "ec_eti" + "',");
        action.append("'" + getTableModel().getTableHandler().prefixWithTableId() + "pg" + "'");

        // The flag 1 or 0 tells the script whether onInvokeAction is set; when it is set, its code
        // is also appended after the call.
        if (onInvokeAction != null && onInvokeAction.length() > 0) {
            action.append(",1");
        } else {
            action.append(",0");
        }
        action.append(");");
        if (onInvokeAction != null && onInvokeAction.length() > 0) {
            action.append(onInvokeAction);
        }
        return action.toString();
    }

    /**
     * @see ToolbarBuilder#getPrefixWithTableId()
     * @return
     */
    public String getPrefixWithTableId() {
        return getTableModel().getTableHandler().prefixWithTableId();
    }

}
