package com.torrerio.mapping;

import android.content.Context;
import android.graphics.Canvas;

import com.torrerio.navi.Navigation2;

/**
 * <p>
 * 导航对象，负责引导路径的显示
 * </p>
 * 
 */
class InternalNavigation2 extends Navigation2 {
	
	/**
	 * Forwards the handles to Navigation2's factory unchanged.
	 */
	public static Navigation2 createInstance(long handle, Context context, long mapControlHandle) {
		return Navigation2.createInstance(handle,context,mapControlHandle);
	}


	/**
	 * The canvas and mapAngle are passed through untouched; Navigation2 does all drawing.
	 */
	protected static void onDraw(Navigation2 navigation,
			Canvas canvas, double mapAngle) {
		Navigation2.onDraw(navigation, canvas, mapAngle);
	}
}
