/*
 * Shared string constants: attribute keys for the current user, locale and resource data, the
 * login page path, the super-admin user name and the code-list key.
 */
package com.qq.base.common;

public interface BaseContainsKeys {

		public static final String CURRENT_USER = "currentUser";
	 
		public static final String USER_LOCALE = "userLocale";
		
		public static final String TABLE_LOCALE = "locale";
		
		public static final String LOGIN_URL = "/pages/login.jsp";
		
		public static final String CURRENT_RESOURCE_ID = "currentResourceID";
		
		public static final String ALL_RESOURCE_MENU = "allResourceMenu";
		
		public static final String SUPER_ADMIN_NAME = "superadmin";
		
		public static final String ALL_CODELISTS = "AllCodeLists";
	
}
