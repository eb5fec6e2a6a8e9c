/*
 * Declares static native methods implemented in a shared library that the static block loads;
 * calls take strings, one also a signal number, and return ints or strings.
 */
package com.brivirel;

public class BriviRel {
	static {
        // A missing library fails class initialization with UnsatisfiedLinkError.
        System.loadLibrary("brivirel30");
    }
	static public native int execute(String para);
	static public native int executePackName(String para, String packName);
	static public native int executeAutoPort(String para, String packName);
	static public native int executeAutoPortPackName(String para, String packName);
	static public native String getPackNameStamp();
	static public native String getPackName();
	static public native int executeWithPara(String filePath, String para); 
	static public native int isExeRunning(String para);
        static public native int killExe(String name);
        static public native int killExeBySig(String name,int sig);
}
