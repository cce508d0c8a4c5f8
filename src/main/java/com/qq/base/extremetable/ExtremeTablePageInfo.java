/*
 * Carries paging, filter and sort state for a database query, built from an extremeTable request.
 * The request constructors build a Limit from request parameters or saved state. From that Limit
 * they derive a property-to-value filter map, a property-to-order sort map, the page number and
 * the rows shown per page. The two-argument constructor leaves all of these at their defaults. No
 * constructor fills totalRows, so the caller has to set it, and filterMap starts empty and is
 * separate from limitFilterMap.
 */
package com.qq.base.extremetable;

import com.qq.base.web.PageCommon;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.extremecomponents.table.context.HttpServletRequestContext;
import org.extremecomponents.table.limit.Filter;
import org.extremecomponents.table.limit.FilterSet;
import org.extremecomponents.table.limit.Limit;
import org.extremecomponents.table.limit.LimitFactory;
import org.extremecomponents.table.limit.Sort;
import org.extremecomponents.table.limit.TableLimit;
import org.extremecomponents.table.limit.TableLimitFactory;

/**
 * @See PageCommon
 */
public class ExtremeTablePageInfo extends PageCommon {

	private Limit limit;
	private Map filterMap = new HashMap();
	private Map limitFilterMap = new HashMap();
	private Map sortMap = new HashMap();
	/**
	 * Default page size that both request constructors pass to getLimit.
	 */
	private static int DEFAULT_PAGE_SIZE = 10;
	private int currentRows;
	private int totalRows;
	private String dbname;
	private int pageNo;
	/** 查询条件对象 */
	private Object filterObj;

	/**
	 * Builds an instance without a Limit, so limit stays null and pageNo and currentRows stay 0
	 * until set.
	 */
	public ExtremeTablePageInfo(String dbname, Object filterObj) {
		this.dbname = dbname;
		this.filterObj = filterObj;
	}

	public ExtremeTablePageInfo(HttpServletRequest request, String dbname,
			Object filterObj) {

		this.dbname = dbname;
		this.filterObj = filterObj;

		// The total passed here is a fixed 1000000000 rather than the query's real count, with
		// DEFAULT_PAGE_SIZE as the default rows per page.
		limit = getLimit(request, 1000000000, DEFAULT_PAGE_SIZE);
		// filter
		limitFilterMap = getFilterValue(limit.getFilterSet());
		// sort
		sortMap = getSort(limit);
		// page
		pageNo = limit.getPage();
		currentRows = limit.getCurrentRowsDisplayed();

	}

	public ExtremeTablePageInfo(HttpServletRequest request, String dbname,
			Object filterObj, String tableId) {
		// A stateAttr parameter equal to notifyToDefault, in any case, is copied into a request
		// attribute before the Limit is built.
		String stateAttr = request.getParameter("stateAttr");
		if (StringUtils.isNotEmpty(stateAttr)
				&& stateAttr.equalsIgnoreCase("notifyToDefault")) {
			request.setAttribute("stateAttr", "notifyToDefault");
		}

		this.dbname = dbname;
		this.filterObj = filterObj;

		// The raw stateAttr value goes to the factory whether or not it matched, and it may be
		// null.
		limit = getLimit(request, 1000000000, DEFAULT_PAGE_SIZE, tableId,
				stateAttr);
		// filter
		limitFilterMap = getFilterValue(limit.getFilterSet());
		// sort
		sortMap = getSort(limit);
		// page
		pageNo = limit.getPage();
		currentRows = limit.getCurrentRowsDisplayed();
	}

