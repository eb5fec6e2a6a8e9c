package com.qihoo360.replugin.model;

/** Stand-in for RePlugin's description of an installed plug-in. */
public class PluginInfo {
}
