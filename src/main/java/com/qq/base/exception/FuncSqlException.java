/*
 * Spring DataAccessException subclass for a failing SQL statement, carrying a message and an
 * optional cause.
 */
package com.qq.base.exception;

import org.springframework.dao.DataAccessException;

/**
 * 表示指定SQL报错
 */
public class FuncSqlException extends DataAccessException {

    public FuncSqlException(String msg) {
        super(msg);
    }

    public FuncSqlException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