	public Limit getLimit(HttpServletRequest request, int totalRows,
			int defautPageSize, String tableID, String stateAttr) {
		HttpServletRequestContext context = new HttpServletRequestContext(
				request);
		String tableId = tableID;
		// A blank id falls back to the default table id ec, and isBlank already covers the empty
		// case.
		if (StringUtils.isEmpty(tableId) || StringUtils.isBlank(tableId)) {
			tableId = "ec";
		}
		LimitFactory limitFactory = new TableLimitFactory(context, tableId,
				"notifyToDefault", stateAttr);
		TableLimit limit = new TableLimit(limitFactory);
		// Sets the total row count and default page size on the Limit, and the constructors then
		// read the page and rows displayed back from it.
		limit.setRowAttributes(totalRows, defautPageSize);

		return limit;
	}

	public Limit getLimit(HttpServletRequest request, int totalRows,
			int defautPageSize) {
		HttpServletRequestContext context = new HttpServletRequestContext(
				request);
		// The table id comes from the ec_i request parameter, and only a missing parameter falls
		// back to ec, so an empty value is kept.
		String tableId = request.getParameter("ec_i");
		if (tableId == null)
			tableId = "ec";
		LimitFactory limitFactory = new TableLimitFactory(context, tableId);
		TableLimit limit = new TableLimit(limitFactory);
		limit.setRowAttributes(totalRows, defautPageSize);

		return limit;
	}

	public Map getFilterValue(FilterSet filterSet) {

		Map map = new HashMap();

		// Filters are collected only when filtering is on and not cleared; otherwise an empty map
		// is returned, never null. If two filters name the same property, the later one's value
		// wins.
		if (filterSet.isFiltered() && !filterSet.isCleared()) {
			Filter[] filters = filterSet.getFilters();

			for (int i = 0; i < filters.length; i++) {
				Filter filter = filters[i];
				String property = filter.getProperty();
				String value = filter.getValue();

				map.put(property, value);
			}

			return map;
		} else {
			return map;
		}
	}

	public Map getSort(Limit limit) {
		Map sortMap = new HashMap();

		// A null limit or an unsorted state gives an empty map, and a sorted state gives exactly
		// one entry from the sort property to its sort order.
		if (limit != null) {
			Sort sort = limit.getSort();

			if (sort != null && sort.isSorted()) {
				sortMap.put(sort.getProperty(), sort.getSortOrder());
			}
		}

		return sortMap;
	}

	@Override
	public int getCurrentRows() {
		return currentRows;
	}

	@Override
	public void setCurrentRows(int currentRows) {
		this.currentRows = currentRows;
	}

	@Override
	public String getDbname() {
		return dbname;
	}

	@Override
	public void setDbname(String dbname) {
		this.dbname = dbname;
	}

	/**
	 * @return the filterMap
	 */
	public Map getFilterMap() {
		return filterMap;
	}

	/**
	 * @param filterMap
	 *            the filterMap to set
	 */
	public void setFilterMap(Map filterMap) {
		this.filterMap = filterMap;
	}

	/**
	 * @return the limit
	 */
	public Limit getLimit() {
		return limit;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public void setLimit(Limit limit) {
		this.limit = limit;
	}

	/**
	 * @return the limitFilterMap
	 */
	public Map getLimitFilterMap() {
		return limitFilterMap;
	}

	/**
	 * @param limitFilterMap
	 *            the limitFilterMap to set
	 */
	public void setLimitFilterMap(Map limitFilterMap) {
		this.limitFilterMap = limitFilterMap;
	}

	@Override
	public Map getSortMap() {
		return sortMap;
	}

	@Override
	public void setSortMap(Map sortMap) {
		this.sortMap = sortMap;
	}

	/**
	 * @return the totalRows
	 */
	public int getTotalRows() {
		return totalRows;
	}

	/**
	 * @param totalRows
	 *            the totalRows to set
	 */
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	/**
	 * @return the pageNo
	 */
	@Override
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * @param pageNo
	 *            the pageNo to set
	 */
	@Override
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * @return the filterObj
	 */
	@Override
	public Object getFilterObj() {
		return filterObj;
	}

	/**
	 * @param filterObj
	 *            the filterObj to set
	 */
	@Override
	public void setFilterObj(Object filterObj) {
		this.filterObj = filterObj;
	}

}
