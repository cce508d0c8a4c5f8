/*
 * Tests that MyCompactView renders a table with the project's title row, ellipsis cells, disabled
 * checkboxes and paging toolbar. They also test that the custom table and column tags store the
 * ozlist and ellipsis attributes where MyBuilderUtils reads them. The first test builds the model
 * by hand on a page context whose servlet context points to the preferences file, then checks
 * fragments of the assembled HTML.
 */
package com.qq.base.extremetable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.bean.Table;
import org.extremecomponents.table.context.JspPageContext;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.core.TableModelImpl;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class MyCompactViewTest {

	/**
	 * Builds one row as a map keyed by the column properties and the checkboxstate flag.
	 */
	private static Map user(String id, String name, String checkboxstate) {
		Map user = new HashMap();
		user.put("id", id);
		user.put("name", name);
		user.put("checkboxstate", checkboxstate);
		return user;
	}

	@Test
	public void drawsTheTableWithTheProjectsViewCellsAndToolbar() throws Exception {
		MockServletContext servletContext = new MockServletContext();
		servletContext.addInitParameter("extremecomponentsPreferencesLocation", "/extremecomponents.properties");
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
		MockPageContext pageContext = new MockPageContext(servletContext, request, new MockHttpServletResponse());
		TableModel model = new TableModelImpl(new JspPageContext(pageContext));

		List users = new ArrayList();
		// Creates 25 rows in which only row 1 has checkboxstate "true"; the assertions expect that
		// row's checkbox to be disabled and row 2's not.
		for (int i = 1; i <= 25; i++) {
			users.add(user(String.valueOf(i), "A rather long name number " + i, i == 1 ? "true" : "false"));
		}
		Table table = model.getTableInstance();
		table.setTableId("ec");
		table.setItems(users);
		table.setAction("/users.do");
		table.setTitle("Users");
		model.addTable(table);
		model.addRow(model.getRowInstance());
		Column id = model.getColumnInstance();
		id.setProperty("id");
		id.setCell("checkbox");
		model.addColumn(id);
		Column name = model.getColumnInstance();
		name.setProperty("name");
		// The ellipsis attribute makes the name cell a div whose title holds the full text and
		// whose style clips it with text-overflow.
		name.addAttribute(ExtendedAttributes.ELLIPSIS, "true");
		model.addColumn(name);

		String html = model.assemble().toString();
		// Two columns give a colspan of 2 on the title row and on the header wrapper.
		assertTrue(html, html.contains("<tr class=\"titleRow_left\" >\n\t\t<td colspan=\"2\" >"));
		assertTrue(html, html.contains("<td class=\"ozTableTitleTdCss\" >Users</td>"));
		assertTrue(html, html.contains("<td colspan=\"2\"  style=\"padding:0px;\" >\n\t\t<table width=\"100%\"  border=\"0\"  cellspacing=\"1\"  cellpadding=\"0\"  class=\"ozTableTheadCss\" >"));
		assertTrue(html, html.contains("<td><div title=\"A rather long name number 2\"  style=\"overflow:hidden; text-overflow:ellipsis;"));
		assertTrue(html, html.contains("value=\"1\"  disabled=\"disabled\" />"));
		assertTrue(html, html.contains("value=\"2\" />"));
		// No row count is set, yet 15 rows show, so the page size comes from the preferences. With
		// 25 rows that gives two pages, as "/2" checks below.
		assertTrue(html, html.contains("<td class=\"statusBar\" >25 results found, displaying 1 to 15 </td>"));
		assertTrue(html, html.contains("<input type=\"text\"  name=\"ec_pg\"  value=\"1\"  class=\"jumpPageInput\""));
		assertTrue(html, html.contains("<td class=\"jumpAfterWithTdCss\" >/2</td>"));
	}

	@Test
	public void tagsPutOzlistAndEllipsisWhereTheBuilderReadsThem() {
		// A bare page context is enough here because only attribute storage is checked, not
		// rendering.
		MockPageContext pageContext = new MockPageContext();
		TableModel model = new TableModelImpl(new JspPageContext(pageContext));
		Table table = model.getTableInstance();
		MyTableTag tableTag = new MyTableTag();
		tableTag.setPageContext(pageContext);
		tableTag.setOzlist("false");
		tableTag.addTableAttributes(model, table);
		model.addTable(table);
		// The tag's "false" string must reach the model so that isOzlist reads false.
		assertFalse(MyBuilderUtils.isOzlist(model));

		Column column = model.getColumnInstance();
		// A column with no ellipsis attribute reads as false before the tag sets it.
		assertFalse(MyBuilderUtils.isEllipsis(column));
		MyColumnTag columnTag = new MyColumnTag();
		columnTag.setPageContext(pageContext);
		columnTag.setEllipsis("true");
		columnTag.addColumnAttributes(model, column);
		assertTrue(MyBuilderUtils.isEllipsis(column));
	}
}
