/*
 * Turns a handle into a FieldInfo by delegating to FieldInfo.createInstance.
 */
package com.torrerio.mapping;

import com.torrerio.data.FieldInfo;

class InternalFiledInfo extends FieldInfo {
    private InternalFiledInfo() {

    }

    public final static FieldInfo createInstance(long handle) {
        return  FieldInfo.createInstance(handle);
    }
}
