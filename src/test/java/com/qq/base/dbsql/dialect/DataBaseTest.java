/*
 * Checks which dialect the DataBase factory picks for each name, and runs the generated paging SQL
 * on H2 in MySQL and Oracle compatibility modes over a five-row table.
 */
package com.qq.base.dbsql.dialect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class DataBaseTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections; the table is
	 * emptied and refilled on each call, so every use starts from ids 1 to 5.
	 */
	private static JdbcTemplate h2(String mode) {
		JdbcTemplate jdbc = new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:mem:page" + mode + ";MODE=" + mode
				+ ";DB_CLOSE_DELAY=-1"));
		jdbc.execute("CREATE TABLE IF NOT EXISTS t (id INT)");
		jdbc.execute("DELETE FROM t");
		jdbc.execute("INSERT INTO t VALUES (1),(2),(3),(4),(5)");
		return jdbc;
	}

	@Test
	public void createsTheDialectByNameWithOracleByDefault() {
		assertTrue(DataBase.create("MySQL") instanceof MySQL);
		assertTrue(DataBase.create("SyBase") instanceof SyBase);
		// Null and empty names fall back to Oracle, while an unknown name gives null.
		assertTrue(DataBase.create(null) instanceof Oracle);
		assertTrue(DataBase.create("") instanceof Oracle);
		assertNull(DataBase.create("DB2"));
	}

	@Test
	public void pagesAQueryOnTheDatabase() {
		// A start index of 1 and an end index of 3 return the second and third rows, ids 2 and 3.
		String mysql = DataBase.create("MySQL").populatePageSQL("select id from t order by id", 1, 3);
		assertEquals(Arrays.asList(2, 3), h2("MySQL").queryForList(mysql, Integer.class));
		String oracle = DataBase.create(null).populatePageSQL("select id from t order by id", 1, 3);
		assertEquals(Arrays.asList(2, 3), h2("Oracle").queryForList("select id from (" + oracle + ")", Integer.class));
		// SyBase puts both indexes into a stored-procedure call, and the passed query does not
		// appear in the result.
		assertEquals("{call GetDataByLine(?,10,20)}", DataBase.create("SyBase").populatePageSQL("select 1", 10, 20));
	}
}
