package com.qq.base.extremetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ExtremeTablePageInfoTest {

	@Test
	public void readsPageRowsFilterAndSortOfTheTable() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("ec_i", "ec");
		request.setParameter("ec_p", "2");
		request.setParameter("ec_crd", "20");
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
		ExtremeTablePageInfo info = new ExtremeTablePageInfo(request, null, null, "users");
		assertEquals(3, info.getPageNo());
		assertEquals(10, info.getCurrentRows());
		assertNull(request.getAttribute("stateAttr"));

		request.setParameter("stateAttr", "NotifyToDefault");
		new ExtremeTablePageInfo(request, null, null, "users");
		assertEquals("notifyToDefault", request.getAttribute("stateAttr"));
	}
}
