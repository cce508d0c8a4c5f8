/*
 * Holds one SQL statement with its ordered parameter names, its list of conditional fragment
 * names, an optional input object and a lookup key. The constructors and the setters for params
 * and replacements store shallow clones, so later changes to the caller's lists do not reach this
 * object. getParams and getReplace return the held lists themselves. addParam and clear change
 * params in place.
 */
package com.qq.base.dbsql;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class FullSql implements Serializable {

	
	private String m_sSqlKey = null;	
	private String sql = null;
	private ArrayList m_vReplace = null;
	/**
	 * params starts empty so addParam and getParamCount work after the one-argument constructor.
	 * m_vReplace stays null unless a constructor or setReplace supplies it.
	 */
	private ArrayList params = new ArrayList();
	private Object inputParamsObj = null;

	private FullSql(){
		
	}
	
	public FullSql(String sql) {  
        this.sql = sql;  
    }  
    
    public FullSql(String sql, ArrayList params) {  
        this.sql = sql;  
        this.params = (ArrayList) params.clone();
    }
    
	public FullSql(String sql, ArrayList params, ArrayList vReplace) {
		this.sql = sql;
		this.params = (ArrayList) params.clone();
		this.m_vReplace = (ArrayList) vReplace.clone();
	}
	
	public FullSql(String sql, ArrayList params, ArrayList vReplace, Object inputParamsObj) {
		this.sql = sql;
		this.params = (ArrayList) params.clone();
		this.m_vReplace = (ArrayList) vReplace.clone();
		this.inputParamsObj = inputParamsObj;
	}
	
	public Object getInputParamsObj() {
		return this.inputParamsObj;
	}

	public void setInputParamsObj(Object inputParamsObj) {
		this.inputParamsObj = inputParamsObj;
	}

    public ArrayList getParams() {  
        return params;  
    }  
      
    public void setParams(ArrayList params) {  
        this.params = (ArrayList) params.clone();  
    }  
    
    public void addParam(Object object) {
    	this.params.add(object);
    }
      
    public Object getParam(int index) {  
        return this.params.get(index);  
    }  
          
    public int getParamCount(){  
        return this.params.size();  
    }  
      
    public void setSQL(String value) {  
        this.sql = value;  
    }  
      
    public String getSql() {  
        return sql;  
    }
    
	public String getSqlKey() {
		return this.m_sSqlKey;
	}

	public void setSqlKey(String strSqlKey) {
		this.m_sSqlKey = strSqlKey;
	}
	
	public void setReplace(ArrayList vReplace) {
		this.m_vReplace = (ArrayList) vReplace.clone();
	}
	
	public ArrayList getReplace() {
		return this.m_vReplace;
	}
    
    public String toString() {
    	// The key banner is printed only when the key has non-blank text.
    	if(this.m_sSqlKey != null && !this.m_sSqlKey.trim().equals("")) {
    		return "\n-------------FullSql.m_sSqlKey:" + m_sSqlKey + "--------------\n" +
    		"FullSql.sql:" + sql + "\n" +  
    		"FullSql.param:" + params.toString();
    	}
    	else {
    		return "\nFullSql.sql:" + sql + "\n" +  
    		"FullSql.param:" + params.toString();
    	}
    }
    
    /**
     * Anything whose first word is not SELECT (case ignored) counts as an update. Words end at a
     * space, tab or line break. That includes text with no such break at all, since strTemp then
     * stays empty. E.g. "  select * from t" and "select\n*" give false.
     */
    public boolean isUpdate(){
		String strTemp = "";
		// sql must be non-null here, or trim throws NullPointerException.
		int iIndex = StringUtils.indexOfAny(sql.trim(), " \t\r\n");
		if(iIndex>0){
			strTemp = sql.trim().substring(0, iIndex).toUpperCase();
		}
		if(strTemp.equals("SELECT")){
			return false;
		}else
			return true;
	}
    
    public void clear(){
    	// Only params is emptied; sql, key, replacement list and input object are kept.
    	params.clear();
    }
}
