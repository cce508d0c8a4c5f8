package com.qq.base.dao;

import com.qq.base.common.Entity;

/**
 * A test entity whose key the database generates (table Item, id an identity column).
 */
public class Item extends Entity {

	private Long id;
	private String name;
	protected String primaryKey = "id";

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
