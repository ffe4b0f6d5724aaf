package com.selsatec.epc.common.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a method by reflection, also one the caller could not call directly.
 */
public class ReflectHelper
{
	/**
	 * Invokes methodName declared in clazz on target.
	 *
	 * @param accessible true to call it even when it is not public
	 * @return the method's result, or null when the call failed (the failure is logged)
	 */
	public static Object invokeMethod(Class<?> clazz, Object target, String methodName
			, Class<?>[] paramTypes, Object[] args, boolean accessible)
	{
		try
		{
			Method m = clazz.getDeclaredMethod(methodName, paramTypes);
			if(accessible)
				m.setAccessible(true);
			return m.invoke(target, args);
		}
		catch (Exception e)
		{
			Log.w("ReflectHelper", "invoke " + clazz.getName() + "." + methodName + " failed", e);
			return null;
		}
	}
}
