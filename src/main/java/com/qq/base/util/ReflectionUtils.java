package com.qq.base.util;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */
public class ReflectionUtils {

	/**
	 * Reads the field of that name declared on the object's class or one of its superclasses,
	 * whatever its access.
	 * 
	 * @throws NoSuchFieldException when no class in the hierarchy declares the field
	 */
	public static Object getDeclaredProperty(Object object, String propertyName)
			throws NoSuchFieldException, IllegalAccessException {
		for (Class clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(propertyName);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// 继续在父类中查找
			}
		}
		throw new NoSuchFieldException(object.getClass().getName() + "." + propertyName);
	}
}
