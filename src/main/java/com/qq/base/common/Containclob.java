/*
 * Entity for a stored text-content row, keyed by clobid, that refers to a table name, a row id and
 * a column. Entity builds its SQL by reflecting over the private fields here and uses the simple
 * class name as the table name.
 */
package com.qq.base.common;

import java.io.Serializable;

public class Containclob extends Entity implements Serializable {
	
	private String clobid;
	private String tablename;
	private Long tableid;
	private String tablecolumn;
	private String content;
	private String createtime;
	/**
	 * Entity reads this through reflection to find the key field. Because it is protected rather
	 * than private, it stays out of the generated column lists.
	 */
	protected String primaryKey = "clobid";
	public Containclob(){
		
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getClobid() {
		return clobid;
	}
	public void setClobid(String clobid) {
		this.clobid = clobid;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
	public Long getTableid() {
		return tableid;
	}
	public void setTableid(Long tableid) {
		this.tableid = tableid;
	}
	public String getTablecolumn() {
		return tablecolumn;
	}
	public void setTablecolumn(String tablecolumn) {
		this.tablecolumn = tablecolumn;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	
	
}
