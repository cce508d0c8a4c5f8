/*
 * Looks up beans by ID in the Spring web application context attached to the servlet context given
 * at construction.
 */
package com.qq.base.common;

import javax.servlet.ServletContext;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/*
 * 获得WebApplicationContext 中配置的bean
 * */
public final class WebGetSpringBeanUtil {
	
		private ServletContext servletContext;
	
		public WebGetSpringBeanUtil(ServletContext servletContext){
			this.servletContext=servletContext;
		}
		
		public Object getBean(String beanID)
		{
			// The context is fetched again on every call. getRequiredWebApplicationContext throws
			// IllegalStateException when no context is registered, and getBean throws when the ID
			// is unknown.
			WebApplicationContext wac=WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
			
			Object obj=wac.getBean(beanID);
			
			return obj;
		}
}
