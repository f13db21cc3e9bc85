/*
 * Handles an axis-aligned rectangle given by two opposite corner points. When the user adds
 * points, two are accepted and the second marks the shape complete. Drawing turns the two pixel
 * corners into a Rect. makeGeometry converts the corners to map coordinates and builds a
 * four-vertex GeoRegion. updateShape always returns false, so the rectangle cannot be replaced
 * from a geometry.
 */
package com.torrerio.mapping;

import android.graphics.Rect;

import com.torrerio.data.GeoRegion;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;

class RectShape extends Shape {

	double width, height, angle;
	private Point ptCenter;
	private Point2D ptGeoCenter;
	double geoWidth,geoHeight;
	public RectShape(Map map)
	{
		super(map);
	}
	
	public RectShape(GeoRegion rect,Map map)
	{
		super(rect,map);
		convert();
	}
	public RectShape(Point[] pts,Map map){
		super(pts,map);
	}
	
	@Override
	public void addPoint(Point pt){
		// A third or later point is ignored, so the rectangle is always fixed by its first two
		// points.
		if(mPoints.size() >= 2)
			return;
		super.addPoint(pt);
		
		if(mPoints.size() == 2)
			isShapeComplete = true;
	}
	
	@Override
	public void addPoint(Point pt,int index){
		
		if(mPoints.size() >= 2)
			return;
		
		super.addPoint(pt,index);
		if(mPoints.size() == 2)
			isShapeComplete = true;
	}
	
	@Override
	public boolean updatePoint(Point pt){
		
		// Updates are skipped only when more than two points exist, which the add guards prevent.
		if(mPoints.size() > 2)
			return true;
			
		return super.updatePoint(pt);
	}	
	
	
	@Override
	public boolean updatePoint(Point pt,int index){
		
		if(mPoints.size() > 2)
			return true;
			
		return super.updatePoint(pt,index);		
	}	
	
	@Override
	public void onDrawShape() {
		
		int count = mPoints.size();
		
		
		if(count <= 0){
			return;
		}
		
		if(count == 1){
			
			mCanvas.drawPoint(mPoints.get(0).getX(), mPoints.get(0).getY(), mPaint);
			 
		}else {			
			// the first two points are opposite corners of the rectangle
			int x0 = mPoints.get(0).getX();
			int x1 = mPoints.get(1).getX();
			int y0 = mPoints.get(0).getY();
			int y1 = mPoints.get(1).getY();
			// Rect takes left, top, right and bottom in that order, so the first point is used as
			// the top-left corner and the second as the bottom-right.
			Rect rect=new Rect(x0,y0,x1,y1);
			mCanvas.drawRect(rect,mPaint);	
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
		if(mPoints.size() >= 2){
			mGeoPoints = mMap.convertToMapPoint(mPoints);
			
			Point2D pt1 = mGeoPoints.getItem(0);
			Point2D pt2 = mGeoPoints.getItem(1);
			Point2Ds pts = new Point2Ds();
			pts.add(pt1);
			// The vertices run around the rectangle: with corners (0,0) and (10,5), the order is
			// (0,0), (10,0), (10,5), (0,5).
			pts.add(new Point2D(pt2.getX(),pt1.getY()));
			pts.add(pt2);
			pts.add(new Point2D(pt1.getX(),pt2.getY()));
			
			return new GeoRegion(pts);
		}		
		return null;
	}
	
	@Override
	public boolean updateShape(Geometry geo){
		
		return false;
		
	}
}
