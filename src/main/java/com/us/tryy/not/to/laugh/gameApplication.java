package com.us.tryy.not.to.laugh;

import android.app.Application;

import com.parse.Parse;

/**
 * 
 * @resumen Connects Parse once per process, before any activity runs a query.
 */
public class gameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.server(getString(R.string.parse_server_url))
				.build());
	}
}
