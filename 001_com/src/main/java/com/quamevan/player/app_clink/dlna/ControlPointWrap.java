/*
 * Wraps one shared UPnP ControlPoint that discovers devices, stores every found device in
 * DLNAContainer, and broadcasts MediaRenderer additions and removals on the default EventBus as
 * DeviceEvent codes 1601 and 1602. Callers start() and then search(); readContainerData() replays
 * add events for devices already held. startPlay() lets renderers fetch a local file by launching
 * a SimpleWebServer rooted at the file's directory on a free port. The server binds to the first
 * non-loopback IPv4 address, and startPlay returns the file's HTTP URL. That address is cached in
 * static state shared by all calls.
 */
package com.quamevan.player.app_clink.dlna;

import com.quamevan.player.app_clink.comm.DeviceEvent;
import com.quamevan.player.app_clink.comm.SysFreePort;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;

import fi.iki.elonen.SimpleWebServer;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.NotifyListener;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.event.EventListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.greenrobot.eventbus.EventBus;

public class ControlPointWrap
{
	private ControlPoint mControlPoint = null;
	private SimpleWebServer mWebServer = null;
	private boolean mStarted = false;
	/**
	 * Filled on the first startPlay call; until then getLocalIPAddr returns the empty string.
	 */
	private static String mLocalIPAddr ="";

	private static final String TAG = "ControlPointWrap";
	/**
	 * Eagerly created singleton, so the listeners are registered on the ControlPoint exactly once.
	 */
	private static final ControlPointWrap mControlPointWrap = new ControlPointWrap();
	
	public static ControlPointWrap getInstance(){
		return mControlPointWrap;
	}
	
	private ControlPointWrap()
	{
		mControlPoint = new ControlPoint();
		DeviceChangeListener deviceListener = new DeviceChangeListener()
		{
			@Override
			public void deviceAdded(Device dev)
			{
				LogUtil.d(TAG, "deviceAdded " + dev.getDeviceType() + " " + dev.getFriendlyName());

				// 所有设备都加入容器，只有MediaRenderer才发送事件
				DLNAContainer.getInstance().addDevice(dev);
				// Non-renderer devices stay in the container but raise no event, so subscribers
				// only hear about devices that can play media.
				if (!"urn:schemas-upnp-org:device:MediaRenderer:1".equalsIgnoreCase(dev.getDeviceType())) {
					return;
				}

				postEvent(1601, dev);
			}

			@Override
			public void deviceRemoved(Device dev)
			{
				LogUtil.d(TAG, "deviceRemoved " + dev.getDeviceType() + " " + dev.getFriendlyName());

				// Removed before the type check so the container keeps mirroring every discovered
				// device, not just renderers.
				DLNAContainer.getInstance().removeDevice(dev);
				if (!"urn:schemas-upnp-org:device:MediaRenderer:1".equalsIgnoreCase(dev.getDeviceType())) {
					return;
				}

				postEvent(1602, dev);
			}
		};
		mControlPoint.addDeviceChangeListener(deviceListener);

		NotifyListener notifyListener = new NotifyListener()
		{
			@Override
			public void deviceNotifyReceived(SSDPPacket packet)
			{
			}
		};
        mControlPoint.addNotifyListener(notifyListener);

        EventListener eventListener = new EventListener(){
			@Override
			public void eventNotifyReceived(String s, long l, String s1, String s2)
			{
			}
		};
		mControlPoint.addEventListener(eventListener);

		SearchResponseListener searchResponseListener = new SearchResponseListener()
		{
			@Override
			public void deviceSearchResponseReceived(SSDPPacket packet)
			{
			}
		};
		mControlPoint.addSearchResponseListener(searchResponseListener);
	}

	public void readContainerData()
	{
		// 在后台线程中为容器中已有的设备重新发送添加事件
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				DLNAContainer dlnaContainer = DLNAContainer.getInstance();
				for (int i = 0; i < dlnaContainer.getCount(); i++) {
					Device dev = dlnaContainer.getDevice(i);
					if (null == dev) { continue; }
					postEvent(1601, dev);
				}
			}
		});
		t.start();
	}

	public boolean start(){
		// stop() does not clear this flag, so isStarted reports the result of the last start()
		// call.
		mStarted = mControlPoint.start();
		return mStarted;
	}

	public boolean isStarted(){
		return mStarted;
	}


	/**
	 * 启动设备发现
	 */
	public void search(){
		mControlPoint.search();
	}

	public synchronized boolean stop()
	{
		return mControlPoint.stop();
	}

	public boolean isStartWebServer()
	{
		boolean bAlive = false;
		if(null != mWebServer) {
			bAlive = mWebServer.isAlive();
		}

		return  bAlive;
	}

	public String startPlay(String sPlayUrl)
	{
		// 启动WebServer, 外部进行调用

		stopPlay();

		// The address is resolved once; a null result from getLocalIPAddress is retried on the
		// next call.
		if(mLocalIPAddr == null || mLocalIPAddr.length() <= 0){
			mLocalIPAddr = getLocalIPAddress();
		}

		String host = mLocalIPAddr;
		String playUrl = "";

		// 以文件所在目录作为WebServer根目录
		String wwwRoot = FileUtils.getParentPath(sPlayUrl);
		int port = getFreePort();
		File cfgWWWRoot = new File(wwwRoot);
		try {
			mWebServer = new SimpleWebServer(host, port, cfgWWWRoot, true);
			mWebServer.start();
			String sFileName = FileUtils.getFileName(sPlayUrl);
			sFileName = URLEncoder.encode(sFileName,"UTF-8");
			// Set only after the server starts, so the empty string is returned on IOException.
			playUrl = "http://"+host+":"+port+"/"+sFileName;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return playUrl;
	}

	public static String getLocalIPAddr() {
		return mLocalIPAddr;
	}

	public void stopPlay()
	{
		if(isStartWebServer()){
			if(null != mWebServer) {
				mWebServer.stop();
			}
		}
	}

	private void postEvent(int event, Object obj)
	{
		// Events from readContainerData are posted from its background thread.
		DeviceEvent deviceEvent = new DeviceEvent(event, obj);
		EventBus.getDefault().post(deviceEvent);
	}

	/**
	 * 获取本机IP
	 */
	public static String getLocalIPAddress() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				Enumeration<InetAddress> ias = ni.getInetAddresses();
				while (ias.hasMoreElements()) {
					InetAddress ia = ias.nextElement();

					LogUtil.d("ControlPointWrap->getLocalIPAddress:", ia.getHostAddress().toString());
					// The first non-loopback IPv4 address in enumeration order wins; IPv6
					// addresses are skipped, and null is returned if none exists or enumeration
					// fails.
					if (!ia.isLoopbackAddress() && (ia instanceof Inet4Address)) {
						return ia.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			System.err.print("error");
		}
		return null;
	}

	public static int getFreePort() {
		// The random port between 1024 and 65535 is only a fallback, kept when SysFreePort's
		// lookup throws IOException.
		int rdm = SysFreePort.random(1024, 65535);
		try{
			rdm = SysFreePort.custom().getPortAndFree();
		}catch (IOException e){
			e.printStackTrace();
		}

		return rdm;
	}
}
