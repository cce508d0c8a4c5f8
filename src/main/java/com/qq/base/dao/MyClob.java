/*
 * Writes, rewrites, deletes and reads rows of the containclob table through a JdbcTemplate the
 * caller passes in. Large text goes through the injected LobHandler. It also inserts a starter
 * post text as a BLOB into jforum_posts_text. setLobHandler must be called before the LOB-writing
 * methods or selectClob run, since their callbacks and the row mapper take the handler.
 * deleteClob, updateClob and selectClob pick rows by one shared rule: a non-null clobid alone,
 * otherwise table name, table id and column together, with names lowercased the way insertClob
 * stores them.
 */
package com.qq.base.dao;

import com.qq.base.common.Containclob;
import com.qq.base.common.ContainclobRowMapper;
import com.qq.base.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.LobCreator;
import org.springframework.jdbc.support.lob.LobHandler;

@SuppressWarnings("deprecation")
public final class MyClob{
	
	private static final Logger logger = LoggerFactory
			.getLogger(MyClob.class);
	
	/**
	 * Spring提供 oracle, SQL Server, DB2和Sybase的大对象处理
	 * Spring可直接加载 BLOB 和Clob的应用环境
	 */
	private LobHandler lobHandler;

	/**
	 * Stores a welcome line built from the subject, encoded as UTF-16 bytes, as the post text
	 * BLOB; e.g. subject Java gives 欢迎参加 "Java" 讨论。. postid must parse as a long, or Long.valueOf
	 * throws NumberFormatException before the statement runs.
	 */
	public void insertJforumPostBlob(JdbcTemplate jdbcTemplate,
			final String postid, final String postSubject) {
		logger.info("进入insertJforumPostBlob方法！");
        String sql = "INSERT INTO jforum_posts_text (post_id,post_subject,post_text) VALUES (?, ?, ?)";  

        // Values are bound inside the callback, so Spring creates the LobCreator for this one
        // statement and closes it after execute.
        jdbcTemplate.execute(  
          sql,  
          new AbstractLobCreatingPreparedStatementCallback(this.lobHandler) {  
              protected void setValues(PreparedStatement ps, LobCreator lobCreator)  
      		throws SQLException, DataAccessException {  
            	  ps.setLong(1, Long.valueOf(postid));
            	  ps.setString(2, postSubject);
            	  String initPostText = new StringBuilder("欢迎参加 \"").append(postSubject)
            			.append("\" 讨论。").toString();
            	  byte[] temp = null;
            	try {
            		temp = initPostText.getBytes("UTF-16");
            	} catch (UnsupportedEncodingException e) {
            		logger.error("字符集编码不被支持");
            		e.printStackTrace();
            	}
//            	  要放入BLOB中，必须对象的byte[]
                lobCreator.setBlobAsBytes(ps, 3, temp);  
                logger.info("论坛初始化BLOB大字段增加完毕！");
              }  
          });  
	}
	public LobHandler getLobHandler() {
		return lobHandler;
	}
	public void setLobHandler(LobHandler lobHandler) {
		this.lobHandler = lobHandler;
	}
	/**
	 * 插入大字段
	 */
	public void insertClob(final Containclob vclob,final JdbcTemplate jdbcTemplate){
		String sql = "INSERT INTO containclob (CLOBID,TABLENAME,TABLEID,TABLECOLUMN,CONTENT,CREATETIME) VALUES(?,?,?,?,?,?)";
		jdbcTemplate.execute(sql, new AbstractLobCreatingPreparedStatementCallback(this.lobHandler) {
			@Override
			protected void setValues(PreparedStatement pstmt, LobCreator lobCreator) throws SQLException, DataAccessException {
				pstmt.setString(1, vclob.getClobid());
				// Table name and column are lowercased on insert, and the delete, update and
				// select lookups lowercase theirs too, so matching does not depend on the caller's
				// letter case.
				pstmt.setString(2, vclob.getTablename().toLowerCase());
				pstmt.setLong(3, vclob.getTableid());
				pstmt.setString(4,vclob.getTablecolumn().toLowerCase());
				lobCreator.setClobAsString(pstmt, 5, vclob.getContent());
				// CREATETIME is the current time at insert, formatted by DateUtil and bound as a
				// string; it is never taken from vclob.
				String createtime=DateUtil.getOracleFormatDateStr19(DateUtil.getDate());
				pstmt.setString(6, createtime);
			}
		});
	}
	
