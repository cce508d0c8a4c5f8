/*
 * Tests that the Struts plug-in loads code lists from the TbBaseData table into the OSCache-backed
 * store when ActionServlet starts, and that reloadCodeList picks up new rows. Each test gets its
 * own H2 database built from schema.sql. A Spring context holding BaseJdbcTemplateHandling over
 * that database is placed in the servlet context before the servlet is initialised.
 */
package com.qq.base.plugin;

import static org.junit.Assert.assertEquals;

import com.qq.base.common.TbBasedata;
import com.qq.base.dao.BaseJdbcTemplateHandling;
import com.qq.base.oscachemanage.OSCacheManage;
import com.qq.base.util.CodeListPlugInUtils;

import java.util.List;

import org.apache.struts.action.ActionServlet;
import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class CodeListPlugInTest {

	/**
	 * A unique name keeps each test instance's in-memory database apart.
	 */
	private EmbeddedDatabase db = new EmbeddedDatabaseBuilder().generateUniqueName(true).setType(EmbeddedDatabaseType.H2)
			.addScript("classpath:schema.sql").build();
	private ActionServlet servlet = new ActionServlet();

	@After
	public void tearDown() {
		// The servlet is destroyed before the database is shut down, so plug-in teardown runs
		// while the data source still exists.
		servlet.destroy();
		db.shutdown();
	}

	/**
	 * Joins the code of each TbBasedata entry in list order, so "12" means code 1 followed by code
	 * 2.
	 */
	private static String codes(List list) {
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			codes.append(((TbBasedata) list.get(i)).getCode());
		}
		return codes.toString();
	}

	@Test
	public void theStrutsPlugInLoadsTheCodeListsAndReloadsThem() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(db);
		// The lowercase 'sex' row is inserted before 'SEX'; the test expects both under SEX,
		// ordered by code as 1 then 2.
		jdbc.update("INSERT INTO TbBaseData VALUES ('sex','Sex','2','female'),('SEX','Sex','1','male'),('COLOR','Color','1','red')");

		// Servlet resources, including the Struts configuration that ActionServlet reads on init,
		// are served from the classpath folder "web".
		MockServletContext servletContext = new MockServletContext("classpath:web");
		StaticWebApplicationContext spring = new StaticWebApplicationContext();
		spring.setServletContext(servletContext);
		BaseJdbcTemplateHandling handling = new BaseJdbcTemplateHandling();
		handling.setDataSource(db);
		spring.getBeanFactory().registerSingleton("baseJdbcTemplateHandling", handling);
		spring.refresh();
		// Registering the context as the root web application context lets Spring lookups through
		// the servlet context find the handling bean.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);

		servlet.init(new MockServletConfig(servletContext, "action"));
		assertEquals("12", codes((List) CodeListPlugInUtils.getTag("SEX", OSCacheManage.getInstance())));
		assertEquals("1", codes((List) CodeListPlugInUtils.getTag("COLOR", OSCacheManage.getInstance())));

		// The new row is not seen by getTag until reloadCodeList runs; afterwards SEX lists codes
		// 1, 2 and 3.
		jdbc.update("INSERT INTO TbBaseData VALUES ('SEX','Sex','3','other')");
		CodeListPlugInUtils.reloadCodeList();
		assertEquals("123", codes((List) CodeListPlugInUtils.getTag("SEX", OSCacheManage.getInstance())));
	}
}
