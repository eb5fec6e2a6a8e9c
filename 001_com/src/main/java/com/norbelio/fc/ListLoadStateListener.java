/*
 * Callback receiving the initial, raw-typed list of loaded data.
 */
package com.norbelio.fc;

import java.util.List;

public interface ListLoadStateListener {

    void onDataInitialized(List data);
}
