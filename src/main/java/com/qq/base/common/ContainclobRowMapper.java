/*
 * Spring JDBC row mapper that builds a Containclob from a result row. It reads the CONTENT column
 * through the injected LobHandler and the other columns directly.
 */
package com.qq.base.common;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.lob.LobHandler;

public class ContainclobRowMapper implements RowMapper {
	private LobHandler lobHandler = null;
	public ContainclobRowMapper(LobHandler lobHandler){
		this.lobHandler = lobHandler;
	}
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		Containclob rclob = null;
		// Returns null when the result set is null or getRow reports no current row, and
		// createtime is not mapped. getLong gives 0 for SQL NULL, so tableid is then 0, not null.
		if(rs!=null && rs.getRow()>0){
		rclob = new Containclob();	
         String content = this.lobHandler.getClobAsString(rs, "CONTENT");
         String tablename = rs.getString("TABLENAME");
         String tablecolumn = rs.getString("TABLECOLUMN");
         String clobid  = rs.getString("CLOBID");
         Long tableid = new Long(rs.getLong("TABLEID"));
          rclob.setClobid(clobid);
          rclob.setContent(content);
          rclob.setTablecolumn(tablecolumn);
          rclob.setTableid(tableid);          
          rclob.setTablename(tablename);
		}
		 return rclob;
	}

}
