package com.torrerio.data;

import java.util.ArrayList;

/**
 * <p>
 * 地图集合。
 * </p>
 * The names of the maps stored in a workspace. A new workspace has none.
 */
public class Maps {

	private final ArrayList<String> names = new ArrayList<String>();

	Maps() {
	}

	public String get(int index) {
		return names.get(index);
	}

	/**
	 * The index of the map of that name, -1 when there is none.
	 */
	public int indexOf(String name) {
		return names.indexOf(name);
	}
}
