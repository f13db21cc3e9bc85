package com.torrerio.mapping;

import android.content.Context;
import android.graphics.Canvas;

import com.torrerio.navi.Navigation3;

/**
 * <p>
 * 导航对象，负责引导路径的显示
 * </p>
 * 
 */
class InternalNavigation3 extends Navigation3 {
	
	/**
	 * Forwards the handles to Navigation3's factory unchanged.
	 */
	public static Navigation3 createInstance(long handle, Context context, long mapControlHandle) {
		return Navigation3.createInstance(handle,context, mapControlHandle);
	}


	/**
	 * The canvas and mapAngle are passed through untouched; Navigation3 does all drawing.
	 */
	protected static void onDraw(Navigation3 navigation,
			Canvas canvas, double mapAngle) {
		Navigation3.onDraw(navigation, canvas, mapAngle);
	}
}
