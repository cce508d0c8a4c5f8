/*
 * Plain holder of upload settings: the Struts form, the form field ID, the target directory and
 * the file name suffix. AbstractFileHandle uses filePath as the directory it writes into and
 * appends fileNameSuffix unchanged to generated names, so the suffix needs its leading dot.
 */
package com.qq.base.common;

import org.apache.struts.action.ActionForm;

public class FileBean {

	/**
	 * 表单对象
	 */
	private ActionForm actionForm = null;
	
	/**
	 * 文件--表单域ID
	 */
	private String formFieldID = null;
	
	/**
	 * 文件路径
	 */
	private String filePath = null;

	/**
	 * 文件后缀名
	 */
	private String fileNameSuffix = null;

	public ActionForm getActionForm() {
		return actionForm;
	}

	public void setActionForm(ActionForm actionForm) {
		this.actionForm = actionForm;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFormFieldID() {
		return formFieldID;
	}

	public void setFormFieldID(String formFieldID) {
		this.formFieldID = formFieldID;
	}

	public String getFileNameSuffix() {
		return fileNameSuffix;
	}

	public void setFileNameSuffix(String fileNameSuffix) {
		this.fileNameSuffix = fileNameSuffix;
	}
	
	
}
