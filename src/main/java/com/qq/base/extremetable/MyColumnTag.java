/*
 * JSP column tag with an extra ellipsis attribute. The attribute is evaluated as an expression
 * against the page context and stored on the column under ExtendedAttributes.ELLIPSIS, where
 * MyBuilderUtils.isEllipsis reads it.
 */
package com.qq.base.extremetable;

import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.tag.ColumnTag;
import org.extremecomponents.table.tag.TagUtils;

/**
 * column tag
 * 
 * @see ColumnTag
 * 
 */
public class MyColumnTag extends ColumnTag {

	public String ellipsis = null;

	public String getEllipsis() {
		return TagUtils.evaluateExpressionAsString("ellipsis", ellipsis, this,
				pageContext);
	}

	public void setEllipsis(String ellipsis) {
		this.ellipsis = ellipsis;
	}

	public void addColumnAttributes(TableModel model, Column column) {
		column.addAttribute(ExtendedAttributes.ELLIPSIS,
				TagUtils.evaluateExpressionAsString("ellipsis", ellipsis, this,
						pageContext));
	}

	@Override
	public void release() {
		// The field is reset before the superclass release so that a pooled tag instance carries
		// no ellipsis into its next use.
		ellipsis = null;
		super.release();
	}

}
