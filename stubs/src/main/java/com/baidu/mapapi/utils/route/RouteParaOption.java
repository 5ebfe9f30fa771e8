/* Stand-in for the Baidu Map SDK (not the real SDK): parameters of a route request. */
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {

	public enum EBusStrategyType {
		bus_time_first, bus_transfer_little, bus_walk_little, bus_no_subway, bus_recommend_way
	}

	LatLng startPoint;
	LatLng endPoint;
	EBusStrategyType busStrategyType;

	public RouteParaOption startPoint(LatLng point) {
		this.startPoint = point;
		return this;
	}

	public RouteParaOption endPoint(LatLng point) {
		this.endPoint = point;
		return this;
	}

	public RouteParaOption busStrategyType(EBusStrategyType type) {
		this.busStrategyType = type;
		return this;
	}
}