	/**
	 * 删除大字段
	 */
	public void deleteClob(final Containclob vclob,final JdbcTemplate jdbcTemplate){
		// The always-true 1=1 lets every later condition be appended with a leading and.
		StringBuffer deleteSql=new StringBuffer("DELETE FROM containclob WHERE 1=1 ");
		List<Object> args = new ArrayList<Object>();
		// When clobid is null, table name and column must be non-null, since both are lowercased.
		if(vclob.getClobid()!=null){
			deleteSql.append(" and CLOBID=?");
			args.add(vclob.getClobid());
		}else{
			deleteSql.append(" and TABLENAME=?");
			args.add(vclob.getTablename().toLowerCase());
			deleteSql.append(" and TABLEID=?");
			args.add(vclob.getTableid());
			deleteSql.append(" and TABLECOLUMN=?");
			args.add(vclob.getTablecolumn().toLowerCase());
		}
		// A plain update is enough here because no LOB value is bound.
		jdbcTemplate.update(deleteSql.toString(), args.toArray());
	}
	
	/**
	 * 修改大字段
	 */
	public void updateClob(final Containclob vclob,final JdbcTemplate jdbcTemplate){
		StringBuffer updateSql=new StringBuffer("UPDATE containclob SET CONTENT=? WHERE 1=1 ");
		final List<Object> args = new ArrayList<Object>();
		if(vclob.getClobid()!=null){
			updateSql.append(" and CLOBID=?");
			args.add(vclob.getClobid());
		}else{
			updateSql.append(" and TABLENAME=?");
			args.add(vclob.getTablename().toLowerCase());
			updateSql.append(" and TABLEID=?");
			args.add(vclob.getTableid());
			updateSql.append(" and TABLECOLUMN=?");
			args.add(vclob.getTablecolumn().toLowerCase());
		}
		// The LOB callback is used instead of update because the new content is a CLOB bound
		// through lobCreator at index 1.
		jdbcTemplate.execute(updateSql.toString(), new AbstractLobCreatingPreparedStatementCallback(this.lobHandler) {
			@Override
			protected void setValues(PreparedStatement pstmt, LobCreator lobCreator) throws SQLException, DataAccessException {
				lobCreator.setClobAsString(pstmt, 1, vclob.getContent());
				// 条件参数从第2个占位符开始
				for (int i = 0; i < args.size(); i++) {
					// With a clobid, its one arg goes to index 2. With the key triple, the three
					// args go to indexes 2, 3 and 4.
					pstmt.setObject(i + 2, args.get(i));
				}
			}
		});
	}
	
	/**
	 * 查询大字段
	 */
	public Containclob selectClob(Containclob vclob,final JdbcTemplate jdbcTemplate){
		StringBuffer selectSql=new StringBuffer("select * from containclob WHERE 1=1 ");
		List<Object> args = new ArrayList<Object>();
		if(vclob.getClobid()!=null){
			selectSql.append(" and CLOBID=?");
			args.add(vclob.getClobid());
		}else{
			selectSql.append(" and TABLENAME=?");
			args.add(vclob.getTablename().toLowerCase());
			selectSql.append(" and TABLEID=?");
			args.add(vclob.getTableid());
			selectSql.append(" and TABLECOLUMN=?");
			args.add(vclob.getTablecolumn().toLowerCase());
		}
		// The row mapper gets the same lobHandler so it can read CONTENT.
		List list=jdbcTemplate.query(selectSql.toString(), args.toArray(), new ContainclobRowMapper(lobHandler));
		// Returns null when nothing matches; when several rows match the key triple, only the
		// first row the database returns is used.
		if(list.isEmpty()) return null;
		return (Containclob) list.get(0);
	}
}
