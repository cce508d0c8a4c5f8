/*
 * Tests that MyNotifyToDefaultState stores a copy of a table's parameters in the session. It
 * returns that copy for any state except NotifyToDefault, and null when nothing is saved.
 */
package com.qq.base.extremetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.extremecomponents.table.context.HttpServletRequestContext;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MyNotifyToDefaultStateTest {

	@Test
	public void keepsACopyOfTheParametersUnlessNotifiedToDefault() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		HttpServletRequestContext context = new HttpServletRequestContext(request);
		MyNotifyToDefaultState state = new MyNotifyToDefaultState();
		assertNull(state.getParameters(context, "users", null));

		Map parameters = new HashMap();
		parameters.put("users_p", new String[] { "2" });
		state.saveParameters(context, "users", parameters);
		// Clearing the caller's map after saving shows the stored map is a separate copy, since it
		// still holds one entry below.
		parameters.clear();

		// Parameters are kept in the session under "s_" followed by the table id.
		Map saved = (Map) request.getSession().getAttribute("s_users");
		assertEquals(1, saved.size());
		assertEquals(saved, state.getParameters(context, "users", "persist"));
		// The NotifyToDefault state returns null even though parameters are saved.
		assertNull(state.getParameters(context, "users", "NotifyToDefault"));
	}
}
