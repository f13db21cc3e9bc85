/*
 * Lets this package create a Navigation from a handle and context, and query isPanOnGuideInside,
 * by forwarding both calls to Navigation.
 */
package com.torrerio.mapping;

import android.content.Context;

import com.torrerio.navi.Navigation;

/**
 * <p>
 * 导航对象，负责引导路径的显示
 * </p>
 * 
 */
class InternalNavigation extends Navigation {

	public static Navigation createInstance(long handle, Context context) {
		return Navigation.createInstance(handle, context);
	}

	protected static boolean isPanOnGuideInside(Navigation navigation) {
		return Navigation.isPanOnGuideInside(navigation);
	}
}
