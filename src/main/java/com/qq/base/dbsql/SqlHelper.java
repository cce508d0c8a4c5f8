/*
 * Doubles every single quote so text can sit inside a SQL literal.
 */
package com.qq.base.dbsql;

public class SqlHelper {
    public final static String replaceSingleQuotes(String input) {
        return input.replaceAll("'", "''");
    }
}
