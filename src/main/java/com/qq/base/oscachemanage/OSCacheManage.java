package com.qq.base.oscachemanage;

import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

/**
 * One shared OSCache administrator for the application; settings come from oscache.properties
 * on the classpath when there is one.
 */
public class OSCacheManage {

	private static final OSCacheManage instance = new OSCacheManage();

	private GeneralCacheAdministrator admin = new GeneralCacheAdministrator();

	private OSCacheManage() {
	}

	public static OSCacheManage getInstance() {
		return instance;
	}

	public void putInCache(String key, Object value) {
		admin.putInCache(key, value);
	}

	/**
	 * Returns null for an absent or stale key, after cancelling the update OSCache opened for it.
	 */
	public Object getFromCache(String key) {
		try {
			return admin.getFromCache(key);
		} catch (NeedsRefreshException e) {
			admin.cancelUpdate(key);
			return null;
		}
	}

	public void removeEntry(String key) {
		admin.removeEntry(key);
	}
}
