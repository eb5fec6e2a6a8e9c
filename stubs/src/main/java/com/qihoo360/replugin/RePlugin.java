package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

/** Stand-in for the RePlugin host library: no plug-in can be installed or loaded here. */
public class RePlugin {
    public static PluginInfo install(String path) {
        return null;
    }

    public static boolean preload(String pluginName) {
        return false;
    }

    public static boolean preload(PluginInfo pluginInfo) {
        return false;
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return null;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    public static boolean uninstall(String pluginName) {
        return false;
    }
}
