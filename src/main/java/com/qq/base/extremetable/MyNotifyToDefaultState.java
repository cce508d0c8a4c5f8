/*
 * Keeps an extremeTable's parameters in the session under "s_" plus the table id, for example
 * s_ec, and returns them on later requests.
 */
package com.qq.base.extremetable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.extremecomponents.table.context.Context;
import org.extremecomponents.table.state.State;

/**
 * @see NotifyToDefaultState
 * 
 */
public class MyNotifyToDefaultState implements State {

	public Map getParameters(Context context, String tableId, String stateAttr) {

		String stateAttrValue = stateAttr;

		// A notifyToDefault state attribute returns null instead of the saved map, while the
		// stored session entry itself stays in place.
		if ("notifyToDefault".equalsIgnoreCase(stateAttrValue)) {
			return null;
		} else {
			return (Map) context.getSessionAttribute("s_" + tableId);
		}
	}

	public void saveParameters(Context context, String tableId, Map parameterMap) {

		// Entries are copied into a new map before storing, so later changes to the incoming map
		// do not reach the session copy.
		Map savedAttributes = new HashMap();
		Set keys = parameterMap.keySet();
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Object value = parameterMap.get(key);
			savedAttributes.put(key, value);
		}

		context.setSessionAttribute("s_" + tableId,
				savedAttributes);
	}
}
