/*
 * Loads bitmaps from the app's assets under res/ and caches them by name in a static map, so each
 * asset is decoded at most once per process.
 */
package com.torrerio.mapping;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

class UIResource {
	private static  java.util.Map<String, Bitmap> mBmpRes=new HashMap<String, Bitmap>();
	private static String mPathHead="res/";
	private static boolean loadRes(Context context,String name){
		AssetManager assetMgr=context.getAssets();
		InputStream is;
		try {
			is = assetMgr.open(mPathHead+name);
			Bitmap bmp=BitmapFactory.decodeStream(is);
			is.close();
			// If decodeStream cannot decode the asset, null is cached under the name and is later
			// returned straight from the map.
			mBmpRes.put(name, bmp);
			return true;
		} catch (IOException e) {

			//不存在的文件
			return false;
		}
	}
	public static Bitmap getBmpRes(Context context, String name) {
		if (mBmpRes.containsKey(name)) {
			return mBmpRes.get(name);
		}
		// A missing asset returns null and is not cached, so it is looked up again on every call;
		// after a load, the recursive call is answered from the cache.
		if(!loadRes(context, name))
			return null;
		return getBmpRes(context, name);
	}
	
}
