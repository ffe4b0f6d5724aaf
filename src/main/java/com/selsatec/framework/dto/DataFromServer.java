package com.selsatec.framework.dto;

/**
 * What a server call (or a local query) hands back: whether it succeeded and its value (the
 * server's JSON text, or whatever a query put there).
 */
public class DataFromServer
{
	private boolean success = false;
	private Object returnValue = null;

	public static DataFromServer createDefaultFailed()
	{
		return new DataFromServer();
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public Object getReturnValue()
	{
		return returnValue;
	}

	public void setReturnValue(Object returnValue)
	{
		this.returnValue = returnValue;
	}
}
