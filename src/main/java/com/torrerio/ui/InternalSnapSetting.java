/*
 * Gives this package access to SnapSetting handle operations: createInstance delegates to
 * SnapSetting.creatInstance, and clearHandle forwards to SnapSetting.clearHandle.
 */
package com.torrerio.ui;

import com.torrerio.mapping.SnapSetting;

/**
 * <p>
 * 捕捉的设置参数
 * </p>
 * 
 */
class InternalSnapSetting extends SnapSetting {

	private InternalSnapSetting() {
	}

	/**
	 * 创建对象
	 */
	public final static SnapSetting createInstance(long handle) {
		
        return SnapSetting.creatInstance(handle);
	}

	/**
	 * 释放对象
	 * 
	 * @param snapSetting 所要释放的对象
	 */

	public final static void clearHandle(SnapSetting snapSetting) {
	    SnapSetting.clearHandle(snapSetting);
	}
}
