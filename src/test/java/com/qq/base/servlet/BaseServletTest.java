/*
 * Tests that BaseServlet calls the public subclass method named by the "method" request parameter
 * for both GET and POST. They also check that it saves non-empty error messages as Struts messages
 * and turns bad or missing method names into ServletException.
 */
package com.qq.base.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class BaseServletTest {

	/**
	 * Test subclass whose public methods are the dispatch targets; list marks the request, and
	 * save records errors and forwards.
	 */
	public static class UserServlet extends BaseServlet {
		public void list(HttpServletRequest request, HttpServletResponse response) {
			request.setAttribute("called", "list");
		}

		public void save(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			saveError(request, "Name is required");
			// The empty message is expected to be dropped, since only one message is stored.
			saveError(request, "");
			forward2Page(request, response, "/user.jsp");
		}
	}

	private static MockHttpServletRequest request(String httpMethod, String method) {
		MockHttpServletRequest request = new MockHttpServletRequest(httpMethod, "/user");
		if (method != null) {
			request.setParameter("method", method);
		}
		return request;
	}

	@Test
	public void dispatchesToTheMethodNamedByTheRequest() throws Exception {
		UserServlet servlet = new UserServlet();
		MockHttpServletRequest get = request("GET", "list");
		servlet.service(get, new MockHttpServletResponse());
		assertEquals("list", get.getAttribute("called"));

		MockHttpServletRequest post = request("POST", "save");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(post, response);
		assertNull(post.getAttribute("called"));
		assertEquals("/user.jsp", response.getForwardedUrl());
		// Errors are stored under the Struts ACTION_MESSAGE request attribute, and isResource
		// false means the key is literal text rather than a bundle key.
		ActionMessages messages = (ActionMessages) post.getAttribute("org.apache.struts.action.ACTION_MESSAGE");
		ActionMessage message = (ActionMessage) messages.get().next();
		assertEquals("Name is required", message.getKey());
		assertEquals(false, message.isResource());
		assertEquals(1, messages.size());
	}

	@Test
	public void anUnknownMissingOrDispatchMethodIsAServletException() throws Exception {
		// An unknown name, a missing one and the servlet's own dispatch methods must all fail.
		String[] methods = { "delete", null, "doGet", "doPost", "executeMethod" };
		for (int i = 0; i < methods.length; i++) {
			try {
				new UserServlet().service(request("GET", methods[i]), new MockHttpServletResponse());
				fail(methods[i]);
			} catch (ServletException expected) {
				// Only the unknown and missing names are expected to carry a cause; refusing
				// doGet, doPost and executeMethod raises a ServletException without one.
				assertEquals(methods[i] == null || methods[i].equals("delete"), expected.getCause() != null);
			}
		}
	}
}
