package com.qq.base.excel.base;

import com.qq.base.common.AbstractFileHandle;
import com.qq.base.excel.config.XmlPropertyAttributeBean;
import com.qq.base.exception.BusinessException;

import java.util.List;

public interface IExcelToBean
{

	public List getBeanList(String params) throws BusinessException;

	/**
	 * 这个方法是添加某条记录的错误信息的
	 * 
	 * @param obj
	 *            这里要注入一个业务对象
	 * @param errorMsg
	 *            追加到此对象errorMsg属性上的错误信息
	 */
	// 这里用注入一个对象
	public void superaddErrorData(Object obj, String errorMsg);

	/**
	 * Returns the collected messages for one cell value; an empty string means the value passed.
	 */
	public String validate(XmlPropertyAttributeBean attribute, String value, String excelTitleName);

	/**
	 * Each object that received an error appears once, in the order of its first error.
	 */
	public List getErrorData();

	/**
	 * 输出图片
	 * 
	 * @param afh
	 */
	public void outputImage(AbstractFileHandle afh);

	
	/**
	 * 输出指定位置的Excel
	 * 
	 * @param filePath 文件路径
	 * @param sheetName 工作簿名称
	 * @param data 写入数据
	 */
	public void writeExcel(String filePath, String sheetName, List data);
}
