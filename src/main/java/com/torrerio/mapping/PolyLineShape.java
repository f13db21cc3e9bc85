/*
 * Handles a multi-part line. The GeoLine constructor and updateShape flatten every part's
 * geographic points into mGeoPoints and record each part's length in mParts, then call convert to
 * get pixels. onDrawShape walks mPoints part by part using those lengths. makeGeometry converts
 * the pixels back into a GeoLine. Adding and removing points go to Shape; removePoint also logs
 * the point count before and after.
 */
package com.torrerio.mapping;

import android.graphics.Path;
import android.util.Log;

import com.torrerio.data.GeoLine;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point;
import com.torrerio.data.Point2Ds;

class PolyLineShape extends Shape{
	
	public PolyLineShape(Map map){
		super(map);
	}
	
	public PolyLineShape(GeoLine line,Map map){
		
		super(line,map);
		// For example, a line with parts of 3 and 2 points gives 5 items in mGeoPoints and mParts
		// [3, 2].
		int count = line.getPartCount();
		mParts.clear();
		
		for(int i=0; i < count; i++){
			Point2Ds part = line.getPart(i);
			int partLenth = part.getCount();
			
			for(int j=0; j < partLenth; j++){
				mGeoPoints.add(part.getItem(j));			
				
			}
			
			mParts.add(partLenth);
		}
		
		
		convert();
	}
	
	@Override
	public void addPoint(Point pt){
		super.addPoint(pt);
	}
	
	@Override
	public boolean  removePoint(){
		Log.e("mPoints.size()",mPoints.size()+" pro1");
		boolean isOK = super.removePoint();
		
		Log.e("mPoints.size()",mPoints.size()+"");
		return isOK;
	}
	
	@Override
	public void addPoint(Point pt,int index){
		super.addPoint(pt,index);
	}
	
	@Override
	public boolean removePoint(int index){
		return super.removePoint(index);
	}
	
	
	public PolyLineShape(Point[] pts,Map map){
		super(pts,map);
	}
	
	@Override
	public void onDrawShape() {
		
		int count = mPoints.size();
		
		if(count <= 0){
			return;
		}
		
		// A lone point is drawn as a dot and still passes through the path loop below.
		if(count == 1){	
			mCanvas.drawPoint(mPoints.get(0).getX(), mPoints.get(0).getY(), mPaint);
		}
		Path path = new Path();
		
		int nPartCount = mParts.size();
		int nPtIndex = 0;
		
		// each part starts at the point following the previous part
		for(int i = 0; i < nPartCount; i++){
			
			path.moveTo(mPoints.get(nPtIndex).getX(), mPoints.get(nPtIndex).getY());
			int nPart = mParts.get(i);
			
			// Trace with mParts [3, 2]: part 0 moves to point 0, draws lines to points 1 and 2,
			// and leaves the index at 3; part 1 moves to 3 and draws a line to 4. The part lengths
			// must not add up to more than mPoints.size().
			for(int j = 1; j < nPart; j++){	
				nPtIndex++;
				path.lineTo(mPoints.get(nPtIndex).getX(),mPoints.get(nPtIndex).getY());
			}
			nPtIndex++;
			
			
			// The same path is never reset, so each drawPath call also draws the earlier parts
			// again.
			mCanvas.drawPath(path, mPaint);			
		}
	}

	@Override
	protected void convert() {
		if(mGeoPoints.getCount() > 0){
			// Replaces mPoints with the list the map returns. With no geographic points, mPoints
			// is left as it was.
			mPoints = mMap.convertToPiexl(mGeoPoints);			
		}
	}

	@Override
	public Geometry makeGeometry() {
		
		
		if(!mPoints.isEmpty()){
			
			mGeoPoints = mMap.convertToMapPoint(mPoints);
			// Built from the flat point list alone; mParts is not passed, so part boundaries are
			// not carried into the GeoLine.
			return new GeoLine(mGeoPoints);
		}
		
		return null;
	}

	@Override
	public boolean updateShape(Geometry geo) {
		
		if(geo == null)
			return false;
		
		if(! (geo instanceof GeoLine))
			return false;
			
		// Keeps a reference to the given geometry; unlike PointShape, it is not disposed here.
		mGeo = geo;
		mGeoPoints.clear();
		mPoints.clear();
		mParts.clear();
		
		GeoLine line = (GeoLine)geo;
		
		int count = line.getPartCount();
		
		for(int i=0; i < count; i++){
			
			Point2Ds part = line.getPart(i);
			int partLenth = part.getCount();
			
			for(int j=0; j < partLenth; j++){
				
				mGeoPoints.add(part.getItem(j));			
			}
			
			mParts.add(partLenth);
		}
		
		convert();
		
 		return true;
	}
}
