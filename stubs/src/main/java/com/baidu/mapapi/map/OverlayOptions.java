/* Stand-in for the Baidu Map SDK (not the real SDK): options from which BaiduMap.addOverlay makes an overlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
