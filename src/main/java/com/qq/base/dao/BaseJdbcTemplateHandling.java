package com.qq.base.dao;

import com.qq.base.common.Entity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.ArgumentPreparedStatementSetter;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * BaseDao on a Spring JdbcTemplate, through the SQL that Entity builds for itself. Rows are
 * mapped onto beans by column and property name. Needs a dataSource (or jdbcTemplate) set.
 */
public class BaseJdbcTemplateHandling extends JdbcDaoSupport implements BaseDao {

	public Entity queryEntityByID(Entity en) {
		List list = queryForObjectList(en.entitySelectSql(), en.getClass());
		return list.isEmpty() ? null : (Entity) list.get(0);
	}

	public void deleteEntityByID(Entity en) {
		getJdbcTemplate().update(en.entityDeleteSql());
	}

	/**
	 * Returns the first key the database generated, or null when it generated none.
	 */
	public String insertEntity(Entity en) {
		Object[] sqlParm = en.entityInsertSqlParm();
		final String sql = (String) sqlParm[0];
		final Object[] args = (Object[]) sqlParm[1];
		KeyHolder keyHolder = new GeneratedKeyHolder();
		getJdbcTemplate().update(new PreparedStatementCreator() {
			public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
				PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
				new ArgumentPreparedStatementSetter(args).setValues(ps);
				return ps;
			}
		}, keyHolder);
		List keyList = keyHolder.getKeyList();
		if (keyList.isEmpty() || ((Map) keyList.get(0)).isEmpty()) {
			return null;
		}
		Object key = ((Map) keyList.get(0)).values().iterator().next();
		return key == null ? null : key.toString();
	}

	public void updateEntityByID(Entity en) {
		Object[] sqlParm = en.entityUpdateSqlParm();
		getJdbcTemplate().update((String) sqlParm[0], (Object[]) sqlParm[1]);
	}

	/**
	 * 查询结果按列名映射为clazz的对象列表
	 */
	public List queryForObjectList(String sql, Class clazz) {
		return getJdbcTemplate().query(sql, new BeanPropertyRowMapper(clazz));
	}
}
