package com.qq.base.extremetable;

/**
 * 扩展属性
 */
public class ExtendedAttributes {
    /** 自动设置省略状态,ellipsis */
    public final static String ELLIPSIS = "ellipsis";
    /** 是否超纬表格 */
    public final static String OZLIST = "ozlist";

}
