/*
 * Loads the Interface_JNI native library and declares its FILE_OPEN entry taking a data file path.
 */
package com.lorriza.androbench2;

public class Setting 
{

	static 
	{
		System.loadLibrary("Interface_JNI");
	}

	public static native int FILE_OPEN(String datafile_path);

	

}
