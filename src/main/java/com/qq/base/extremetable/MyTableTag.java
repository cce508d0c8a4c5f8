/*
 * JSP table tag with an extra ozlist attribute. The attribute is evaluated as an expression and
 * stored on the table, where MyBuilderUtils.isOzlist reads it.
 */
package com.qq.base.extremetable;

import org.extremecomponents.table.bean.Table;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.tag.TableTag;
import org.extremecomponents.table.tag.TagUtils;

/**
 * table tag
 * 
 */
public class MyTableTag extends TableTag {

	public String ozlist = null;

	public String getOzlist() {
		return TagUtils.evaluateExpressionAsString("ozlist", ozlist, this,
				pageContext);
	}

	public void setOzlist(String ozlist) {
		this.ozlist = ozlist;
	}

	public void addTableAttributes(TableModel model, Table table) {
		// Stored under the literal "ozlist", the same key as ExtendedAttributes.OZLIST.
		table.addAttribute("ozlist", TagUtils.evaluateExpressionAsString(
				"ozlist", ozlist, this, pageContext));
	}

	@Override
	public void release() {
		ozlist = null;
		super.release();
	}

}
