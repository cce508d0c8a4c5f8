package com.qq.base.exception;

/**
 * 业务层非检查异常父类
 */
public class BusinessRuntimeException extends RuntimeException {

}
