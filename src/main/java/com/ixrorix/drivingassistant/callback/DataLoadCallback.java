/*
 * Hands loaded fields and a list of items back in one call.
 */
package com.ixrorix.drivingassistant.callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加载数据回调interface
 * */
public interface DataLoadCallback {
	void onDataLoaded(HashMap fields, ArrayList items);
}
