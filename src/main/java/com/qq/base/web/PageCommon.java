/*
 * Holds paging state for a list query: page number, rows per page, a filter object, a database
 * name, a sort map and the current request. Subclasses fill these from request parameters.
 */
package com.qq.base.web;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 分页基类
 * 
 */
public abstract class PageCommon {
	/**
	 * Stays 0 until a subclass or caller sets it.
	 */
	private int pageNo = 0;
	private int currentRows = 0;
	private Object filterObj;
	private String dbname;
	/**
	 * Starts empty; the setter replaces the map rather than copying into it.
	 */
	private Map sortMap = new HashMap();
	private HttpServletRequest request;

	public String getDbname() {
		return dbname;
	}

	public void setDbname(String dbname) {
		this.dbname = dbname;
	}

	public Map getSortMap() {
		return sortMap;
	}

	public void setSortMap(Map sortMap) {
		this.sortMap = sortMap;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public Object getFilterObj() {
		return filterObj;
	}

	public void setFilterObj(Object filterObj) {
		this.filterObj = filterObj;
	}

	public int getCurrentRows() {
		return currentRows;
	}

	public void setCurrentRows(int currentRows) {
		this.currentRows = currentRows;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * Stores only the request and filter; page number and rows stay 0 until set.
	 */
	public PageCommon(HttpServletRequest request, Object filterObj) {
		this.request = request;
		this.filterObj = filterObj;
	}

	public PageCommon() {

	}

}
