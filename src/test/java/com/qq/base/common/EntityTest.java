/*
 * Checks the SQL that a Containclob builds from its own fields, in literal and placeholder forms,
 * and the FuncSqlException raised when the key is missing.
 */
package com.qq.base.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.qq.base.exception.FuncSqlException;

import org.junit.Test;

public class EntityTest {

	@Test
	public void buildsTheStatementsOfAContainclob() {
		Containclob c = new Containclob();
		c.setClobid("1");
		c.setContent("it's");
		c.setTablename("t");
		c.setTableid(Long.valueOf(7));

		// SELECT lists every column, while INSERT and UPDATE carry only non-null ones; tablecolumn
		// and createtime are unset here and drop out.
		assertEquals("SELECT clobid,tablename,tableid,tablecolumn,content,createtime FROM Containclob WHERE clobid='1'",
				c.entitySelectSql());
		// The literal forms double the quote in it's and write the Long value unquoted.
		assertEquals("INSERT INTO Containclob (clobid,tablename,tableid,content) VALUES ('1','t',7,'it''s')",
				c.entityInsertSql());
		assertEquals("UPDATE Containclob SET tablename='t',tableid=7,content='it''s' WHERE clobid='1'",
				c.entityUpdateSql());
		assertEquals("DELETE FROM Containclob WHERE clobid='1'", c.entityDeleteSql());

		Object[] insert = c.entityInsertSqlParm();
		// The parameter forms return SQL with ? marks plus the values in column order, but the
		// WHERE clause still holds the key as a literal.
		assertEquals("INSERT INTO Containclob (clobid,tablename,tableid,content) VALUES (?,?,?,?)", insert[0]);
		assertArrayEquals(new Object[] { "1", "t", Long.valueOf(7), "it's" }, (Object[]) insert[1]);
		Object[] update = c.entityUpdateSqlParm();
		assertEquals("UPDATE Containclob SET tablename=?,tableid=?,content=? WHERE clobid='1'", update[0]);
		assertArrayEquals(new Object[] { "t", Long.valueOf(7), "it's" }, (Object[]) update[1]);
	}

	@Test
	public void aMissingKeyFieldOrValueIsAFuncSqlException() {
		try {
			// A bare Entity has no primaryKey name, and a Containclob with a null clobid has a key
			// name but no value; both fail.
			new Entity().entitySelectSql();
			fail("an entity without primaryKey");
		} catch (FuncSqlException expected) {
		}
		try {
			new Containclob().entityDeleteSql();
			fail("a null key value");
		} catch (FuncSqlException expected) {
		}
	}
}
