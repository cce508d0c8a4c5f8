package com.qq.base.web;

import org.apache.struts.validator.ValidatorForm;

/**
 * webform基類 所有的from都要繼承該基類
 */
public class BaseForm extends ValidatorForm {
	// 验证处理基类，每一个VO继承这个类即可以使用验证对象
}
