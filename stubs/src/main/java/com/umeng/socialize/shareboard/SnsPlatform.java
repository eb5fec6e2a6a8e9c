package com.umeng.socialize.shareboard;

/** Stand-in for Umeng share's share-board entry. */
public class SnsPlatform {
}
