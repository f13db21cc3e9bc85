/*
 * Draws a line segment with two points on the map. Points are added up to two, and the second one
 * marks the shape complete. One point is drawn as a dot and two as a line. convert rebuilds the
 * pixel points from the stored map points, and makeGeometry converts the pixel points to map
 * coordinates, stores them and wraps them in a GeoLine.
 */
package com.torrerio.mapping;

import com.torrerio.data.GeoLine;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point;

class LineShape extends Shape {

    public LineShape(Map map) {
        super(map);
    }

    public LineShape(Point[] pts, Map map) {
        super(pts, map);

    }

    @Override
    public void onDrawShape() {
        int count = mPoints.size();
        if (count <= 0)
            return;
        if (count == 1) {
            mCanvas.drawPoint(mPoints.get(0).getX(), mPoints.get(0).getY(),
                    mPaint);
        } else {
            // Only the first two points are drawn.
            mCanvas.drawLine(mPoints.get(0).getX(), mPoints.get(0).getY(),
                    mPoints.get(1).getX(), mPoints.get(1).getY(), mPaint);
        }
    }

    @Override
    public void addPoint(Point pt) {
        // A third point is dropped without notice, so a completed line keeps its two end points.
        if (mPoints.size() >= 2) {
            return;
        }

        super.addPoint(pt);
        if (mPoints.size() == 2) {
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
    protected void convert() {

        // When there are no stored map points, the pixel points are left as they are, so a line
        // still being drawn is not emptied.
        if (mGeoPoints.getCount() > 0) {
            this.mPoints = mMap.convertToPiexl(mGeoPoints);
        }

    }

    @Override
    public Geometry makeGeometry() {

        if (mPoints.size() >= 2) {
            // Storing the converted points in mGeoPoints lets a later convert place the line again
            // in pixels.
            mGeoPoints = mMap.convertToMapPoint(mPoints);

            return new GeoLine(mGeoPoints);
        }
        return null;
    }

    @Override
    public boolean updateShape(Geometry geo) {
        return false;
    }

}
