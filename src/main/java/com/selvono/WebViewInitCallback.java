/*
 * Receives X5 kernel initialization results from QbSdk: onViewInitFinished logs the boolean it is
 * given, and onCoreInitFinished does nothing.
 */
package com.selvono;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * X5内核加载结果回调
 */
final class WebViewInitCallback implements QbSdk.PreInitCallback
{

    WebViewInitCallback(AppContext appcontext)
    {
        context = appcontext;
    }

	@Override
	public final void onViewInitFinished( boolean b )
	{
		Log.d( "app", " onViewInitFinished is " + b );
	}
	
	@Override
	public final void onCoreInitFinished()
	{
	
	}

    final AppContext context;
}
