/*
 * Keeps a process-wide string map and the application context, reached through a static instance
 * that onCreate sets. Before onCreate runs, getInstance returns null, and the map and context are
 * still null.
 */
package cn.elbelix.framework;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {
	private static App mApp;
	private Map<String, String> cookieMaps = null;

	public Map<String, String> getCookieMaps() {
		return cookieMaps;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		cookieMaps = new HashMap<String, String>();
		context = getApplicationContext();
	}
	
	public Context context;
	public Context getContext(){
		return context;
	}
	
	public String getString(String key,String defaulevalue){
		// The default is returned only while the map is null. A key missing from an existing map
		// returns null.
		return cookieMaps!=null?cookieMaps.get(key):defaulevalue;
	}
	
	public void setString(String key,String value){
		if(cookieMaps!=null){
			cookieMaps.put(key, value);
		}
	}
	
	public void removeString(String key){
		if(cookieMaps!=null){
			cookieMaps.remove(key);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static App getInstance() {
		return mApp;
	}
}
