/*
 * Handles a single map point that has one geographic coordinate and at most one pixel position,
 * converting between them through the Map. Building the shape from a GeoPoint, or calling
 * updateShape, stores the coordinate and calls convert to get the pixel point. When the user adds
 * points, only the first is accepted, and it marks the shape complete. makeGeometry turns the
 * pixel point back into a GeoPoint.
 */
package com.torrerio.mapping;

import com.torrerio.data.GeoPoint;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point;
import com.torrerio.data.Point2D;

class PointShape extends Shape{

	public  PointShape(Map map)
	{
		super(map);
	}
	
	public PointShape(GeoPoint GeoPt,Map map){
		super(GeoPt,map);
		mMap = map;
		Point2D pt = new Point2D(GeoPt.getX(),GeoPt.getY());
		
		mGeoPoints.add(pt);
		convert();
	}
	
	
	@Override
	public void onDrawShape() {		
		if(mPoints.size() > 0){		
			mCanvas.drawPoint(mPoints.get(0).getX(), mPoints.get(0).getY(), mPaint);
		}
	}

	@Override
	protected void convert() {
		mPoints.clear();
		if(mGeoPoints.getCount()>0)
		{
			Point2D ptGeo = mGeoPoints.getItem(0);
			Point pt = mMap.mapToPixel(ptGeo);		
			mPoints.add(pt);
		}		
		// Keeps the single part length at 0 or 1 to match mPoints. This needs mParts to already
		// have an entry at index 0.
		mParts.set(0, mPoints.size());
	}

	@Override
	public Geometry makeGeometry() {
		
		if(!mPoints.isEmpty()){
			
			// Overwrites the stored coordinates with the conversion of the current pixel point, so
			// an edited position carries back into the geometry.
			mGeoPoints = mMap.convertToMapPoint(mPoints);
			return new GeoPoint(mGeoPoints.getItem(0));
		}
		
		return null;
	}
	
	@Override
	public void addPoint(Point pt){
		
		// Once one point exists, further adds are ignored, so the shape never grows beyond a
		// single point.
		if(mPoints.size() >= 1)
			return;
		
		super.addPoint(pt);
		
		if(mPoints.size() == 1)
			isShapeComplete = true;
		
	}
	
	@Override
	public void addPoint(Point pt,int index){
		if(mPoints.size() >= 1)
			return;
		
		super.addPoint(pt,index);
		if(mPoints.size() == 1)
			isShapeComplete = true;
	}
	
	@Override
	public boolean updatePoint(Point pt){
		
		// Updates are skipped only when more than one point exists; with zero or one point they go
		// to Shape.
		if(mPoints.size() > 1)
			return true;
			
		return super.updatePoint(pt);
	}	
	
	@Override
	public boolean updatePoint(Point pt,int index){
		
		if(mPoints.size() > 1)
			return true;
			
		return super.updatePoint(pt,index);		
	}
	
	@Override
	public boolean updateShape(Geometry geo){
		if(geo == null)
			return false;
		
		if(! (geo instanceof GeoPoint))
			return false;
		
		GeoPoint GeoPt = (GeoPoint)geo;
		Point2D pt = new Point2D(GeoPt.getX(),GeoPt.getY());
		
		mGeoPoints.clear();
		mGeoPoints.add(pt);
		convert();
		
		// The coordinates were copied into a new Point2D above, so the passed geometry is disposed
		// and the caller must not use it afterwards.
		geo.dispose();
		
		return true;
 	}
	
}
