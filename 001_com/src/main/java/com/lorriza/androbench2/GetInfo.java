/*
 * Loads the Interface_JNI native library and declares one native entry taking a path and a long
 * array.
 */
package com.lorriza.androbench2;

public class GetInfo
{
	
	static 
	{
		System.loadLibrary("Interface_JNI");
	}
	

	public static native int GET_STATFS_FROM_PATH(String inputFilePath,long[] array_values);

}
