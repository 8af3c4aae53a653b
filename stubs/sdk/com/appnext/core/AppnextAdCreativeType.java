// Stand-in for Appnext's AppnextAdCreativeType (only named, never given out here).
package com.appnext.core;

public enum AppnextAdCreativeType {
}
