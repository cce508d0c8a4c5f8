package com.qq.base.exception;

/**
 * 业务层检查异常父类
 */
public class BusinessException extends Exception {

    /**
     * Keeps the underlying cause, so the original error stays in the exception chain.
     */
    public BusinessException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
