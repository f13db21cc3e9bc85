/*
 * Handles a multi-part region, or polygon. Building from a GeoRegion, or calling updateShape,
 * flattens the parts into mGeoPoints and records their lengths in mParts, then converts them to
 * pixels. Drawing depends on the total point count: one point is a dot, two are a line, and three
 * or more become one closed path per part. makeGeometry needs at least three pixel points and
 * rebuilds the region with one part per mParts entry.
 */
package com.torrerio.mapping;

import android.graphics.Path;

import com.torrerio.data.GeoRegion;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point;
import com.torrerio.data.Point2Ds;

class PolygonShape extends Shape{
	
	public PolygonShape(Map map){
		super(map);
	}	
	
	public PolygonShape(GeoRegion geo,Map map)
	{
		super(geo,map);
		
		int count = geo.getPartCount();
		mParts.clear();
		
		for(int i=0; i < count; i++){
			Point2Ds part = geo.getPart(i);
			int partLenth = part.getCount();
			
			for(int j=0; j < partLenth; j++){
				// The int cast truncates, e.g. 12.9 becomes 12. convert below overwrites mPoints
				// whenever any point was added, so these values last only until then.
				Point pt = new Point((int)part.getItem(j).getX(),(int)part.getItem(j).getY());
				mPoints.add(pt);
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
		return super.removePoint();
	}
	
	@Override
	public void addPoint(Point pt,int index){
		super.addPoint(pt,index);
	}
	
	@Override
	public boolean removePoint(int index){
		return super.removePoint(index);
	}
	
	public PolygonShape(Point[] pts,Map map){
		super(pts,map);
	}
	
	@Override
	public void onDrawShape() {
		
		int count = mPoints.size();
		
		if(count <= 0){
			
			
			return;
		}
		
		// These counts are totals over all parts, so two one-point parts also take the line
		// branch.
		if(count == 1){
			
			mCanvas.drawPoint(mPoints.get(0).getX(), mPoints.get(0).getY(), mPaint);
			 
		}else if(count == 2){
			mCanvas.drawLine(mPoints.get(0).getX(), mPoints.get(0).getY(), mPoints.get(1).getX(), mPoints.get(1).getY(), mPaint);
		}else{
			Path path = new Path();
			
			int nPartCount = mParts.size();
			int nPtIndex = 0;
			
			for(int i = 0; i < nPartCount; i++){
				
				path.moveTo(mPoints.get(nPtIndex).getX(), mPoints.get(nPtIndex).getY());
				
				int nPart = mParts.get(i);
				
				for(int j = 1; j < nPart; j++){	
					nPtIndex++;
					path.lineTo(mPoints.get(nPtIndex).getX(),mPoints.get(nPtIndex).getY());
				}
				nPtIndex++;
				// Closing joins the part's last point back to its first. The path is shared and
				// never reset, so later drawPath calls repeat earlier parts.
				path.close();
				mCanvas.drawPath(path, mPaint);			
			}
			
		}
	}

	@Override
	protected void convert() {
	     
		if(mGeoPoints.getCount() > 0){
			mPoints = mMap.convertToPiexl(mGeoPoints);			
		}
		
	}

	@Override
	public Geometry makeGeometry() {
		
		// A region needs three vertices; with two points this returns null.
		if(mPoints.size() >= 3){
			mGeoPoints = mMap.convertToMapPoint(mPoints);
			GeoRegion geoRegion = new GeoRegion();
			// One region part per entry of mParts, taken from the points in order.
			int nPtIndex = 0;
			for(int i = 0; i < mParts.size(); i++){
				Point2Ds part = new Point2Ds();
				// Takes points in order, so with mParts [4, 3], items 0–3 form the first part and
				// items 4–6 the second.
				for(int j = 0; j < mParts.get(i); j++){
					part.add(mGeoPoints.getItem(nPtIndex++));
				}
				geoRegion.addPart(part);
			}
			return geoRegion;
		}
		
		return null;
	}

	@Override
	public boolean updateShape(Geometry geo) {
		
		if(geo == null)
			return false;
		
		if(! (geo instanceof GeoRegion))
			return false;
			
		// Keeps a reference to the given region without disposing it.
		mGeo = geo;
		mGeoPoints.clear();
		mPoints.clear();
		mParts.clear();
		
		GeoRegion geoRegion = (GeoRegion)geo;
		
		int count = geoRegion.getPartCount();
		
		for(int i=0; i < count; i++){
			
			Point2Ds part = geoRegion.getPart(i);
			int partLenth = part.getCount();
			
			for(int j=0; j < partLenth; j++){
				Point pt = new Point((int)part.getItem(j).getX(),(int)part.getItem(j).getY());
				mPoints.add(pt);
				mGeoPoints.add(part.getItem(j));		
			}
			
			mParts.add(partLenth);
		}
		
		convert();
		
 		return true;
	}
}
