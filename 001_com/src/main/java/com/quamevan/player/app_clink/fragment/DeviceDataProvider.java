/*
 * Keeps an ordered list of UPnP devices in which each device appears once, identified by its UDN
 * and compared without regard to case. Add and remove first look up the UDN and only change the
 * list when that lookup allows it. One ReentrantLock guards adding, removing, clearing, counting
 * and indexed reads, so list positions can be used as adapter rows.
 */
package com.quamevan.player.app_clink.fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.cybergarage.upnp.Device;

public class DeviceDataProvider {

    /**
     * List order is insertion order, and indexes into it are the row positions the adapter uses.
     */
    private List<Device> mDatas = new ArrayList<Device>();
    private Lock lockTask;

    public DeviceDataProvider() {
        super();
        lockTask = new ReentrantLock();
    }

    /**
     * Returns true only when no device with the same UDN is already in the list.
     */
    public boolean addDevice(Device mdev) {
        lockTask.lock();
        boolean added = false;
        try {
            if (findDevice(mdev) < 0) {
                mDatas.add(mdev);
                added = true;
            }
        } catch (Throwable t) {
        }

        lockTask.unlock();
        return added;
    }

    /**
     * Linear UDN search returning the index or -1; it takes no lock itself, so addDevice and
     * removeDevice call it while holding theirs.
     */
    public int findDevice(Device mDev) {
        String udn = mDev.getUDN();

        int i = 0;
        while (i < mDatas.size()) {
            if (mDatas.get(i).getUDN().equalsIgnoreCase(udn)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public void clear() {
        lockTask.lock();
        try {
            mDatas.clear();
        } finally {
            lockTask.unlock();
        }
    }

    public boolean removeDevice(Device mDev) {
        lockTask.lock();
        boolean removed = false;
        try {
            int pos = this.findDevice(mDev);
            if (pos > -1) {
                mDatas.remove(pos);
                removed = true;
            }
        } catch (Throwable t) {
        }

        lockTask.unlock();

        return removed;
    }

    /**
     * If an exception is thrown, the lock is released and 0 is returned.
     */
    public int getCount() {
        lockTask.lock();
        int size;
        try {
            size = mDatas.size();
        } catch (Throwable t) {
            lockTask.unlock();
            return 0;
        }
        lockTask.unlock();

        return size;

    }

    public Device getData(int index) {
        lockTask.lock();
        Device device;
        try {
            // An index out of range returns null instead of throwing.
            if ((index >= 0) && (index < mDatas.size())) {
                device = mDatas.get(index);
            } else {
                device = null;
            }

        } catch (Throwable t) {
            lockTask.unlock();
            return null;
        }
        lockTask.unlock();

        return device;
    }

}
