/*
 * Application subclass that, after the platform's own onCreate, passes this Application first to
 * FkSdk and then to Garvitia.
 */
package com.melvalin.hayry2;

import android.app.Application;

import com.garvitia.android.Garvitia;
import com.welraro.sdk.FkSdk;

public class GameActivityAppliction extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		//sdk初始化
		FkSdk.getInstance().onAppCreate(this);
		//欧表初始化
		Garvitia.InitApplication(this);
	}
}
