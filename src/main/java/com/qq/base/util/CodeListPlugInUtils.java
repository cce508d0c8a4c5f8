/*
 * Static helpers that read one code list from the cached "AllCodeLists" map and trigger a rebuild
 * through CodeListPlugIn.
 */
package com.qq.base.util;

import com.qq.base.oscachemanage.OSCacheManage;
import com.qq.base.plugin.CodeListPlugIn;

import java.util.Map;

public class CodeListPlugInUtils {
	public static Object getTag(String codeListName, OSCacheManage osm)
	       {
	        Map codeMap = (Map)osm.getFromCache("AllCodeLists");
	        // Keys are upper-cased type codes; an unknown name gives null.
	        return codeMap.get(codeListName);
	    }
	 public static void reloadCodeList() {
		  CodeListPlugIn.reloadCodeList();

		    }
}
