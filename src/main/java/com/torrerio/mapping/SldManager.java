/*
 * Holds one native handle that getInstance creates on first use through the private constructor,
 * and passes it to native code in addLayer together with a layers handle, a file path and a
 * datasource handle.
 */
package com.torrerio.mapping;

import com.torrerio.data.Datasource;

import java.io.File;

class SldManager {
    static SldManager mSldLayer = null;
    protected long mHandle = 0;
    long getHandle() {
        return mHandle;
    }
    
    public static SldManager getInstance(){
        if(mSldLayer == null){
            mSldLayer = new SldManager();
        }
        return mSldLayer;
    }
    
    private SldManager() {
        mHandle = SldManagerNative.jni_GetSldLayer();       
    }
    
    public void addLayer(Layers layers, Datasource datasource, String strSLDFilePath) {
        if (layers == null) {
            return;
        }
        if (datasource == null) {
            return;
        }
        File file = new File(strSLDFilePath);
        // Null layers, a null datasource or a path that is not an existing regular file return
        // quietly with no native call; a null path throws NullPointerException from File.
        if (!file.exists() || !file.isFile()) {         
            return;
        }
        SldManagerNative.jni_AddDataset(getHandle(), layers.getHandle(), strSLDFilePath,
                datasource.getHandle());
        layers.reset();
    }
}
