/*
 * Draws a circle on the map from two screen points: the first is the centre and the second is a
 * point on the rim. Points arrive through addPoint, at most two, and the second one completes the
 * shape. onDrawShape draws a dot for one point, or a circle whose pixel radius is the distance
 * between the two. A circle built from a GeoCircle goes the other way: convert maps its centre and
 * radius to pixels and makes a rim point to the right. makeGeometry turns the pixel points back
 * into a GeoCircle.
 */
package com.torrerio.mapping;

import com.torrerio.data.GeoCircle;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;

class CircleShape extends Shape {

    private Point2D ptGeoCenter; //地理坐标（地图坐标）
    private Point ptCenter;//像素坐标
    private double geoRadius = 0.0;//地图坐标（地图坐标）
    private double radius = 0.0;//像素坐标
    public CircleShape(Map map){
        super(map);
    }

    /**
     * Calling convert at once gives the shape its two pixel points, so it can be drawn without any
     * addPoint calls.
     */
    public CircleShape(GeoCircle geoCircle, Map map) {
        super(map);
        ptGeoCenter = geoCircle.getCenter();
        geoRadius = geoCircle.getRadius();
        convert();
    }

    @Override
    public void addPoint(Point pt) {
        // A third point is ignored, so index 0 stays the centre and index 1 stays the rim.
        if(mPoints.size() >= 2)
            return;

        super.addPoint(pt);
        if(mPoints.size() == 2){
            isShapeComplete = true;
        }
    }

    @Override
    public void addPoint(Point pt, int index) {
        if (mPoints.size() >= 2)
            return;
        super.addPoint(pt, index);
        if (mPoints.size() == 2) {
            isShapeComplete = true;
        }
    }

    @Override
    public boolean updatePoint(Point pt) {
        if (mPoints.size() > 2)
            return true;
        return super.updatePoint(pt);
    }

    @Override
    public boolean updatePoint(Point pt, int index) {
        if (mPoints.size() > 2)
            return true;
        return super.updatePoint(pt, index);
    }

    @Override
    public void onDrawShape() {
        if (mPoints.isEmpty()){
            return;
        }

        ptCenter = mPoints.get(0);

        int x0 = ptCenter.getX();
        int y0 = ptCenter.getY();
        if (mPoints.size() == 1) {
            mCanvas.drawPoint(x0, y0, mPaint);
        } else {
            int x1 = mPoints.get(1).getX();
            int y1 = mPoints.get(1).getY();
            // This is the pixel distance; for example, centre (10, 10) and rim (13, 14) give
            // sqrt(9 + 16) = 5.
            radius = Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));

            mCanvas.drawCircle(x0, y0, (float) radius, mPaint);
        }
    }

    @Override
    protected void convert() {
        ptCenter = mMap.mapToPixel(ptGeoCenter);//将地理坐标转换为像素坐标
        radius = mMap.convertToPiexlLength(geoRadius);//将地图上的米转换为像素
        // The center and a rim point to its right are what onDrawShape draws; mGeoPoints and
        // mParts follow them.
        mPoints.clear();
        mPoints.add(ptCenter);
        // The radius is cut to whole pixels here, so a radius of 12.7 puts the rim 12 pixels to
        // the right.
        mPoints.add(new Point(ptCenter.getX() + (int) radius, ptCenter.getY()));
        mGeoPoints = mMap.convertToMapPoint(mPoints);
        mParts.set(0, mPoints.size());
    }

    @Override
    public Geometry makeGeometry() {
        if(mPoints.size() >= 2){
            Point2Ds pt2ds = mMap.convertToMapPoint(mPoints);
            Point2D center = pt2ds.getItem(0);
            Point2D rim = pt2ds.getItem(1);
            double dx = center.getX() - rim.getX();
            double dy = center.getY() - rim.getY();
            double radius = Math.sqrt(dx * dx + dy * dy);

            //如果半径为0，就不要生成几何对象了
            if(radius > 0){
                return new GeoCircle(center,radius);
            }
        }
        return null;
    }

    @Override
    public boolean updateShape(Geometry geo) {
        return false;
    }
}
