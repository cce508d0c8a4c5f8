/*
 * Tests that DwzPage reads pageNum and numPerPage from the request, defaulting to page 1 and 10
 * rows, and keeps the filter object given to it.
 */
package com.qq.base.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DwzPageTest {

	@Test
	public void readsPageAndRowsWithTheirDefaultsAndCutsALongPageNum() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("pageNum", "3");
		request.setParameter("numPerPage", "20");
		DwzPage page = new DwzPage(request, "filter");
		assertEquals(3, page.getPageNo());
		assertEquals(20, page.getCurrentRows());
		assertEquals("filter", page.getFilterObj());

		DwzPage defaults = new DwzPage(new MockHttpServletRequest(), null);
		assertEquals(1, defaults.getPageNo());
		assertEquals(10, defaults.getCurrentRows());

		// Thirteen digits do not fit an int, so the value is cut to its first nine digits,
		// 123456789, before parsing.
		request.setParameter("pageNum", "1234567890123");
		assertEquals(123456789, new DwzPage(request, null).getPageNo());
	}
}
