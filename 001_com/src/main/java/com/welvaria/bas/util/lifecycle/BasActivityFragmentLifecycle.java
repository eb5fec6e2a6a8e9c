/*
 * Keeps a set of lifecycle listeners and passes each lifecycle event on to all of them. The helper
 * fragments call its package-private event methods and hand it out only as a BasLifecycle, so
 * callers can register listeners but not fire events. The set is backed by a WeakHashMap, so a
 * listener that nothing else still references can drop out without being removed.
 */
package com.welvaria.bas.util.lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

//Activity或者Fragment的生命周期的关联类
public class BasActivityFragmentLifecycle implements BasLifecycle {

    //集合LifecycleListener类用来存放
    private final Set<BasLifecycleListener> lifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<BasLifecycleListener, java.lang.Boolean>());

    @Override
    public void addListener(BasLifecycleListener listener) {
        // Adding the same listener twice keeps one entry because this is a set, and callbacks
        // follow the WeakHashMap's iteration order, not the order of registration.
        lifecycleListeners.add(listener);
    }


    //onStart 生命周期对应的方法，回调所有的LifecycleListener的onStart方法
    void onStart() {
        // Iterating a copy lets a listener register others during its callback without a
        // ConcurrentModificationException, but a listener added mid-loop is first called on the
        // next event.
        for (BasLifecycleListener lifecycleListener : getSnapshot(lifecycleListeners)) {
            lifecycleListener.onStart();
        }
    }

    //onStop 生命周期对应的方法，回调所有的LifecycleListener的onStop方法
    void onStop() {
        for (BasLifecycleListener lifecycleListener : getSnapshot(lifecycleListeners)) {
            lifecycleListener.onStop();
        }
    }

    //onDestroy 生命周期对应的方法，回调所有的LifecycleListener的onDestroy方法
    void onDestroy() {
        for (BasLifecycleListener lifecycleListener : getSnapshot(lifecycleListeners)) {
            lifecycleListener.onDestroy();
        }
    }

    void onPause(){
        for (BasLifecycleListener lifecycleListener : getSnapshot(lifecycleListeners)) {
            lifecycleListener.onPause();
        }
    }

    void onResume(){
        for (BasLifecycleListener lifecycleListener : getSnapshot(lifecycleListeners)) {
            lifecycleListener.onResume();
        }
    }

    // 复制一份监听集合，回调过程中可安全增删监听
    private <T> List<T> getSnapshot(Collection<T> other) {
        // The copy also holds strong references while the loop runs, so no listener is collected
        // halfway through one event.
        List<T> result = new ArrayList<T>(other.size());
        result.addAll(other);
        return result;
    }
}
