/*
 * Application subclass that stores the instance being constructed in a static field, and declares
 * native token methods from a library loaded when the class initializes.
 */
package com.mirono.tvutils;

import android.app.Application;

public class BaseApplication extends Application {
	static {
        System.loadLibrary("vooletoken20");
    }
	 public BaseApplication() {
		 instance=this;
	 }
	
	 
	 private static BaseApplication instance;
	 
	 public static BaseApplication GetInstance(){
		 // Null until the constructor has run.
		 return instance;
	 }
	 
	public native String tokenGet(String keyInfo);
	
	public native String getKeyInfo();
	
	public native String getTokenWithPort(int apiNum);
	
	
}
