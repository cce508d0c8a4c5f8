/*
 * Runs MyClob against a fresh H2 database for each test, built from schema.sql and shut down
 * afterwards. One test stores 25,000 characters of text and reaches the same row either by clobid
 * or by table name and column, which match regardless of case. The other test seeds a forum post
 * whose text is stored as UTF-16 bytes.
 */
package com.qq.base.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qq.base.common.Containclob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabase;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.jdbc.support.lob.DefaultLobHandler;

public class MyClobTest {

	private EmbeddedDatabase db;
	private JdbcTemplate jdbc;
	private MyClob myClob = new MyClob();

	@Before
	public void setUp() {
		// A unique name keeps each test's database separate, so rows from one test do not reach
		// another.
		db = new EmbeddedDatabaseBuilder().generateUniqueName(true).setType(EmbeddedDatabaseType.H2).addScript("classpath:schema.sql").build();
		jdbc = new JdbcTemplate(db);
		myClob.setLobHandler(new DefaultLobHandler());
	}

	@After
	public void tearDown() {
		db.shutdown();
	}

	/**
	 * Builds a Containclob with tableid fixed at 5; any other field may be null, so calls can
	 * target a row by clobid alone or by table and column alone.
	 */
	private static Containclob clob(String clobid, String table, String column, String content) {
		Containclob c = new Containclob();
		c.setClobid(clobid);
		c.setTablename(table);
		c.setTableid(Long.valueOf(5));
		c.setTablecolumn(column);
		c.setContent(content);
		return c;
	}

	@Test
	public void keepsLargeTextByClobidOrByTableIdAndColumn() {
		StringBuilder big = new StringBuilder();
		for (int i = 0; i < 5000; i++) {
			big.append("text ");
		}
		myClob.insertClob(clob("c1", "Users", "Remark", big.toString()), jdbc);
		// Insert stores the table name in lower case and stamps createtime with a 19-character
		// time text.
		assertEquals("users", jdbc.queryForObject("SELECT TABLENAME FROM containclob", String.class));
		assertEquals(19, jdbc.queryForObject("SELECT CREATETIME FROM containclob", String.class).trim().length());

		assertEquals(big.toString(), myClob.selectClob(clob("c1", null, null, null), jdbc).getContent());
		Containclob byTable = myClob.selectClob(clob(null, "USERS", "remark", null), jdbc);
		assertEquals("c1", byTable.getClobid());
		assertEquals("remark", byTable.getTablecolumn());

		myClob.updateClob(clob("c1", null, null, "by id"), jdbc);
		assertEquals("by id", myClob.selectClob(clob("c1", null, null, null), jdbc).getContent());
		myClob.updateClob(clob(null, "uSers", "REMARK", "by table"), jdbc);
		assertEquals("by table", myClob.selectClob(clob("c1", null, null, null), jdbc).getContent());

		// The table matches but the column differs, so nothing is found; a lookup needs both to
		// match.
		assertNull(myClob.selectClob(clob(null, "users", "other", null), jdbc));
		myClob.deleteClob(clob(null, "Users", "Remark", null), jdbc);
		assertNull(myClob.selectClob(clob("c1", null, null, null), jdbc));
	}

	@Test
	public void seedsAForumPostAsAUtf16Blob() throws Exception {
		jdbc.execute("CREATE TABLE jforum_posts_text (post_id BIGINT, post_subject VARCHAR(100), post_text BLOB)");
		myClob.insertJforumPostBlob(jdbc, "42", "Hello");
		// The stored text wraps the subject in a fixed welcome sentence, and decoding with UTF-16
		// shows that the bytes were written in that charset.
		byte[] text = jdbc.queryForObject("SELECT post_text FROM jforum_posts_text WHERE post_id=42", byte[].class);
		assertEquals("欢迎参加 \"Hello\" 讨论。", new String(text, "UTF-16"));
	}
}
