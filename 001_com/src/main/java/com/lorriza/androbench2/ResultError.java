/*
 * Maps the benchmark's negative error codes to localized string resources for display.
 */
package com.lorriza.androbench2;

import android.content.Context;

import jjcsoft.com.benchmark.R;

public class ResultError 
{
	public static int NO_ERROR 	= 0;
	public static int ERROR_NOT_OPEN = -1;
	public static int ERROR_NOT_READ = -2;
	public static int ERROR_NOT_WRITE = -3;
	public static int ERROR_NOT_ALLOCATION = -4;
	public static int ERROR_NOT_RND_READTIME = -5;
	public static int ERROR_NOT_RND_WRITETIME = -6;
	public static int ERROR_NOT_REQ_READTIME = -7;
	public static int ERROR_NOT_REQ_WRITETIME = -8;
	public static int ERROR_UNKNOW = -99;
	
	/* get Error delivered from benchmark	*/
	public static String getError(Context context, int errorId) 
	{
		// Returned when errorId is not in the table, for example NO_ERROR or the -7 and -8 codes.
		String strMsg = "ResultError.getError find failed.";
		// Parallel tables in which arErrorId[i] pairs with arResId[i]; the length check below
		// guards that pairing.
		int[] arErrorId = {
							ERROR_NOT_OPEN,
							ERROR_NOT_READ,
							ERROR_NOT_WRITE,
							ERROR_NOT_ALLOCATION,
							ERROR_NOT_RND_READTIME,
							ERROR_NOT_RND_WRITETIME,
							ERROR_UNKNOW
							};
		int [] arResId = {
				                	R.string.ERROR_NOT_OPEN,
									R.string.ERROR_NOT_READ,
									R.string.ERROR_NOT_WRITE,
									R.string.ERROR_NOT_ALLOCATION,
									R.string.ERROR_NOT_RND_READTIME,
									R.string.ERROR_NOT_RND_WRITETIME,
									R.string.ERROR_UNKNOW
		};
		
		if (arErrorId.length != arResId.length)
		{
			return strMsg;
		}
		
		// Linear search that stops at the first match.
		for (int i = 0; i < arErrorId.length; i++)
		{
			if (arErrorId[i] == errorId)
			{
				strMsg = context.getString(arResId[i]);
				break;
			}
		}
		return strMsg;
	}
}
