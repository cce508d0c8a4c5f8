/*
 * Messages implementation that forwards every lookup to an extremeTable TableResourceBundle. init
 * passes the context and locale to the delegate, and it keeps the context object as a PageContext.
 */
package com.qq.base.extremetable;

import java.util.Locale;

import javax.servlet.jsp.PageContext;

import org.extremecomponents.table.context.Context;
import org.extremecomponents.table.core.Messages;
import org.extremecomponents.table.resource.TableResourceBundle;

/**
 * <p>
 * to get messages value
 * </p>
 * <p>
 * Delegates to org.extremecomponents.table.resource.TableResourceBundle
 * </p>
 * 
 */
public class MyTableResourceBundle implements Messages {
    private PageContext pageContext = null;

    private TableResourceBundle trb = new TableResourceBundle();

    @Override
    public String getMessage(String key) {
        return trb.getMessage(key);
    }

    @Override
    public String getMessage(String key, Object[] args) {
        return trb.getMessage(key, args);
    }

    public void init(Context context, Locale locale) {
        // The cast requires the context object to be a PageContext; any other type throws
        // ClassCastException.
        pageContext = (PageContext) context.getContextObject();

        trb.init(context, locale);
    }

}
