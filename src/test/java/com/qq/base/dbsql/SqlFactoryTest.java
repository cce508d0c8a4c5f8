/*
 * Exercises SqlFactory over a fresh Ehcache cache for each test. The tests cover loading single
 * files, filling statements from a map or a bean, reloading a changed file on a cache miss, and
 * loading at start-up from app.properties. The start-up tests write app.properties into a
 * temporary otherConfig folder and expose it through a URLClassLoader set as the thread's context
 * loader, with classpath set to the parent of the test sqlConfig folder.
 */
package com.qq.base.dbsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qq.base.common.TbBasedata;
import com.qq.base.exception.FuncSqlException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SqlFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Cache cache;
	private SqlFactory factory = new SqlFactory();
	private File sqlConfig;

	@Before
	public void setUp() throws Exception {
		// The nanoTime suffix gives each test a new cache name in the shared CacheManager, which
		// does not accept two caches with one name; the cache is eternal and holds up to 1000
		// entries in memory.
		cache = new Cache("sql" + System.nanoTime(), 1000, false, true, 0, 0);
		CacheManager.create().addCache(cache);
		factory.setSqlCache(cache);
		sqlConfig = new File(getClass().getResource("/sqlConfig").toURI());
	}

	@Test
	public void fillsInAStatementFromAMapOrABean() {
		factory.loadSql2Cache("", "users_sql.xml", false);
		Map params = new HashMap();
		params.put("name", "O'Brien");
		params.put("born", new GregorianCalendar(1990, 0, 31).getTime());
		params.put("age", Integer.valueOf(30));
		params.put("table", "users");
		// Worked values: the date becomes '1990-01-31', the Integer stays bare, O'Brien has its
		// quote doubled, and the table marker becomes users.
		assertEquals("select * from users where born='1990-01-31'  and age=30  and name='O''Brien'",
				factory.getSql("users_sql.xml", "user_byName", params));
		// A null value leaves its :age mark in place, and a null replace value leaves the
		// _,,_table_,,_ marker.
		params.put("age", null);
		assertEquals("select * from users where born='1990-01-31'  and age=:age  and name='O''Brien'",
				factory.getSql("users_sql.xml", "user_byName", params));
		params.put("table", null);
		assertEquals("select * from _,,_table_,,_ where born='1990-01-31'  and age=:age  and name='O''Brien'",
				factory.getSql("users_sql.xml", "user_byName", params));

		factory.loadSql2Cache("/sub", "orders_sql.xml", false);
		// The note value itself contains :notes and a dollar sign; both stay literal, so inserted
		// text is not scanned again, and the Character A is quoted like a string.
		params.put("note", "US$5 for :notes");
		params.put("notes", Character.valueOf('A'));
		assertEquals("select * from orders where note='US$5 for :notes'  or notes='A'",
				factory.getSql("orders_sql.xml", "order_byNote", params));

		TbBasedata bean = new TbBasedata();
		bean.setName("Ann");
		// A bean fills only the marks that match its properties; TbBasedata has no born, age or
		// table property, so those marks stay.
		assertEquals("select * from _,,_table_,,_ where born=:born  and age=:age  and name='Ann'",
				factory.getSql("users_sql.xml", "user_byName", bean));
	}

	@Test
	public void reloadsItsFileOnAMissAndFailsForAnUnknownKey() throws Exception {
		File added = new File(sqlConfig, "added_sql.xml");
		try {
			// The file is written into the real test sqlConfig folder and deleted in finally, so
			// later loads do not pick it up.
			FileUtils.writeStringToFile(added, "<sql><g><one>select 1</one></g></sql>", "UTF-8");
			factory.loadSql2Cache("", "added_sql.xml", false);
			// The file gains a second statement after loading; g_two is not cached, so getSql
			// reloads the file and finds it.
			FileUtils.writeStringToFile(added, "<sql><g><one>select 1</one><two>select 2</two></g></sql>", "UTF-8");
			assertEquals("select 2", factory.getSql("added_sql.xml", "g_two", null));
			// This test never loaded orders_sql.xml, yet getSql returns its statement, so the file
			// is loaded on demand.
			assertEquals("select * from orders where id=3", factory.getSql("orders_sql.xml", "order_byId",
					java.util.Collections.singletonMap("id", Integer.valueOf(3))));
			try {
				// A key that is still absent after reloading fails with a message naming the file
				// stem and the statement.
				factory.getSql("added_sql.xml", "g_three", null);
				fail();
			} catch (FuncSqlException e) {
				assertEquals("Cannot Get Funcname=[added_sql,g_three]'s Sql !", e.getMessage());
			}
		} finally {
			added.delete();
		}
	}

	private void initLoadSQL(Properties app) throws Exception {
		app.setProperty("classpath", sqlConfig.getParent());
		File otherConfig = tmp.newFolder("otherConfig");
		OutputStream out = new FileOutputStream(new File(otherConfig, "app.properties"));
		app.store(out, null);
		out.close();
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		thread.setContextClassLoader(new URLClassLoader(new URL[] { tmp.getRoot().toURI().toURL() }, loader));
		try {
			factory.initLoadSQL();
		} finally {
			// Restoring the original loader keeps the temporary one from leaking into later tests.
			thread.setContextClassLoader(loader);
		}
	}

	@Test
	public void loadsEverySqlFileOfSqlConfigAtStartUp() throws Exception {
		Properties app = new Properties();
		// With isselectsql false, every file in sqlConfig is loaded.
		app.setProperty("isselectsql", "false");
		initLoadSQL(app);
		assertNotNull(cache.get("users_sql,user_byName"));
		assertEquals("select * from orders where id=7", factory.getSql("orders_sql.xml", "order_byId",
				java.util.Collections.singletonMap("id", Long.valueOf(7))));
	}

	@Test
	public void loadsOnlyTheNamedFoldersWhenSelected() throws Exception {
		Properties app = new Properties();
		// With isselectsql true, only folders named by key_N_name and key_N_path are loaded:
		// orders from /sub is cached, users is not.
		app.setProperty("isselectsql", "true");
		app.setProperty("key_1_name", "orders");
		app.setProperty("key_1_path", "/sub");
		initLoadSQL(app);
		assertNotNull(cache.get("orders_sql,order_byId"));
		assertNull(cache.get("users_sql,user_byName"));
	}
}
