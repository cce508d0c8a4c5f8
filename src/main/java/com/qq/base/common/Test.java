/*
 * Builds a Containclob with its key and three text fields set, then prints the update, delete,
 * select and insert SQL that Entity generates for it.
 */
package com.qq.base.common;

public class Test {
public static void main(String[] args) {
	Containclob c  = new Containclob();
	c.setClobid("1");
	c.setContent("1111");
	c.setTablecolumn("wewew");
	c.setTablename("wewr");
	System.out.println(c.entityUpdateSql());
	System.out.println(c.entityDeleteSql());
	System.out.println(c.entitySelectSql());
	System.out.println(c.entityInsertSql());
	}
}
