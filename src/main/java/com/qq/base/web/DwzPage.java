/*
 * Fills the page number and rows per page from the DWZ request parameters pageNum and numPerPage,
 * with defaults of page 1 and 10 rows.
 */
package com.qq.base.web;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * dwz 框架
 * 
 */
public class DwzPage extends PageCommon {

	public DwzPage() {

	}

	public DwzPage(HttpServletRequest request, Object filterObj) {
		super(request, filterObj);
		String pageNum = request.getParameter("pageNum");
		if (!StringUtils.isEmpty(pageNum)) {
			if (pageNum.length() >= 10) {
				// Keeps the first nine characters, so "1234567890" becomes page 123456789.
				pageNum = StringUtils.substring(pageNum, 0, 9);
				if (Integer.parseInt(pageNum) > Integer.MAX_VALUE) {
					super.setPageNo(Integer.MAX_VALUE);
				}
			}
			// Non-numeric text throws a NumberFormatException, and so does a non-numeric
			// numPerPage.
			super.setPageNo(Integer.parseInt(pageNum));
		} else {
			super.setPageNo(1);
		}
		super.setCurrentRows(Integer.parseInt(request.getParameter("numPerPage") == null ? "10" : request
				.getParameter("numPerPage")));
	}

}
