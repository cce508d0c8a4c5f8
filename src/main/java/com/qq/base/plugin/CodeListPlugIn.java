/*
 * Loads every row of the TbBaseData table when the Struts module starts and keeps the rows in the
 * OSCache entry "AllCodeLists" as a map from upper-cased type code to a list of rows. init takes
 * the shared JDBC helper from the Spring context and stores it in a static field, which both
 * static methods use, so init must run before either of them. init and reloadCodeList each remove
 * the entry, rebuild the map through loadCodeList and store it again.
 */
package com.qq.base.plugin;

import com.qq.base.common.TbBasedata;
import com.qq.base.common.WebGetSpringBeanUtil;
import com.qq.base.dao.BaseJdbcTemplateHandling;
import com.qq.base.oscachemanage.OSCacheManage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodeListPlugIn implements PlugIn {
	private static Logger logger = LoggerFactory.getLogger(CodeListPlugIn.class); // 日志记录
	/**
	 * Set only by init; until then reloadCodeList and loadCodeList fail with a
	 * NullPointerException.
	 */
	private static BaseJdbcTemplateHandling bh = null;
	private Locale defaultLocale = Locale.CHINA;
	private ModuleConfig config = null;
	private ActionServlet servlet = null;
	protected Collection resources = null;

	@SuppressWarnings("rawtypes")
	public void init(ActionServlet servlet, ModuleConfig config)
			throws ServletException {
		logger.info("CodeListPlugIn开始");
		OSCacheManage osm = OSCacheManage.getInstance();
		ServletContext servletContext = servlet.getServletContext();
		WebGetSpringBeanUtil wb = new WebGetSpringBeanUtil(servletContext);
		bh = (BaseJdbcTemplateHandling) wb.getBean("baseJdbcTemplateHandling");
		try {
			// loadCodeList starts from any map already cached and appends to it, so without this
			// removal every row would be added a second time.
			osm.removeEntry("AllCodeLists");
			HashMap hm = loadCodeList(osm);
			osm.putInCache("AllCodeLists", hm);
			logger.info("=============## CodeList 加载成功！");
		} catch (Exception ex) {
			logger.error("=============## CodeList 加载错误！");
			ex.printStackTrace();
		}
	}

	public static void reloadCodeList() {
		OSCacheManage osm = OSCacheManage.getInstance();
		osm.removeEntry("AllCodeLists");
		@SuppressWarnings("rawtypes")
		HashMap hm = loadCodeList(osm);
		osm.putInCache("AllCodeLists", hm);
	}

	@SuppressWarnings({ "unchecked" })
	public static HashMap loadCodeList(OSCacheManage osm) {
		String typeCode = "";
		// Rows are added to this map, so a cached map grows rather than being replaced.
		HashMap codeListHashMap = (HashMap) osm.getFromCache("AllCodeLists");
		if (codeListHashMap == null) {
			codeListHashMap = new HashMap();
		}

		List result = bh
				.queryForObjectList(
						"select typecode, typename, code,name from TbBaseData  order by code",
						TbBasedata.class);
		if (result != null) {
			for (Iterator it = result.iterator(); it.hasNext();) {
				TbBasedata code = (TbBasedata) it.next();
				// A row whose typecode is "sex" is filed under "SEX"; a null typecode throws a
				// NullPointerException. The query orders by code, so each list keeps that order.
				typeCode = code.getTypecode().toUpperCase();
				if (!codeListHashMap.containsKey(typeCode)) {
					ArrayList basedatalist = new ArrayList();
					basedatalist.add(code);
					codeListHashMap.put(typeCode, basedatalist);

				} else {
					ArrayList basedatalist = (ArrayList) codeListHashMap
							.get(typeCode);
					basedatalist.add(code);
				}
			}
			return codeListHashMap;
		} else {
			return codeListHashMap;
		}
	}

	public void destroy() {
		if (logger.isDebugEnabled()) {
			logger.debug("Destroying CodeListPlugin");
		}
		servlet = null;
		config = null;
	}

}
