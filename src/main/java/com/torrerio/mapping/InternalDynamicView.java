/*
 * Gives this package access to static DynamicView operations. Multi-touch handling and attaching a
 * map control or a map view are passed to DynamicView unchanged.
 */
package com.torrerio.mapping;

import android.content.Context;
import android.view.MotionEvent;

import com.torrerio.mapping.dyn.DynamicView;

class InternalDynamicView extends DynamicView {
	private InternalDynamicView(Context context) {
		super(context);
	}

	public static DynamicView createDynamicView(Map map, Context context,
			MapController.MapUIState uistate) {

	    return null ;
	}

	/**
	 * Returns whatever DynamicView.onMultiTouch reports for the event.
	 */
	public static boolean onMultiTouch(DynamicView dyn, MotionEvent event) {

		  return DynamicView.onMultiTouch(dyn,event);
	}

	public static void addMapControl(DynamicView dyn, MapControl mapControl) {

		    DynamicView.addMapControl(dyn,mapControl);
	}


	public static void addMapView(DynamicView dyn, MapView mapView) {

		    DynamicView.addMapView(dyn,mapView);
	}

}
