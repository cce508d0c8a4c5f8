/*
 * Tests ParseXML.parse2Sqls against classpath files: one valid file, three malformed ones and a
 * missing one. It also checks what the main method prints.
 */
package com.qq.base.dbsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qq.base.exception.FuncSqlException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class ParseXMLTest {

	@Test
	public void readsTheStatementsOfASqlConfigFile() throws Exception {
		HashMap sqls = ParseXML.parse2Sqls("", "users_sql.xml");
		assertEquals(1, sqls.size());
		// Each statement is keyed by the file name without .xml, a comma, and the statement name.
		FullSql fs = (FullSql) sqls.get("users_sql,user_byName");
		// Named parameters become :name marks, listed in params in order of appearance, while
		// replace entries such as table become _,,_table_,,_ markers for later substitution.
		assertEquals("select * from _,,_table_,,_ where born=:born  and age=:age  and name=:name",
				fs.getSql());
		assertEquals(Arrays.asList("born", "age", "name"), fs.getParams());
		assertEquals(Arrays.asList("table"), fs.getReplace());
		assertEquals("users_sql,user_byName", fs.getSqlKey());
		// A select spread over newlines and tabs is still not counted as an update.
		assertFalse(new FullSql("select\n\t*\nfrom t").isUpdate());
	}

	@Test
	public void rejectsAWrongRootAChildOtherThanParamOrConfAnEmptyParamAndAMissingFile() {
		String[][] files = { { "/invalid", "root.xml" }, { "/invalid", "child.xml" }, { "/invalid", "empty.xml" },
				{ "", "missing_sql.xml" } };
		for (int i = 0; i < files.length; i++) {
			try {
				ParseXML.parse2Sqls(files[i][0], files[i][1]);
				fail(files[i][1]);
			} catch (FuncSqlException expected) {
			}
		}
	}

	@Test
	public void mainPrintsAFileNameOfSqlConfig() throws Throwable {
		// System.out is swapped for a buffer and restored in finally, so a failure in main does
		// not leave later output going to the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ParseXML.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		File sqlConfig = new File(getClass().getResource("/sqlConfig").toURI());
		// main prints one file name found in the sqlConfig folder.
		assertTrue(printed.toString(), Arrays.asList(sqlConfig.list()).contains(printed.toString().trim()));
	}
}
