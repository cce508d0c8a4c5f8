/*
 * Serializable bean with four text properties and plain getters and setters. Tests use it as a
 * target class for Excel import settings and as a parameter bean whose name property fills :name
 * in SqlFactory.getSql.
 */
package com.qq.base.common;

import java.io.Serializable;

/**
 * One row of the code list table TbBaseData.
 */
public class TbBasedata implements Serializable {

	private String typecode;
	private String typename;
	private String code;
	private String name;

	public String getTypecode() {
		return typecode;
	}
	public void setTypecode(String typecode) {
		this.typecode = typecode;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
