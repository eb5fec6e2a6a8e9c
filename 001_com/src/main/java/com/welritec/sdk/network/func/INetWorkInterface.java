/*
 * Pairs starting network listening with unregistering its receiver afterwards.
 */
package com.welritec.sdk.network.func;

public interface INetWorkInterface {
	public void initNetWorkLinstener();

	public void unRegisterReceiver();
}
