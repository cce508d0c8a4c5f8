/*
 * Base class that builds simple single-table SQL for an entity by reflection. The table name is
 * the simple class name, and the columns are the subclass's own fields whose modifiers are exactly
 * private. Select, update and delete find the key through a field named primaryKey whose value
 * names one of those fields, and they put the key value into the WHERE clause. The plain variants
 * write values into the SQL text, quoting String-typed fields after SqlHelper.replaceSingleQuotes.
 * The Parm variants return the SQL with ? placeholders in element 0 and the matching values in
 * element 1.
 */
package com.qq.base.common;

import com.qq.base.dbsql.SqlHelper;
import com.qq.base.exception.FuncSqlException;
import com.qq.base.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Entity {
	
	/**
	     * 生成实体类的简单的Select查询语句
	     */
	    public String entitySelectSql() throws FuncSqlException {
	    	
	       
	        // Selects every exactly-private declared field as a lowercased column and filters by
	        // the key. For a Containclob with clobid "1" this gives SELECT
	        // clobid,tablename,tableid,tablecolumn,content,createtime FROM Containclob WHERE
	        // clobid='…', with the column order taken from getDeclaredFields.
	        StringBuffer sqlBuf = new StringBuffer();

	        String keyValue = "";
	        String keyType = "";
	        Class clazz = this.getClass();
	        String clazzStr = clazz.toString();
	        // Class.toString gives "class com.qq.base.common.Containclob", so the text after the
	        // last dot, Containclob, becomes the table name.
	        clazzStr = clazzStr.substring(clazzStr.lastIndexOf(".") + 1);
	        String primaryKey ;
	        try {
	        	// getDeclaredField only sees fields of the concrete class, so the named key must
	        	// be declared there. A missing field, or a null key value reaching toString, ends
	        	// in FuncSqlException.
	        	primaryKey = (String) ReflectionUtils.getDeclaredProperty(this,"primaryKey");
	        	Field keyField = clazz.getDeclaredField(primaryKey);
	            keyType = keyField.getType().getName();
	            keyValue = ReflectionUtils.getDeclaredProperty(this,primaryKey).toString();
	            }catch (Exception e) {
				e.printStackTrace();
				throw new FuncSqlException("DES10000",e);
				
			}
	      

	        // 字段信息
	        sqlBuf.append("SELECT ");
	        Field[] fields = clazz.getDeclaredFields();
	        for (int i = 0; i < fields.length; i++) {
	            Field field = fields[i];
	            String fieldName = field.getName();
	            // 过滤静态的属性
	            if (field.getModifiers() == Modifier.PRIVATE){
	            	 sqlBuf.append(fieldName.toLowerCase()+",");
	            }
	               
	        }
	        // Removes the comma left after the last column.
	        sqlBuf.deleteCharAt(sqlBuf.length() - 1);

	        // from 信息
	        sqlBuf.append(" FROM");
	        sqlBuf.append(" " + clazzStr);

	        // where信息
	        sqlBuf.append(" WHERE");
	        sqlBuf.append(" " + primaryKey);
	        // Only a String-typed key is quoted. Any other type is written as its toString value,
	        // so a Long key of 5 becomes key=5.
	        if (keyType.equals("java.lang.String"))
	            sqlBuf.append("='" + SqlHelper.replaceSingleQuotes(keyValue) + "'");
	        else
	            sqlBuf.append("=" + keyValue);
	        
	        return sqlBuf.toString();
	    }
	    
	    /**
	     * 生成实体类的简单的Insert新建语句
	     */
	    public String entityInsertSql() throws FuncSqlException {
	        // 变量
	        StringBuffer sqlBuf = new StringBuffer();
	        // Collects only exactly-private fields whose value is non-null, so null fields are
	        // left out rather than inserted as NULL. The column list and the value list are built
	        // in the same loop and therefore stay in the same order.
	        StringBuffer filedBuf = new StringBuffer();
	        StringBuffer valueBuf = new StringBuffer();
	        String fieldValue ;
	        Class clazz = this.getClass();
	        String clazzStr = clazz.toString();
	        clazzStr = clazzStr.substring(clazzStr.lastIndexOf(".") + 1);
	       
	        try{
	        	Field[] fields = clazz.getDeclaredFields();
		        for (int i = 0; i < fields.length; i++) {
		            Field field = fields[i];
		            String fieldName = field.getName();
		            String filedType = field.getType().getName();
		            if (field.getModifiers() == Modifier.PRIVATE) {
		            	Object fieldNameObj = ReflectionUtils.getDeclaredProperty(this,fieldName);
		            	if (fieldNameObj != null){
		                fieldValue  = fieldNameObj.toString();
		                filedBuf.append(fieldName+",");
		                // String fields are quoted after replaceSingleQuotes. Other types, such as
		                // the Long tableid, go in unquoted via toString.
		                if (filedType.equals("java.lang.String")){
		                		fieldValue = SqlHelper.replaceSingleQuotes(fieldValue);
		                		valueBuf.append("'"+fieldValue+"',");
		                }
		                else
	                		valueBuf.append(fieldValue+",");
		            	}
		            }
		            
		        }
	        }catch(Exception e){
	        	e.printStackTrace();
	        	throw new FuncSqlException("DES10001",e);
	        }
	        	       
	        sqlBuf.append("INSERT INTO ");
	        sqlBuf.append(clazzStr );
	        sqlBuf.append( " (");
	        // Every entry is a non-empty name followed by a comma, so a comma past index 0 means
	        // at least one column was added and the last comma can go. With no non-null field, the
	        // parentheses stay empty.
	        if (filedBuf.indexOf(",")>0)
	        filedBuf.deleteCharAt(filedBuf.length()-1);
	        sqlBuf.append(filedBuf );
	        sqlBuf.append(") VALUES (");
	        if (valueBuf.indexOf(",")>0)
	        valueBuf.deleteCharAt(valueBuf.length()-1);
	        sqlBuf.append(valueBuf);
	        sqlBuf.append(")" );
	         
	        return sqlBuf.toString();
	    }
	    /**
	     * 生成实体类的简单的Insert新建语句
	     */
	    public Object[] entityInsertSqlParm() throws FuncSqlException {
	        // 变量
	    	Object[] ret= new Object[2];
	        // Uses the same field selection as entityInsertSql but puts the values into a
	        // parameter array instead of the text. For a Containclob with only clobid "1" and
	        // content "1111" set, element 0 is INSERT INTO Containclob (clobid,content) VALUES
	        // (?,?) and element 1 is {"1","1111"}, taking declaration order from
	        // getDeclaredFields.
	        StringBuffer sqlBuf = new StringBuffer();
	        StringBuffer filedBuf = new StringBuffer();
	        StringBuffer valueBuf = new StringBuffer();
	        Object fieldValue ;
	        Class clazz = this.getClass();
	        String clazzStr = clazz.toString();
	        clazzStr = clazzStr.substring(clazzStr.lastIndexOf(".") + 1);
	        List listparm = new ArrayList();
	        try{
	        	Field[] fields = clazz.getDeclaredFields();
		        for (int i = 0; i < fields.length; i++) {
		            Field field = fields[i];
		            String fieldName = field.getName();
		            if (field.getModifiers() == Modifier.PRIVATE) {
		            	Object fieldNameObj = ReflectionUtils.getDeclaredProperty(this,fieldName);
		            	if (fieldNameObj != null){
		                fieldValue  = fieldNameObj;
		                filedBuf.append(fieldName+",");
		                // Adds one placeholder and one list entry per column together, so
		                // parameter positions match the column order.
		                valueBuf.append("?,");			    
		                listparm.add(fieldValue);
		            	}
		            }
		            
		        }
		        // Copies the values into the Object[] that becomes element 1 of the result,
		        // keeping their order.
		        Object[] paramArray = new Object[listparm.size()];
	        	for (int i=0;i<listparm.size();i++){
	        		paramArray[i] =  listparm.get(i);
	        	}
	        	ret[1]=paramArray;
	        }catch(Exception e){
	        	e.printStackTrace();
	        	throw new FuncSqlException("DES10001",e);
	        }
	        	       
	        sqlBuf.append("INSERT INTO ");
	        sqlBuf.append(clazzStr );
	        sqlBuf.append( " (");
	        if (filedBuf.indexOf(",")>0)
	        filedBuf.deleteCharAt(filedBuf.length()-1);
	        sqlBuf.append(filedBuf );
	        sqlBuf.append(") VALUES (");
	        if (valueBuf.indexOf(",")>0)
	        valueBuf.deleteCharAt(valueBuf.length()-1);
	        sqlBuf.append(valueBuf);
	        sqlBuf.append(")" );
	        ret[0]=sqlBuf.toString();
	         
	        return ret;
	    }
	    /**
	     * 生成实体类的简单的update更新语句
	     */
	    public String entityUpdateSql() throws FuncSqlException {
	        // 变量
	        StringBuffer sqlBuf = new StringBuffer();
	        // Sets every non-null, exactly-private field except the key and filters by the key, so
	        // this method cannot clear a column to NULL. For the Containclob built in Test this
	        // gives UPDATE Containclob SET tablename='…',tablecolumn='…',content='…' WHERE
	        // clobid='…', and the null tableid and createtime are skipped.
	        StringBuffer setBuf = new StringBuffer();
	        String fieldValue ;
	        Class clazz = this.getClass();
	        String clazzStr = clazz.toString();
	        String keyValue = "";
	        String keyType = "";
	       

	        clazzStr = clazzStr.substring(clazzStr.lastIndexOf(".") + 1);
	        String primaryKey;
	        try{
	        	primaryKey = (String) ReflectionUtils.getDeclaredProperty(this,"primaryKey");
	        	Field keyField = clazz.getDeclaredField(primaryKey);
	            keyType = keyField.getType().getName();
	            keyValue = ReflectionUtils.getDeclaredProperty(this,primaryKey).toString();
	            	        }catch (Exception e) {
				e.printStackTrace();
				throw new FuncSqlException("10001",e);
				
			}
			       
	        try {
		        Field[] fields = clazz.getDeclaredFields();
		        for (int i = 0; i < fields.length; i++) {
		            Field field = fields[i];
		            String fieldName = field.getName();		           
		            String filedType = field.getType().getName();
		            // 过滤静态的属性
		            if (field.getModifiers() == Modifier.PRIVATE) {
		            	Object fieldNameObj = ReflectionUtils.getDeclaredProperty(this,fieldName);
		            	// The key field is kept out of SET because it appears in the WHERE clause.
		            	if (fieldNameObj != null && !fieldName.equals(primaryKey)){
		                fieldValue  = fieldNameObj.toString();
		                 if (filedType.equals("java.lang.String")){
		                		fieldValue = SqlHelper.replaceSingleQuotes(fieldValue);
		            		 setBuf.append( fieldName + "='"+fieldValue +"',");
		                 }
		                else
		                	setBuf.append( fieldName + "="+fieldValue +",");
		            	}
		            }
	        }
	       }catch(Exception e){
        	throw new FuncSqlException("DES10003",e);
        }

	        sqlBuf.append("UPDATE ");
	        sqlBuf.append(clazzStr + " ");
	        sqlBuf.append("SET ");
	        if (setBuf.indexOf(",")>0)
	        	setBuf.deleteCharAt(setBuf.length()-1);
	        sqlBuf.append(setBuf+ " ");
	        sqlBuf.append("WHERE ");
	        if (keyType.equals("java.lang.String"))
	            sqlBuf.append(primaryKey + "='"+SqlHelper.replaceSingleQuotes(keyValue)+"'" );
	        else
	        	sqlBuf.append(primaryKey + "=" + keyValue);
	        return sqlBuf.toString();
	    }
	    
	    
	    /**
	     * 生成实体类的简单的update更新语句
	     */
	    public Object[] entityUpdateSqlParm() throws FuncSqlException {
	        // 变量
	     	Object[] ret= new Object[2];
	        // Parameterised form of entityUpdateSql. SET entries become name=? and their values
	        // are collected in the same order into element 1. The key value is still written
	        // literally into the WHERE clause, so element 1 holds no key parameter.
	        StringBuffer sqlBuf = new StringBuffer();
	        StringBuffer setBuf = new StringBuffer();
	        Object fieldValue ;
	        Class clazz = this.getClass();
	        String clazzStr = clazz.toString();
	        String keyValue = "";
	        String keyType = "";
	        List listparm = new ArrayList();
	       

	        clazzStr = clazzStr.substring(clazzStr.lastIndexOf(".") + 1);
	        String primaryKey;
	        try{
	        	primaryKey = (String) ReflectionUtils.getDeclaredProperty(this,"primaryKey");
	        	Field keyField = clazz.getDeclaredField(primaryKey);
	            keyType = keyField.getType().getName();
	            keyValue = ReflectionUtils.getDeclaredProperty(this,primaryKey).toString();
	            	        }catch (Exception e) {
				e.printStackTrace();
				throw new FuncSqlException("10001",e);
				
			}
			       
	        try {
		        Field[] fields = clazz.getDeclaredFields();
		        for (int i = 0; i < fields.length; i++) {
		            Field field = fields[i];
		            String fieldName = field.getName();
		            // 过滤静态的属性
		            if (field.getModifiers() == Modifier.PRIVATE) {
		            	Object fieldNameObj = ReflectionUtils.getDeclaredProperty(this,fieldName);
		            	if (fieldNameObj != null && !fieldName.equals(primaryKey)){
		                fieldValue  = fieldNameObj;
		                setBuf.append( fieldName + "=?,");
				        listparm.add(fieldValue);
		            	}
		            }
	        }
		        Object[] paramArray = new Object[listparm.size()];
	        	for (int i=0;i<listparm.size();i++){
	        		paramArray[i] =  listparm.get(i);
	        	}
	        	ret[1]=paramArray;
	       }catch(Exception e){
        	throw new FuncSqlException("DES10003",e);
        }

	        sqlBuf.append("UPDATE ");
	        sqlBuf.append(clazzStr + " ");
	        sqlBuf.append("SET ");
	        if (setBuf.indexOf(",")>0)
	        	setBuf.deleteCharAt(setBuf.length()-1);
	        sqlBuf.append(setBuf+ " ");
	        sqlBuf.append("WHERE ");
	        if (keyType.equals("java.lang.String"))
	            sqlBuf.append(primaryKey + "='"+SqlHelper.replaceSingleQuotes(keyValue)+"'" );
	        else
	        	sqlBuf.append(primaryKey + "=" + keyValue);
	        ret[0] =  sqlBuf.toString();
	        return ret;
	    }
	    
	    /**
	     * 生成实体类的简单的delete删除语句
	     */
	    public String entityDeleteSql() throws FuncSqlException {
	        // 变量
	        StringBuffer sqlBuf = new StringBuffer();

	        // Deletes by key only, using the same key lookup and quoting rule as the select, and
	        // no other field plays a part.
	        Class clazz = this.getClass();
	        String clazzStr = clazz.toString();
	        String keyValue = "";
	        String keyType = "";

	        clazzStr = clazzStr.substring(clazzStr.lastIndexOf(".") + 1);
	        String primaryKey;
	        try{
	        	primaryKey = (String) ReflectionUtils.getDeclaredProperty(this,"primaryKey");
	        	Field keyField = clazz.getDeclaredField(primaryKey);
	            keyType = keyField.getType().getName();
	            keyValue = ReflectionUtils.getDeclaredProperty(this,primaryKey).toString();
	            	        }catch (Exception e) {
				throw new FuncSqlException("DES10000",e);
				
			}
			       
	      
	        sqlBuf.append("DELETE FROM ");
	        sqlBuf.append(clazzStr + " ");
	        
	        sqlBuf.append("WHERE ");
	        if (keyType.equals("java.lang.String"))
	            sqlBuf.append(primaryKey + "='"+SqlHelper.replaceSingleQuotes(keyValue)+"'" );
	        else
	        	sqlBuf.append(primaryKey + "=" + keyValue);
	     
	        return sqlBuf.toString();
	    }
	    
	    /**
	     * 生成实体类的简单的delete删除语句，按主键删除；非空字段条件仅输出到控制台
	     */
	    public String entityDeleteSql(boolean bool) throws FuncSqlException {
	        // 变量
	        StringBuffer sqlBuf = new StringBuffer();
	        // Returns the same key-only DELETE as entityDeleteSql(). It also reads every non-null
	        // private field, so a reflection failure on any of them ends in FuncSqlException too.
	        StringBuffer andBuf = new StringBuffer();
	        String fieldValue ;
	        Class clazz = this.getClass();
	        String clazzStr = clazz.toString();
	        String keyValue = "";
	        String keyType = "";

	        clazzStr = clazzStr.substring(clazzStr.lastIndexOf(".") + 1);
	        String primaryKey;
	        try{
	        	primaryKey = (String) ReflectionUtils.getDeclaredProperty(this,"primaryKey");
	        	Field keyField = clazz.getDeclaredField(primaryKey);
	            keyType = keyField.getType().getName();
	            keyValue = ReflectionUtils.getDeclaredProperty(this,primaryKey).toString();
	            	        }catch (Exception e) {
	            	        	e.printStackTrace();
				throw new FuncSqlException("DES10000",e);
				
			}
			       

	        try{
		        Field[] fields = clazz.getDeclaredFields();
		        for (int i = 0; i < fields.length; i++) {
		            Field field = fields[i];
		            String fieldName = field.getName();
		            String filedType = field.getType().getName();
		            if (field.getModifiers() == Modifier.PRIVATE) {
		            	Object fieldNameObj = ReflectionUtils.getDeclaredProperty(this,fieldName);
		            	if (fieldNameObj != null){
		                fieldValue  = fieldNameObj.toString();
		                if (filedType.equals("java.lang.String")){
		                		fieldValue = SqlHelper.replaceSingleQuotes(fieldValue);
		                		andBuf.append(fieldName+"='"+fieldValue+"' and ");
		                }
		                else
		                	andBuf.append(fieldName+"="+fieldValue+" and ");
		            	}
		            }
		            
		        }
		        System.out.println(andBuf.toString());
	        }catch(Exception e){
	        	e.printStackTrace();
	        	throw new FuncSqlException("DES10003",e);
	        }
	        
	        
	        sqlBuf.append("DELETE FROM ");
	        sqlBuf.append(clazzStr + " ");
	        sqlBuf.append("WHERE ");
	        if (keyType.equals("java.lang.String"))
	            sqlBuf.append(primaryKey + "='"+SqlHelper.replaceSingleQuotes(keyValue)+"'" );
	        else
	        	sqlBuf.append(primaryKey + "=" + keyValue);
	        return sqlBuf.toString();
	    }
	
}
