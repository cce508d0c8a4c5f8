package com.qq.base.servlet;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * servlet基類<br>
 * 用于继承自servlet类的实现与struts概念相似,<br>
 * 如：struts通时name="method"属性进行针对性的调用action的子方法<br>
 * BaseServlet通过get或者post方式调用"method"参数值绑定的具体方法
 */
public abstract class BaseServlet extends HttpServlet {
	private Class clazz = this.getClass();
	private String methodParameterKey = "method";

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		this.executeMethod(request, response);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		this.executeMethod(request, response);
	}

	/**
	 * Dispatches GET and POST to the public method named by the "method" parameter that takes
	 * (request, response); inherited public methods qualify too, except doGet, doPost and executeMethod themselves.
	 */
	public void executeMethod(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String methodName = request.getParameter(methodParameterKey);
		Method method = null;
		// doGet, doPost and executeMethod would dispatch here again without end, so they are no target.
		if ("doGet".equals(methodName) || "doPost".equals(methodName) || "executeMethod".equals(methodName)) {
			throw new ServletException("Method " + methodName + " cannot be dispatched");
		}
		// A missing parameter, an unknown name or any exception from the target method is rethrown
		// wrapped in a ServletException.
		try {
			method = clazz.getMethod(methodName, HttpServletRequest.class, HttpServletResponse.class);
			Object[] args = {request, response};
			method.invoke(this, args);
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	/**
	 * 将错误信息保存到ActionMessage
	 * 
	 * @param request
	 * @param message
	 */
	protected void saveError(HttpServletRequest request, String message) {
		// A null or empty message leaves earlier messages untouched.
		if (StringUtils.isEmpty(message)) {
			return;
		}
		// Replaces any messages already stored under this attribute; false makes the text show
		// literally instead of being looked up as a resource key.
		ActionMessages messages = new ActionMessages();
		messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message, false));
		request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", messages);
	}

	protected void forward2Page(HttpServletRequest request, HttpServletResponse response, String pagePath)
			throws ServletException, IOException {
		RequestDispatcher rd = request.getRequestDispatcher(pagePath);
		rd.forward(request, response);
	}
}
