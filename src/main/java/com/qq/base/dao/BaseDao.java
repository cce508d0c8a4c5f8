package com.qq.base.dao;

import com.qq.base.common.Entity;

/**
 * Entity-level CRUD by ID; insertEntity returns the generated key when the database assigns it.
 */
public interface BaseDao {
	
	/**
	 * 
	 * @param en 传入的实体
	 * @return 返回一个实体对象
	 */
	public Entity queryEntityByID(Entity en);
	
	
	/** 
	 * @param en 传入的实体
	 */
	public void deleteEntityByID(Entity en);
	
	/** 
	 * @param en 传入的实体
	 * @return 如果key由数据库自增长，则返回自增长的id
	 */
	public String insertEntity(Entity en);
	
	/**
	 * @param en 传入的实体
	 */
	public void updateEntityByID(Entity en);
}
