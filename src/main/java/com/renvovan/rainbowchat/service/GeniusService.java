/*
 * A local service that only supports binding: onBind returns one binder, whose getService hands
 * same-process clients the service object itself.
 */
package com.renvovan.rainbowchat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 主界面绑定的本地后台服务：绑定期间应用进程保持为有服务在运行的进程，IM长连接得以在后台继续。
 */
public class GeniusService extends Service
{
	private final IBinder binder = new LocalBinder();

	/** 同进程绑定者通过它拿到本服务 */
	public class LocalBinder extends Binder
	{
		public GeniusService getService()
		{
			return GeniusService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}
