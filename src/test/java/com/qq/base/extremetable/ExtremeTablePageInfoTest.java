/*
 * Tests that ExtremeTablePageInfo reads a table's page number, row count, filters and sort from
 * request parameters prefixed by the table id. They also test that it honours a notify-to-default
 * state against parameters saved in the session by MyNotifyToDefaultState.
 */
package com.qq.base.extremetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.extremecomponents.table.context.HttpServletRequestContext;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class ExtremeTablePageInfoTest {

	@Test
	public void readsPageRowsFilterAndSortOfTheTable() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The ec_i parameter names the table id "ec", so the following ec_-prefixed parameters are
		// read as that table's page, rows, filter and sort.
		request.setParameter("ec_i", "ec");
		request.setParameter("ec_p", "2");
		request.setParameter("ec_crd", "20");
		// The filter on "a" is expected to be left out of the filter map; only the name filter
		// appears in the assertion below.
		request.setParameter("ec_f_a", "fa");
		request.setParameter("ec_f_name", "Bob");
		request.setParameter("ec_s_age", "desc");
		ExtremeTablePageInfo info = new ExtremeTablePageInfo(request, "MySQL", null);
		assertEquals(2, info.getPageNo());
		assertEquals(20, info.getCurrentRows());
		assertEquals(Collections.singletonMap("name", "Bob"), info.getLimitFilterMap());
		assertEquals(Collections.singletonMap("age", "desc"), info.getSortMap());
		assertEquals("MySQL", info.getDbname());
	}

	@Test
	public void readsANamedTableAndMarksTheNotifyToDefaultState() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("users_p", "3");
		// The four-argument form names the table directly; with no users_crd parameter the row
		// count falls back to 10.
		ExtremeTablePageInfo info = new ExtremeTablePageInfo(request, null, null, "users");
		assertEquals(3, info.getPageNo());
		assertEquals(10, info.getCurrentRows());
		// The attribute is set only when a stateAttr parameter is present.
		assertNull(request.getAttribute("stateAttr"));

		// The parameter value "NotifyToDefault" is expected to come back as the request attribute
		// "notifyToDefault", so the case of the first letter changes.
		request.setParameter("stateAttr", "NotifyToDefault");
		new ExtremeTablePageInfo(request, null, null, "users");
		assertEquals("notifyToDefault", request.getAttribute("stateAttr"));

		// The saved-state case uses a servlet context that carries the extremecomponents
		// preferences location.
		MockServletContext servletContext = new MockServletContext();
		servletContext.addInitParameter("extremecomponentsPreferencesLocation", "/extremecomponents.properties");
		request = new MockHttpServletRequest(servletContext);
		Map saved = new HashMap();
		saved.put("ec_p", new String[] { "3" });
		saved.put("ec_crd", new String[] { "5" });
		// Page 3 and five rows are saved for table "ec", so the next lookup, with no page
		// parameter, restores page 3.
		new MyNotifyToDefaultState().saveParameters(new HttpServletRequestContext(request), "ec", saved);
		assertEquals(3, new ExtremeTablePageInfo(request, "MySQL", null, "ec").getPageNo());
		request.setParameter("stateAttr", "notifyToDefault");
		// Once the request asks for notifyToDefault, the saved parameters are ignored and the page
		// returns to 1.
		assertEquals(1, new ExtremeTablePageInfo(request, "MySQL", null, "ec").getPageNo());
	}
}
