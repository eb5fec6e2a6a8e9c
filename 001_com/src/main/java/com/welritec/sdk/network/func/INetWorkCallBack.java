/*
 * A single callback that receives the network state as a boolean.
 */
package com.welritec.sdk.network.func;

public interface INetWorkCallBack {
    //参数代表是否联网
    		public void NetWorkChannge(boolean isConnect);
}
