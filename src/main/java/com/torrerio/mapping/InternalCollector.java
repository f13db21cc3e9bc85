/*
 * Lets this package create Collector objects: createInstance passes its handle, context and map
 * control handle straight to Collector.createInstance.
 */
package com.torrerio.mapping;

import android.content.Context;

import com.torrerio.mapping.collector.Collector;

/**
 * <p>
 * 采集器
 * </p>
 * 
 */
class InternalCollector extends Collector {

        public InternalCollector(Context context,MapView mapview) {
                super(context);
	}

	public static Collector createInstance(long handle, Context context,long mapControlHandle) {
		return Collector.createInstance(handle, context,mapControlHandle);
	}
}
