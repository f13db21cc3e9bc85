/*
 * Keeps one ControlObject per control handle and drives it from the jni_ entry points, where mouse
 * press, move and release switch on the current action to pan, zoom, select, track a shape, or
 * drag and insert vertices. Before each vetoable step (handle begin and move, modifying, deleting)
 * it passes MapControl a fresh cell from Engine.newCell and cancels the step when Engine.readCell
 * returns true afterwards. Each committed add, vertex change or delete is stored as a list of
 * Change records pushed onto undo, which clears redo. step replays those lists in reverse, and
 * when a deleted record is appended again, renumber rewrites its id in every stored step so later
 * undo and redo still find it.
 */
package com.torrerio.ui;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.GeoLine;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoStyle;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.mapping.Engine;
import com.torrerio.mapping.Layer;
import com.torrerio.mapping.LayerChart;
import com.torrerio.mapping.Layers;
import com.torrerio.mapping.Map;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * Stand-in for the native map engine: the map control. The control object, kept in the handle
 * table, holds the control's map, its tool (action, track, edit and snap state), undo and redo,
 * settings and styles. Mouse and keys run the tool in map coordinates of the map's view; the
 * control draws its map with Engine.drawMap into the buffer it is given, then its own overlay (the
 * tracked shape, the geometry under edit and its handles, the snapped point). Records change
 * through the data module's Recordset.
 */
final class MapControlStandIn {

    private static final int NULL = 0, PAN = 1, ZOOMIN = 2, ZOOMOUT = 3, ZOOMFREE2 = 4, SELECT2 = 5,
            VERTEXEDIT = 6, VERTEXADD = 7, CREATETEXT = 8, ALONG_LINE_TEXT = 9, NORTHARROW = 10,
            MAPSCALE = 11, GEOLEGEND = 12;

    /** The action value that ends the edit of a geometry (right button in vertex edit). */
    private static final int END_EDIT = 100;

    private static final int VERTEX = 1, MIDPOINT = 2;

    private static final int[] SNAP_MODES = { 1, 2, 32, 256 }; // endpoint, point, midpoint, line

    private static final int HANDLE_PIXELS = 6, SNAP_PIXELS = 8, DRAG_PIXELS = 3, MARGIN_STEP = 10;

    private MapControlStandIn() {
    }

    /** The engine's control. */
    static final class ControlObject {
        MapControl control;
        long mapHandle;
        int action;
        int trackMode = 1;
        boolean pressed;
        int pressX, pressY, lastX, lastY;
        /** The map as last drawn, under the overlay. */
        BufferedImage base;
        /** The points taken by the tracking tool, in map units. */
        final ArrayList<double[]> track = new ArrayList<double[]>();
        Geometry tracking;
        Geometry tracked;
        /** The geometry under edit (a copy of the record), its layer, record id and dragged node. */
        Geometry edit;
        long editLayer;
        DatasetVector editDataset;
        int editId;
        int editNode = -1;
        final ArrayList<ArrayList<Change>> undo = new ArrayList<ArrayList<Change>>();
        final ArrayList<ArrayList<Change>> redo = new ArrayList<ArrayList<Change>>();
        final ArrayList<Geometry> clipboard = new ArrayList<Geometry>();
        long activeLayer;
        boolean multiLayerEdit;
        final HashMap<Integer, Boolean> handleTypes = new HashMap<Integer, Boolean>();
        long snapSetting;
        final ArrayList<Snap> snapped = new ArrayList<Snap>();
        GeoStyle trackingStyle, assistantLineStyle, assistantRegionStyle;
        double selectionTolerance;
        int selectMode = 1;
        int pixelTolerance = 1;
        boolean marginPan;
        double marginPanPercent = 0.1;
        int marginX, marginY;
        boolean timer;
        boolean refreshAtTracked = true, refreshInInvalidArea, zoomRefreshFlag = true, delayRequest;
        boolean refreshFlag = true;
        long editHistory, vectorization;
    }

    /** One record changed by an edit: its geometry before and after (null: no record). */
    static final class Change {
        DatasetVector dataset;
        long layer;
        int id;
        Geometry before, after;
    }

    /** A point the pointer snapped to. */
    static final class Snap {
        int layer, part, mode;
        double x, y, distance;
    }

    private static ControlObject control(long handle) {
        return Engine.get(handle, ControlObject.class);
    }

    private static Engine.MapObject map(ControlObject c) {
        return Engine.get(c.mapHandle, Engine.MapObject.class);
    }

    private static long handle(com.torrerio.data.InternalHandle object) {
        return InternalHandle.getHandle(object);
    }

    // ---- life ----

    static long jni_New(MapControl mapControl) {
        ControlObject c = new ControlObject();
        c.control = mapControl;
        c.mapHandle = Engine.newMap();
        Engine.setImageSize(map(c), mapControl.getWidth(), mapControl.getHeight());
        return Engine.put(c);
    }

    static void jni_Reset(long h) {
        ControlObject c = control(h);
        clearTool(c);
        c.action = NULL;
    }

    static void jni_Delete(long h) {
        ControlObject c = control(h);
        clearTool(c);
        for (GeoStyle style : new GeoStyle[] { c.trackingStyle, c.assistantLineStyle, c.assistantRegionStyle }) {
            if (style != null) {
                style.dispose();
            }
        }
        dispose(c.clipboard);
        clearSteps(c.undo);
        clearSteps(c.redo);
        Engine.free(c.snapSetting);
        Engine.free(c.editHistory);
        Engine.free(c.vectorization);
        Engine.free(c.mapHandle);
        Engine.free(h);
    }

    static long jni_GetMap(long h) {
        return control(h).mapHandle;
    }

    static void jni_SetEditEnvironment(long h) {
        ControlObject c = control(h);
        clearTool(c);
        clearSteps(c.undo);
        clearSteps(c.redo);
        c.activeLayer = 0;
    }

    static void jni_ClearEditToolPack(long h) {
        clearTool(control(h));
    }

    /** Drops what the tool holds: track, edit, snap, margin pan. */
    private static void clearTool(ControlObject c) {
        c.pressed = false;
        c.track.clear();
        c.tracking = dispose(c.tracking);
        endEdit(c);
        c.snapped.clear();
        stopMargin(c);
    }

    private static void endEdit(ControlObject c) {
        c.edit = dispose(c.edit);
        c.editNode = -1;
        c.editLayer = 0;
    }

    // ---- drawing ----

    static boolean jni_OnDraw(long h, long img) {
        render(control(h), img, true);
        return true;
    }

    static void jni_RefreshEx(long h, long img, double left, double bottom, double right, double top) {
        render(control(h), img, true);
    }

    static void jni_OnSize(long h, long img) {
        render(control(h), img, true);
        MapControl.mapControlInvalidate(control(h).control);
    }

    static void jni_OnTimer(long h, long img, int timerId) {
        ControlObject c = control(h);
        if (c.marginX != 0 || c.marginY != 0) {
            Engine.MapObject map = map(c);
            double step = MARGIN_STEP * resolution(map);
            pan(map, c.marginX * step, c.marginY * step);
            render(c, img, true);
        }
    }

    static void jni_MapSetRefreshFlag(long h, boolean value) {
        control(h).refreshFlag = value;
    }

    /**
     * Draws the map into the buffer (or, when withMap is false, the map as last drawn), then the
     * control's overlay. The map's view takes the buffer's size.
     */
    private static void render(ControlObject c, long img, boolean withMap) {
        BufferedImage image = (BufferedImage) com.torrerio.data.InternalHandle.getContent(img);
        if (image == null) {
            return;
        }
        Engine.MapObject map = map(c);
        sync(c, img);
        if (withMap || c.base == null || c.base.getWidth() != image.getWidth()
                || c.base.getHeight() != image.getHeight()) {
            Engine.drawMap(map, image);
            c.base = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            copy(image, c.base, 0, 0);
        } else {
            copy(c.base, image, 0, 0);
        }
        Graphics2D g = image.createGraphics();
        if (c.tracking != null) {
            Engine.draw(g, map, c.tracking, Engine.lineColor(handle(c.trackingStyle), Color.red),
                    translucent(Engine.fillColor(handle(c.assistantRegionStyle), Color.pink)));
        }
        if (c.edit != null) {
            Color line = Engine.lineColor(handle(c.assistantLineStyle), Color.magenta);
            g.setStroke(new BasicStroke(2));
            Engine.draw(g, map, c.edit, line, translucent(Engine.fillColor(handle(c.assistantRegionStyle), Color.pink)));
            g.setColor(line);
            ArrayList<double[]> points = vertices(c.edit);
            for (int i = 0; i < points.size() && handleShown(c, VERTEX); i++) {
                double[] p = Engine.mapToPixel(map, points.get(i)[0], points.get(i)[1]);
                g.fillRect((int) p[0] - 3, (int) p[1] - 3, 7, 7);
            }
            for (double[] m : c.action == VERTEXADD && handleShown(c, MIDPOINT) ? midpoints(c.edit) : new ArrayList<double[]>()) {
                double[] p = Engine.mapToPixel(map, m[0], m[1]);
                g.drawOval((int) p[0] - 3, (int) p[1] - 3, 7, 7);
            }
        }
        if (!c.snapped.isEmpty()) {
            double[] p = Engine.mapToPixel(map, c.snapped.get(0).x, c.snapped.get(0).y);
            g.setColor(Color.orange);
            g.drawLine((int) p[0] - 6, (int) p[1], (int) p[0] + 6, (int) p[1]);
            g.drawLine((int) p[0], (int) p[1] - 6, (int) p[0], (int) p[1] + 6);
        }
        g.dispose();
    }

    private static Color translucent(Color color) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), 96);
    }

    /** The map's view takes the size of the buffer. */
    private static void sync(ControlObject c, long img) {
        BufferedImage image = (BufferedImage) com.torrerio.data.InternalHandle.getContent(img);
        if (image != null) {
            Engine.setImageSize(map(c), image.getWidth(), image.getHeight());
        }
    }

    private static void copy(BufferedImage from, BufferedImage to, int x, int y) {
        Graphics2D g = to.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, to.getWidth(), to.getHeight());
        g.drawImage(from, x, y, null);
        g.dispose();
    }

    private static boolean handleShown(ControlObject c, int type) {
        return !Boolean.FALSE.equals(c.handleTypes.get(type));
    }

    static int jni_GetCursorShape(long h) {
        ControlObject c = control(h);
        if (c.timer) {
            int[][] shapes = { { 10, 3, 7 }, { 6, 0, 5 }, { 9, 4, 8 } }; // [x + 1][y + 1]
            return shapes[c.marginX + 1][c.marginY + 1];
        }
        if (!c.snapped.isEmpty()) {
            int mode = c.snapped.get(0).mode;
            return mode == 1 ? 49 : mode == 2 ? 48 : mode == 32 ? 50 : 51;
        }
        switch (c.action) {
        case PAN:
            return c.pressed ? 14 : 13;
        case ZOOMIN:
            return 15;
        case ZOOMOUT:
            return 16;
        case ZOOMFREE2:
            return 12;
        case SELECT2:
            return 17;
        case VERTEXEDIT:
            return 43;
        case VERTEXADD:
            return 40;
        case CREATETEXT:
            return 37;
        case ALONG_LINE_TEXT:
            return 38;
        default:
            return c.action >= NORTHARROW && c.action <= GEOLEGEND ? 29 : 2;
        }
    }

    // ---- the view ----

    private static double resolution(Engine.MapObject map) {
        double[] a = Engine.pixelToMap(map, 0, 0);
        double[] b = Engine.pixelToMap(map, 1, 0);
        return Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static void pan(Engine.MapObject map, double dx, double dy) {
        Rectangle2D b = Engine.viewBounds(map);
        Engine.showBounds(map, new Rectangle2D(b.getLeft() + dx, b.getBottom() + dy, b.getRight() + dx, b.getTop() + dy), 1);
    }

    /** Zooms by a factor (above 1: in) keeping the map point under the pixel where it is. */
    private static void zoom(Engine.MapObject map, double px, double py, double factor) {
        double[] p = Engine.pixelToMap(map, px, py);
        Rectangle2D b = Engine.viewBounds(map);
        Engine.showBounds(map, new Rectangle2D(p[0] + (b.getLeft() - p[0]) / factor, p[1] + (b.getBottom() - p[1]) / factor,
                p[0] + (b.getRight() - p[0]) / factor, p[1] + (b.getTop() - p[1]) / factor), 1);
    }

    /** Centres the view on the pixel and zooms by a factor. */
    private static void zoomAt(Engine.MapObject map, int px, int py, double factor) {
        double[] p = Engine.pixelToMap(map, px, py);
        Rectangle2D b = Engine.viewBounds(map);
        double w = b.getWidth() / 2 / factor;
        double h = b.getHeight() / 2 / factor;
        Engine.showBounds(map, new Rectangle2D(p[0] - w, p[1] - h, p[0] + w, p[1] + h), 1);
    }

    private static Rectangle2D box(Engine.MapObject map, int x1, int y1, int x2, int y2) {
        double[] a = Engine.pixelToMap(map, x1, y1);
        double[] b = Engine.pixelToMap(map, x2, y2);
        return new Rectangle2D(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    // ---- mouse and keys ----

    static void jni_mousePressed(long h, long img, int button, int flags, int x, int y) {
        ControlObject c = control(h);
        sync(c, img);
        if (button == 3 && c.action == ALONG_LINE_TEXT) {
            finishTrack(c, img, c.track.size() < 2 ? null : line(c.track));
            return;
        }
        if (button != 1) {
            return;
        }
        c.pressed = true;
        c.pressX = c.lastX = x;
        c.pressY = c.lastY = y;
        if (c.action == VERTEXEDIT || c.action == VERTEXADD) {
            beginVertex(c, x, y);
        } else if (c.action == ALONG_LINE_TEXT || (c.action >= NORTHARROW && c.action <= GEOLEGEND)) {
            double[] p = snap(c, x, y);
            if (c.action != ALONG_LINE_TEXT) {
                c.track.clear();
            }
            c.track.add(p);
            pointInputed(c, p);
        }
        render(c, img, false);
    }

    static void jni_mouseMoved(long h, long img, int flags, int x, int y) {
        ControlObject c = control(h);
        sync(c, img);
        Engine.MapObject map = map(c);
        boolean box = c.action >= NORTHARROW && c.action <= GEOLEGEND;
        if (c.action == PAN && c.pressed) {
            double[] from = Engine.pixelToMap(map, c.lastX, c.lastY);
            double[] to = Engine.pixelToMap(map, x, y);
            pan(map, from[0] - to[0], from[1] - to[1]);
            if (c.refreshInInvalidArea) {
                render(c, img, true);
            } else {
                copy(c.base, (BufferedImage) com.torrerio.data.InternalHandle.getContent(img), x - c.pressX, y - c.pressY);
            }
        } else if (c.action == ZOOMFREE2 && c.pressed) {
            zoom(map, c.pressX, c.pressY, Math.pow(2, (c.lastY - y) / 100.0));
            render(c, img, true);
        } else if ((c.action == SELECT2 || c.action == ZOOMIN) && c.pressed) {
            dispose(c.tracking);
            c.tracking = rectangle(box(map, c.pressX, c.pressY, x, y));
            render(c, img, false);
        } else if ((c.action == ALONG_LINE_TEXT && !c.track.isEmpty()) || (box && c.pressed)) {
            double[] p = snap(c, x, y);
            if (box) {
                double[] a = c.track.get(0);
                ArrayList<double[]> ring = new ArrayList<double[]>();
                ring.add(a);
                ring.add(new double[] { p[0], a[1] });
                ring.add(p);
                ring.add(new double[] { a[0], p[1] });
                ring.add(a);
                tracking(c, p, ring, rectangle(new Rectangle2D(Math.min(a[0], p[0]), Math.min(a[1], p[1]),
                        Math.max(a[0], p[0]), Math.max(a[1], p[1]))));
            } else {
                ArrayList<double[]> line = new ArrayList<double[]>(c.track);
                line.add(p);
                tracking(c, p, line, line(line));
            }
            margin(c, img, x, y);
            render(c, img, false);
        } else if ((c.action == VERTEXEDIT || c.action == VERTEXADD) && c.pressed && c.editNode >= 0) {
            double[] p = snap(c, x, y);
            long cell = Engine.newCell(false);
            MapControl.editHandleMoveCallBack(c.control, VERTEX, cell, new int[] { 10 + c.editNode }, p[0], p[1]);
            if (!Engine.readCell(cell)) {
                setVertex(c.edit, c.editNode, p);
            }
            margin(c, img, x, y);
            render(c, img, false);
        } else {
            c.snapped.clear();
        }
        c.lastX = x;
        c.lastY = y;
    }

    static void jni_mouseReleased(long h, long img, int button, int flags, int x, int y) {
        ControlObject c = control(h);
        if (button != 1 || !c.pressed) {
            return;
        }
        c.pressed = false;
        stopMargin(c);
        Engine.MapObject map = map(c);
        sync(c, img);
        boolean dragged = Math.abs(x - c.pressX) > DRAG_PIXELS || Math.abs(y - c.pressY) > DRAG_PIXELS;
        c.tracking = c.action == SELECT2 || c.action == ZOOMIN ? dispose(c.tracking) : c.tracking;
        switch (c.action) {
        case ZOOMIN:
            if (dragged) {
                Engine.showBounds(map, box(map, c.pressX, c.pressY, x, y), 1);
            } else {
                zoomAt(map, x, y, 2);
            }
            break;
        case ZOOMOUT:
            zoomAt(map, x, y, 0.5);
            break;
        case SELECT2:
            if (dragged) {
                selectBox(c, box(map, c.pressX, c.pressY, x, y), flags);
            } else {
                selectAt(c, x, y, flags);
            }
            break;
        case VERTEXEDIT:
        case VERTEXADD:
            finishVertex(c);
            break;
        case NORTHARROW:
        case MAPSCALE:
        case GEOLEGEND:
            if (dragged && c.tracking != null) {
                double[] p = snap(c, x, y);
                pointInputed(c, p);
                finishTrack(c, img, c.tracking);
                return;
            }
            c.track.clear();
            c.tracking = dispose(c.tracking);
            break;
        default:
            break;
        }
        render(c, img, true);
    }

    static void jni_keyPressed(long h, long img, int key, int keyState, int flags) {
        ControlObject c = control(h);
        if (key == 0x2E) {
            deleteSelection(c);
        } else if ((flags & 8) != 0 && key == 'Z') {
            step(c, true);
        } else if ((flags & 8) != 0 && key == 'Y') {
            step(c, false);
        } else if (key == 27) {
            clearTool(c);
        } else {
            return;
        }
        render(c, img, true);
    }

    static void jni_AddText(long h, long img, long geoTextHandle) {
        ControlObject c = control(h);
        add(c, InternalMappingGeometry.createInstance2(geoTextHandle));
        render(c, img, true);
    }

    // ---- the action ----

    static int jni_GetUserAction(long h) {
        return control(h).action;
    }

    static void jni_SetAction(long h, int action, int trackMode) {
        ControlObject c = control(h);
        c.trackMode = trackMode;
        if (action == END_EDIT) {
            endEdit(c);
            MapControl.mapControlInvalidate(c.control);
            return;
        }
        int value = action >= 0 && InternalEnum.isDefined(Action.class, action) ? action : -1;
        if (value != c.action) {
            clearTool(c);
        }
        c.action = value;
    }

    // ---- tracking ----

    static long jni_getTrackGeometry(long h) {
        return handle(control(h).tracked);
    }

    static long jni_getTrackingGeometry(long h) {
        return handle(control(h).tracking);
    }

    /** Shows the shape being tracked and reports it with its measures. */
    private static void tracking(ControlObject c, double[] p, ArrayList<double[]> points, Geometry shape) {
        dispose(c.tracking);
        c.tracking = shape;
        int n = points.size();
        double total = 0;
        double area = 0;
        for (int i = 1; i < n; i++) {
            total += Math.hypot(points.get(i)[0] - points.get(i - 1)[0], points.get(i)[1] - points.get(i - 1)[1]);
        }
        for (int i = 0; n > 2 && i < n; i++) {
            double[] a = points.get(i);
            double[] b = points.get((i + 1) % n);
            area += a[0] * b[1] - b[0] * a[1];
        }
        double[] last = points.get(n - 1);
        double[] before = n > 1 ? points.get(n - 2) : last;
        double length = Math.hypot(last[0] - before[0], last[1] - before[1]);
        double azimuth = (Math.toDegrees(Math.atan2(last[0] - before[0], last[1] - before[1])) + 360) % 360;
        double angle = 0;
        if (n > 2) {
            double[] first = points.get(n - 3);
            double back = Math.toDegrees(Math.atan2(first[0] - before[0], first[1] - before[1]));
            angle = Math.abs((azimuth - back + 360) % 360);
            angle = angle > 180 ? 360 - angle : angle;
        }
        MapControl.trackingCallBack(c.control, p[0], p[1], length, angle, Math.abs(area) / 2, azimuth, total);
    }

    /** Ends a track: the shape becomes the tracked geometry and Tracked is fired. */
    private static void finishTrack(ControlObject c, long img, Geometry shape) {
        c.track.clear();
        c.snapped.clear();
        if (c.tracking != shape) {
            dispose(c.tracking);
        }
        c.tracking = null;
        c.tracked = dispose(c.tracked);
        if (shape == null) {
            return;
        }
        c.tracked = shape;
        MapControl.trackedCallBack(c.control);
        render(c, img, c.refreshAtTracked);
    }

    private static void pointInputed(ControlObject c, double[] p) {
        long x = Engine.put(Double.valueOf(p[0]));
        long y = Engine.put(Double.valueOf(p[1]));
        long z = Engine.put(Double.valueOf(0));
        MapControl.pointInputedCallBack(c.control, x, y, z);
        Engine.free(x);
        Engine.free(y);
        Engine.free(z);
    }

    // ---- margin pan ----

    /** Starts the pan timer while the pointer is in the margin, and stops it outside. */
    private static void margin(ControlObject c, long img, int x, int y) {
        BufferedImage image = (BufferedImage) com.torrerio.data.InternalHandle.getContent(img);
        double mx = image.getWidth() * c.marginPanPercent / 2;
        double my = image.getHeight() * c.marginPanPercent / 2;
        c.marginX = !c.marginPan ? 0 : x < mx ? -1 : x > image.getWidth() - mx ? 1 : 0;
        c.marginY = !c.marginPan ? 0 : y < my ? 1 : y > image.getHeight() - my ? -1 : 0;
        if ((c.marginX != 0 || c.marginY != 0) && !c.timer) {
            c.timer = true;
            MapControl.mapControlStartTimer(c.control, 1);
        } else if (c.marginX == 0 && c.marginY == 0) {
            stopMargin(c);
        }
    }

    private static void stopMargin(ControlObject c) {
        c.marginX = 0;
        c.marginY = 0;
        if (c.timer) {
            c.timer = false;
            MapControl.mapControlStopTimer(c.control, 1);
        }
    }

    // ---- layers and records ----

    /** The layers of the control's map, top first; none while the map has no workspace. */
    private static ArrayList<Layer> layers(ControlObject c) {
        ArrayList<Layer> result = new ArrayList<Layer>();
        Map map = c.control.getMap();
        if (map.getWorkspace() != null && handle(map.getWorkspace()) != 0) {
            Layers layers = map.getLayers();
            for (int i = 0; i < layers.getCount(); i++) {
                result.add(layers.get(i));
            }
        }
        return result;
    }

    /** The vector dataset a layer shows; null for chart layers and other datasets. */
    private static DatasetVector dataset(Layer layer) {
        return layer instanceof LayerChart || !(layer.getDataset() instanceof DatasetVector) ? null
                : (DatasetVector) layer.getDataset();
    }

    private static int indexOf(ControlObject c, long layerHandle) {
        ArrayList<Layer> layers = layers(c);
        for (int i = 0; i < layers.size(); i++) {
            if (handle(layers.get(i)) == layerHandle) {
                return i;
            }
        }
        return -1;
    }

    /** The layers a user edits: all editable ones, or only the active one without multi-layer edit. */
    private static ArrayList<Layer> editLayers(ControlObject c) {
        ArrayList<Layer> result = new ArrayList<Layer>();
        ArrayList<Layer> layers = layers(c);
        int active = activeIndex(c);
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).isEditable() && (c.multiLayerEdit || active < 0 || i == active)) {
                result.add(layers.get(i));
            }
        }
        return result;
    }

    private static int activeIndex(ControlObject c) {
        int index = c.activeLayer == 0 ? -1 : indexOf(c, c.activeLayer);
        return index >= 0 && layers(c).get(index).isEditable() ? index : -1;
    }

    /** Where new geometries go: the active editable layer, else the first editable one. */
    private static Layer target(ControlObject c) {
        int active = activeIndex(c);
        if (active >= 0) {
            return layers(c).get(active);
        }
        ArrayList<Layer> layers = editLayers(c);
        return layers.isEmpty() ? null : layers.get(0);
    }

    private static Geometry read(DatasetVector dataset, int id) {
        Recordset recordset = dataset.query(new int[] { id }, CursorType.STATIC);
        Geometry result = recordset.isEOF() ? null : recordset.getGeometry();
        recordset.dispose();
        return result;
    }

    private static void write(DatasetVector dataset, int id, Geometry geometry) {
        Recordset recordset = dataset.query(new int[] { id }, CursorType.DYNAMIC);
        recordset.edit();
        if (geometry == null) {
            recordset.delete();
        } else {
            recordset.setGeometry(geometry);
        }
        recordset.update();
        recordset.dispose();
    }

    private static int append(DatasetVector dataset, Geometry geometry) {
        Recordset recordset = dataset.getRecordset(true, CursorType.DYNAMIC);
        recordset.addNew(geometry);
        recordset.update();
        int id = recordset.getID();
        recordset.dispose();
        return id;
    }

    // ---- selection ----

    private static double tolerance(ControlObject c) {
        return Math.max(c.selectionTolerance, c.pixelTolerance * resolution(map(c)));
    }

    /** Selects the geometry nearest the pixel in the top selectable layer that has one. */
    private static void selectAt(ControlObject c, int x, int y, int flags) {
        double[] p = Engine.pixelToMap(map(c), x, y);
        ArrayList<Layer> layers = layers(c);
        Layer hitLayer = null;
        Engine.Record hit = null;
        for (int i = 0; i < layers.size() && hit == null; i++) {
            Layer layer = layers.get(i);
            if (!layer.isVisible() || !layer.isSelectable() || dataset(layer) == null) {
                continue;
            }
            double best = tolerance(c);
            ArrayList<Engine.Record> records = Engine.records(dataset(layer));
            for (Engine.Record record : records) {
                double distance = Engine.distance(record.geometry, p[0], p[1]);
                if (distance <= best) {
                    best = distance;
                    hit = record;
                    hitLayer = layer;
                }
            }
            int type = hit == null ? 0 : hit.geometry.getType().value();
            Engine.dispose(records);
            if (hit != null) {
                select(c, hitLayer, new int[] { hit.id }, type, flags);
                return;
            }
        }
        if ((flags & 12) == 0) {
            clearSelections(c);
        }
    }

    /** Selects the geometries the box takes by the selection mode. */
    private static void selectBox(ControlObject c, Rectangle2D box, int flags) {
        ArrayList<Layer> layers = layers(c);
        if ((flags & 12) == 0) {
            clearSelections(c);
        }
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            if (!layer.isVisible() || !layer.isSelectable() || dataset(layer) == null) {
                continue;
            }
            ArrayList<Integer> ids = new ArrayList<Integer>();
            int type = 0;
            ArrayList<Engine.Record> records = Engine.records(dataset(layer));
            for (Engine.Record record : records) {
                Rectangle2D b = record.geometry.getBounds();
                boolean taken;
                if (c.selectMode == 2) {
                    taken = inside(box, b.getLeft(), b.getBottom()) && inside(box, b.getRight(), b.getTop());
                } else if (c.selectMode == 3) {
                    taken = b.getLeft() <= box.getRight() && b.getRight() >= box.getLeft()
                            && b.getBottom() <= box.getTop() && b.getTop() >= box.getBottom();
                } else {
                    taken = inside(box, (b.getLeft() + b.getRight()) / 2, (b.getBottom() + b.getTop()) / 2);
                }
                if (taken) {
                    ids.add(record.id);
                    type = record.geometry.getType().value();
                }
            }
            Engine.dispose(records);
            if (!ids.isEmpty()) {
                int[] values = new int[ids.size()];
                for (int j = 0; j < values.length; j++) {
                    values[j] = ids.get(j);
                }
                select(c, layer, values, type, 4);
            }
        }
    }

    private static boolean inside(Rectangle2D box, double x, double y) {
        return x >= box.getLeft() && x <= box.getRight() && y >= box.getBottom() && y <= box.getTop();
    }

    /**
     * Puts the records into the layer's selection, which replaces the others unless Shift (4) or
     * Ctrl (8) is down; Ctrl takes a record already selected out. Fires GeometrySelected.
     */
    private static void select(ControlObject c, Layer layer, int[] ids, int type, int flags) {
        if ((flags & 12) == 0) {
            clearSelections(c);
        }
        TreeSet<Integer> selection = Engine.selectedIds(handle(layer));
        for (int id : ids) {
            if ((flags & 8) != 0 && selection.contains(id)) {
                selection.remove(id);
            } else {
                selection.add(id);
            }
        }
        MapControl.geometrySelectedCallBack(c.control, type);
    }

    private static void clearSelections(ControlObject c) {
        ArrayList<Layer> layers = layers(c);
        for (int i = 0; i < layers.size(); i++) {
            if (!(layers.get(i) instanceof LayerChart)) {
                Engine.selectedIds(handle(layers.get(i))).clear();
            }
        }
    }

    // ---- vertex edit ----

    /** The points of a point, line or region in order (the node ids count them from 10). */
    private static ArrayList<double[]> vertices(Geometry geometry) {
        ArrayList<double[]> result = new ArrayList<double[]>();
        for (Point2Ds part : parts(geometry)) {
            for (int i = 0; i < part.getCount(); i++) {
                result.add(new double[] { part.getItem(i).getX(), part.getItem(i).getY() });
            }
        }
        return result;
    }

    private static ArrayList<Point2Ds> parts(Geometry geometry) {
        ArrayList<Point2Ds> parts = new ArrayList<Point2Ds>();
        if (geometry instanceof GeoPoint) {
            Point2Ds part = new Point2Ds();
            part.add(new Point2D(((GeoPoint) geometry).getX(), ((GeoPoint) geometry).getY()));
            parts.add(part);
        }
        for (int i = 0; geometry instanceof GeoLine && i < ((GeoLine) geometry).getPartCount(); i++) {
            parts.add(((GeoLine) geometry).getPart(i));
        }
        for (int i = 0; geometry instanceof GeoRegion && i < ((GeoRegion) geometry).getPartCount(); i++) {
            parts.add(((GeoRegion) geometry).getPart(i));
        }
        return parts;
    }

    /** The segments of the parts as {x1, y1, x2, y2, part, index of the end}; regions close. */
    private static ArrayList<double[]> segments(Geometry geometry) {
        ArrayList<double[]> result = new ArrayList<double[]>();
        ArrayList<Point2Ds> parts = parts(geometry);
        for (int p = 0; p < parts.size() && !(geometry instanceof GeoPoint); p++) {
            Point2Ds part = parts.get(p);
            int n = part.getCount();
            for (int i = 1; i < n + (geometry instanceof GeoRegion && n > 2 ? 1 : 0); i++) {
                Point2D a = part.getItem(i - 1);
                Point2D b = part.getItem(i % n);
                result.add(new double[] { a.getX(), a.getY(), b.getX(), b.getY(), p, i });
            }
        }
        return result;
    }

    private static ArrayList<double[]> midpoints(Geometry geometry) {
        ArrayList<double[]> result = new ArrayList<double[]>();
        for (double[] s : segments(geometry)) {
            result.add(new double[] { (s[0] + s[2]) / 2, (s[1] + s[3]) / 2 });
        }
        return result;
    }

    /** Replaces the parts of a point, line or region, keeping its handle. */
    private static void setParts(Geometry geometry, ArrayList<Point2Ds> parts) {
        if (geometry instanceof GeoPoint) {
            ((GeoPoint) geometry).setX(parts.get(0).getItem(0).getX());
            ((GeoPoint) geometry).setY(parts.get(0).getItem(0).getY());
            return;
        }
        StringBuilder xml = new StringBuilder("<geometry type=\"").append(geometry.getType()).append("\">");
        for (Point2Ds part : parts) {
            xml.append("<part>");
            for (int i = 0; i < part.getCount(); i++) {
                xml.append(i == 0 ? "" : ",").append(part.getItem(i).getX()).append(' ').append(part.getItem(i).getY());
            }
            xml.append("</part>");
        }
        geometry.fromXML(xml.append("</geometry>").toString());
    }

    private static void setVertex(Geometry geometry, int node, double[] p) {
        ArrayList<Point2Ds> parts = parts(geometry);
        for (Point2Ds part : parts) {
            if (node < part.getCount()) {
                part.setItem(node, new Point2D(p[0], p[1]));
                break;
            }
            node -= part.getCount();
        }
        setParts(geometry, parts);
    }

    /** Inserts a point into a part before the given index; returns its node. */
    private static int insertVertex(Geometry geometry, int partIndex, int index, double[] p) {
        ArrayList<Point2Ds> parts = parts(geometry);
        Point2Ds part = new Point2Ds();
        Point2Ds old = parts.get(partIndex);
        for (int i = 0; i <= old.getCount(); i++) {
            if (i == index) {
                part.add(new Point2D(p[0], p[1]));
            }
            if (i < old.getCount()) {
                part.add(old.getItem(i));
            }
        }
        parts.set(partIndex, part);
        setParts(geometry, parts);
        int node = index;
        for (int i = 0; i < partIndex; i++) {
            node += parts.get(i).getCount();
        }
        return node;
    }

    /**
     * A press in vertex edit: takes the selected geometry of an edit layer under the pointer (or
     * selects the one there), then grabs the vertex under the pointer; vertex add first inserts a
     * vertex on the segment under the pointer. EditHandleBegin may cancel the grab.
     */
    private static void beginVertex(ControlObject c, int x, int y) {
        Engine.MapObject map = map(c);
        double[] p = Engine.pixelToMap(map, x, y);
        double near = HANDLE_PIXELS * resolution(map);
        if (c.edit == null || Engine.distance(c.edit, p[0], p[1]) > near) {
            endEdit(c);
            Layer chosen = null;
            boolean selected = false;
            for (Layer layer : editLayers(c)) {
                TreeSet<Integer> selection = dataset(layer) == null ? null : Engine.selectedIds(handle(layer));
                ArrayList<Engine.Record> records = Engine.records(dataset(layer));
                for (Engine.Record record : records) {
                    if (!selected && Engine.distance(record.geometry, p[0], p[1]) <= near
                            && (chosen == null || selection.contains(record.id))) {
                        chosen = layer;
                        selected = selection.contains(record.id);
                        c.editId = record.id;
                    }
                }
                Engine.dispose(records);
            }
            if (chosen == null) {
                return;
            }
            c.editLayer = handle(chosen);
            c.editDataset = dataset(chosen);
            c.edit = read(c.editDataset, c.editId);
            if (!selected) {
                select(c, chosen, new int[] { c.editId }, c.edit.getType().value(), 0);
            }
        }
        int node = -1;
        ArrayList<double[]> points = vertices(c.edit);
        for (int i = 0; i < points.size() && handleShown(c, VERTEX); i++) {
            if (Math.hypot(points.get(i)[0] - p[0], points.get(i)[1] - p[1]) <= near) {
                node = i;
                break;
            }
        }
        Geometry before = null;
        if (node < 0 && c.action == VERTEXADD) {
            for (double[] s : segments(c.edit)) {
                if (node < 0 && segmentDistance(s, p) <= near) {
                    before = read(c.editDataset, c.editId);
                    node = insertVertex(c.edit, (int) s[4], (int) s[5], p);
                }
            }
        }
        if (node < 0) {
            return;
        }
        long cell = Engine.newCell(false);
        MapControl.editHandleBeginCallBack(c.control, VERTEX, cell, new int[] { 10 + node }, p[0], p[1]);
        if (Engine.readCell(cell)) {
            if (before != null) {
                setParts(c.edit, parts(before));
            }
        } else {
            c.editNode = node;
        }
        dispose(before);
    }

    /** The point of a segment {x1, y1, x2, y2, ...} nearest to p. */
    private static double[] nearest(double[] s, double[] p) {
        double dx = s[2] - s[0];
        double dy = s[3] - s[1];
        double length = dx * dx + dy * dy;
        double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - s[0]) * dx + (p[1] - s[1]) * dy) / length));
        return new double[] { s[0] + t * dx, s[1] + t * dy };
    }

    private static double segmentDistance(double[] s, double[] p) {
        double[] q = nearest(s, p);
        return Math.hypot(q[0] - p[0], q[1] - p[1]);
    }

    /** The release of a vertex drag: EditHandleFinish, then the record changes unless vetoed. */
    private static void finishVertex(ControlObject c) {
        if (c.edit == null || c.editNode < 0) {
            return;
        }
        Engine.MapObject map = map(c);
        double[] p = vertices(c.edit).get(c.editNode);
        MapControl.editHandleFinishCallBack(c.control, VERTEX, new int[] { 10 + c.editNode }, p[0], p[1]);
        c.editNode = -1;
        c.snapped.clear();
        Geometry before = read(c.editDataset, c.editId);
        int type = c.edit.getType().value();
        long cell = Engine.newCell(false);
        MapControl.geometryModifyingCallBack(c.control, cell, type, c.editLayer);
        if (Engine.readCell(cell) || before == null) {
            if (before != null) {
                setParts(c.edit, parts(before));
            }
            dispose(before);
            return;
        }
        write(c.editDataset, c.editId, c.edit);
        push(c, change(c.editDataset, c.editLayer, c.editId, before, read(c.editDataset, c.editId)));
        MapControl.geometryModifiedCallBack(c.control, type, c.editLayer);
    }

    // ---- snapping ----

    /**
     * The map point of the pixel, snapped by the control's snap modes to the geometries of the
     * snapable layers near it; the snapped elements are kept, nearest mode first.
     */
    @SuppressWarnings("unchecked")
    private static double[] snap(ControlObject c, int x, int y) {
        Engine.MapObject map = map(c);
        double[] p = Engine.pixelToMap(map, x, y);
        c.snapped.clear();
        TreeSet<Integer> modes = Engine.get(c.snapSetting, TreeSet.class);
        if (modes == null || modes.isEmpty()) {
            return p;
        }
        double tolerance = SNAP_PIXELS * resolution(map);
        Snap[] best = new Snap[SNAP_MODES.length];
        ArrayList<Layer> layers = layers(c);
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            if (!layer.isVisible() || !layer.isSnapable() || dataset(layer) == null) {
                continue;
            }
            ArrayList<Engine.Record> records = Engine.records(dataset(layer));
            for (Engine.Record record : records) {
                if (c.editNode >= 0 && handle(layer) == c.editLayer && record.id == c.editId) {
                    continue;
                }
                ArrayList<double[]> candidates = new ArrayList<double[]>(); // x, y, part, mode
                if (record.geometry instanceof GeoPoint) {
                    candidates.add(new double[] { ((GeoPoint) record.geometry).getX(), ((GeoPoint) record.geometry).getY(), 0, 1 });
                } else {
                    for (double[] s : segments(record.geometry)) {
                        candidates.add(new double[] { s[0], s[1], s[4], 0 });
                        candidates.add(new double[] { s[2], s[3], s[4], 0 });
                        candidates.add(new double[] { (s[0] + s[2]) / 2, (s[1] + s[3]) / 2, s[4], 2 });
                        double[] q = nearest(s, p);
                        candidates.add(new double[] { q[0], q[1], s[4], 3 });
                    }
                }
                for (double[] q : candidates) {
                    int m = (int) q[3];
                    double distance = Math.hypot(q[0] - p[0], q[1] - p[1]);
                    if (modes.contains(SNAP_MODES[m]) && distance <= tolerance && (best[m] == null || distance < best[m].distance)) {
                        best[m] = new Snap();
                        best[m].layer = i;
                        best[m].part = (int) q[2];
                        best[m].mode = SNAP_MODES[m];
                        best[m].x = q[0];
                        best[m].y = q[1];
                        best[m].distance = distance;
                    }
                }
            }
            Engine.dispose(records);
        }
        for (Snap snap : best) {
            if (snap != null) {
                c.snapped.add(snap);
            }
        }
        return c.snapped.isEmpty() ? p : new double[] { c.snapped.get(0).x, c.snapped.get(0).y };
    }

    static long jni_GetSnapSetting(long h) {
        ControlObject c = control(h);
        if (c.snapSetting == 0) {
            c.snapSetting = Engine.put(new TreeSet<Integer>());
        }
        return c.snapSetting;
    }

    @SuppressWarnings("unchecked")
    static void jni_SetSnapSetting(long h, long snapSettingHandle) {
        TreeSet<Integer> modes = Engine.get(jni_GetSnapSetting(h), TreeSet.class);
        modes.clear();
        modes.addAll(Engine.get(snapSettingHandle, TreeSet.class));
    }

    static int jni_GetSnappedElementCount(long h) {
        return control(h).snapped.size();
    }

    static void jni_GetSnappedElements(long h, int[] layerIndexes, int[] partIndexes, int[] snapModes, double[] xs,
            double[] ys) {
        ArrayList<Snap> snapped = control(h).snapped;
        for (int i = 0; i < snapped.size() && i < layerIndexes.length; i++) {
            layerIndexes[i] = snapped.get(i).layer;
            partIndexes[i] = snapped.get(i).part;
            snapModes[i] = snapped.get(i).mode;
            xs[i * 3] = snapped.get(i).x;
            ys[i * 3] = snapped.get(i).y;
        }
    }

    // ---- edit commands ----

    private static Change change(DatasetVector dataset, long layer, int id, Geometry before, Geometry after) {
        Change change = new Change();
        change.dataset = dataset;
        change.layer = layer;
        change.id = id;
        change.before = before;
        change.after = after;
        return change;
    }

    private static void push(ControlObject c, Change change) {
        ArrayList<Change> step = new ArrayList<Change>();
        step.add(change);
        push(c, step);
    }

    private static void push(ControlObject c, ArrayList<Change> step) {
        if (!step.isEmpty()) {
            c.undo.add(step);
            clearSteps(c.redo);
        }
    }

    /** Adds a copy of the geometry to the target layer (GeometryAdded); false without one. */
    private static boolean add(ControlObject c, Geometry geometry) {
        Layer layer = target(c);
        if (layer == null || dataset(layer) == null) {
            return false;
        }
        int id = append(dataset(layer), geometry);
        push(c, change(dataset(layer), handle(layer), id, null, read(dataset(layer), id)));
        MapControl.geometryAddedCallBack(c.control, geometry.getType().value(), handle(layer));
        return true;
    }

    /** Deletes the selected records of the edit layers that GeometryDeleting lets go. */
    private static boolean deleteSelection(ControlObject c) {
        ArrayList<Change> step = new ArrayList<Change>();
        for (Layer layer : editLayers(c)) {
            DatasetVector dataset = dataset(layer);
            TreeSet<Integer> selection = dataset == null ? new TreeSet<Integer>() : Engine.selectedIds(handle(layer));
            for (Integer id : new ArrayList<Integer>(selection)) {
                Geometry before = read(dataset, id);
                if (before == null) {
                    continue;
                }
                int type = before.getType().value();
                long cell = Engine.newCell(false);
                MapControl.geometryDeletingCallBack(c.control, cell, type, handle(layer));
                if (Engine.readCell(cell)) {
                    dispose(before);
                    continue;
                }
                write(dataset, id, null);
                selection.remove(id);
                if (c.edit != null && c.editLayer == handle(layer) && c.editId == id) {
                    endEdit(c);
                }
                step.add(change(dataset, handle(layer), id, before, null));
                cell = Engine.newCell(false);
                MapControl.geometryDeletedCallBack(c.control, cell, type, handle(layer));
                Engine.free(cell);
            }
        }
        push(c, step);
        return !step.isEmpty();
    }

    /** Undoes (or redoes) the last step; fires Undone (Redone). */
    private static boolean step(ControlObject c, boolean undo) {
        ArrayList<ArrayList<Change>> from = undo ? c.undo : c.redo;
        if (from.isEmpty()) {
            return false;
        }
        endEdit(c);
        ArrayList<Change> step = from.remove(from.size() - 1);
        for (int i = step.size() - 1; i >= 0; i--) {
            Change change = step.get(i);
            Geometry target = undo ? change.before : change.after;
            Geometry current = undo ? change.after : change.before;
            if (current == null) {
                int id = append(change.dataset, target);
                renumber(c, change.dataset, change.id, id);
                change.id = id;
            } else {
                write(change.dataset, change.id, target);
            }
        }
        (undo ? c.redo : c.undo).add(step);
        if (undo) {
            MapControl.undoneCallBack(c.control);
        } else {
            MapControl.redoneCallBack(c.control);
        }
        return true;
    }

    /** A record added again gets a new id: the steps follow it. */
    private static void renumber(ControlObject c, DatasetVector dataset, int from, int to) {
        ArrayList<ArrayList<Change>> steps = new ArrayList<ArrayList<Change>>(c.undo);
        steps.addAll(c.redo);
        for (ArrayList<Change> step : steps) {
            for (Change change : step) {
                if (change.dataset == dataset && change.id == from) {
                    change.id = to;
                }
            }
        }
    }

    private static void clearSteps(ArrayList<ArrayList<Change>> steps) {
        for (ArrayList<Change> step : steps) {
            for (Change change : step) {
                dispose(change.before);
                dispose(change.after);
            }
        }
        steps.clear();
    }

    private static boolean hasSelection(ControlObject c, boolean editOnly) {
        for (Layer layer : editOnly ? editLayers(c) : layers(c)) {
            if (dataset(layer) != null && !Engine.selectedIds(handle(layer)).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    static boolean jni_Copy(long h) {
        ControlObject c = control(h);
        if (!hasSelection(c, false)) {
            return false;
        }
        dispose(c.clipboard);
        ArrayList<Layer> layers = layers(c);
        for (int i = 0; i < layers.size(); i++) {
            DatasetVector dataset = dataset(layers.get(i));
            for (int id : dataset == null ? new TreeSet<Integer>() : Engine.selectedIds(handle(layers.get(i)))) {
                c.clipboard.add(read(dataset, id));
            }
        }
        return true;
    }

    static boolean jni_Cut(long h) {
        ControlObject c = control(h);
        boolean result = jni_CanDelete(h) && jni_Copy(h) && deleteSelection(c);
        MapControl.mapControlInvalidate(c.control);
        return result;
    }

    static boolean jni_Paste(long h) {
        ControlObject c = control(h);
        if (!jni_GetIsCanPaste(h)) {
            return false;
        }
        Layer layer = target(c);
        ArrayList<Change> step = new ArrayList<Change>();
        for (Geometry geometry : c.clipboard) {
            int id = append(dataset(layer), geometry);
            step.add(change(dataset(layer), handle(layer), id, null, read(dataset(layer), id)));
            MapControl.geometryAddedCallBack(c.control, geometry.getType().value(), handle(layer));
        }
        push(c, step);
        MapControl.mapControlInvalidate(c.control);
        return true;
    }

    static boolean jni_Redo(long h) {
        return invalidate(h, step(control(h), false));
    }

    static boolean jni_Undo(long h) {
        return invalidate(h, step(control(h), true));
    }

    static boolean jni_OnDelete(long h) {
        return invalidate(h, deleteSelection(control(h)));
    }

    private static boolean invalidate(long h, boolean changed) {
        MapControl.mapControlInvalidate(control(h).control);
        return changed;
    }

    static boolean jni_CanDelete(long h) {
        return hasSelection(control(h), true);
    }

    static boolean jni_GetIsCanRedo(long h) {
        return !control(h).redo.isEmpty();
    }

    static boolean jni_GetIsCanUndo(long h) {
        return !control(h).undo.isEmpty();
    }

    static boolean jni_GetIsCanCut(long h) {
        return hasSelection(control(h), true);
    }

    static boolean jni_GetIsCanCopy(long h) {
        return hasSelection(control(h), false);
    }

    static boolean jni_GetIsCanPaste(long h) {
        ControlObject c = control(h);
        return !c.clipboard.isEmpty() && target(c) != null && dataset(target(c)) != null;
    }

    static long jni_GetEditHistory(long h) {
        ControlObject c = control(h);
        if (c.editHistory == 0) {
            c.editHistory = Engine.put(c.undo);
        }
        return c.editHistory;
    }

    static long[] jni_GetEditGeometries(long h) {
        ControlObject c = control(h);
        return c.edit == null ? new long[0] : new long[] { handle(c.edit) };
    }

    static boolean jni_DoGeometryCreate(long h, long geometryHandle) {
        ControlObject c = control(h);
        return invalidate(h, add(c, InternalMappingGeometry.createInstance2(geometryHandle)));
    }

    static void jni_SetEditHandleType(long h, int type, boolean value) {
        control(h).handleTypes.put(type, value);
    }

    static boolean jni_GetEditHandleType(long h, int type) {
        return handleShown(control(h), type);
    }

    // ---- editable layers ----

    static int[] jni_getEditableLayer(long h) {
        ArrayList<Layer> layers = layers(control(h));
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).isEditable()) {
                indexes.add(i);
            }
        }
        int[] result = new int[indexes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = indexes.get(i);
        }
        return result;
    }

    static int jni_GetActiveEditableLayer(long h) {
        return activeIndex(control(h));
    }

    /** Makes the layer of the index the active editable one (and editable); -1 clears. */
    static void jni_SetActiveEditableLayer(long h, int layerIndex) {
        ControlObject c = control(h);
        c.activeLayer = 0;
        if (layerIndex >= 0) {
            Layer layer = layers(c).get(layerIndex);
            if (!layer.isEditable()) {
                layer.setEditable(true);
            }
            c.activeLayer = handle(layer);
        }
    }

    static boolean jni_GetMultiLayerEditEnable(long h) {
        return control(h).multiLayerEdit;
    }

    static void jni_SetMultiLayerEditEnable(long h, boolean value) {
        control(h).multiLayerEdit = value;
    }

    // ---- styles ----

    /** A style of the control, made on first use; the control owns it. */
    private static GeoStyle style(GeoStyle style, Color line, Color fill) {
        if (style == null) {
            style = new GeoStyle();
            style.setLineColor(line);
            style.setFillForeColor(fill);
            style.setLineWidth(1);
        }
        return style;
    }

    private static void copyStyle(GeoStyle target, long source) {
        GeoStyle style = InternalMappingGeoStyle.createInstance(source);
        target.setLineColor(style.getLineColor());
        target.setFillForeColor(style.getFillForeColor());
        target.setLineWidth(style.getLineWidth());
    }

    static long jni_GetTrackingStyle(long h) {
        ControlObject c = control(h);
        c.trackingStyle = style(c.trackingStyle, Color.red, Color.pink);
        return handle(c.trackingStyle);
    }

    static void jni_SetTrackingStyle(long h, long styleHandle) {
        jni_GetTrackingStyle(h);
        copyStyle(control(h).trackingStyle, styleHandle);
    }

    static long jni_GetAssistantLineStyle(long h) {
        ControlObject c = control(h);
        c.assistantLineStyle = style(c.assistantLineStyle, Color.magenta, Color.white);
        return handle(c.assistantLineStyle);
    }

    static void jni_SetAssistantLineStyle(long h, long styleHandle) {
        jni_GetAssistantLineStyle(h);
        copyStyle(control(h).assistantLineStyle, styleHandle);
    }

    static long jni_GetAssistantRegionStyle(long h) {
        ControlObject c = control(h);
        c.assistantRegionStyle = style(c.assistantRegionStyle, Color.magenta, Color.pink);
        return handle(c.assistantRegionStyle);
    }

    static void jni_SetAssistantRegionStyle(long h, long styleHandle) {
        jni_GetAssistantRegionStyle(h);
        copyStyle(control(h).assistantRegionStyle, styleHandle);
    }

    // ---- vectorization ----

    static long jni_GetVectorlizationSetting(long h) {
        ControlObject c = control(h);
        if (c.vectorization == 0) {
            c.vectorization = VectorizationSettingStandIn.jni_New();
        }
        return c.vectorization;
    }

    /** A setting holds no value in the engine: nothing to copy. */
    static void jni_SetVectorlizationSetting(long h, long settingHandle) {
    }

    // ---- selection and margin pan ----

    static double jni_GetSelectionTolerance(long h) {
        return control(h).selectionTolerance;
    }

    static void jni_SetSelectionTolerance(long h, double value) {
        control(h).selectionTolerance = value;
    }

    static int jni_GetSelectMode(long h) {
        return control(h).selectMode;
    }

    static void jni_SetSlectMode(long h, int mode) {
        control(h).selectMode = mode;
    }

    static int jni_getSelectionPixelTolerance(long h) {
        return control(h).pixelTolerance;
    }

    static void jni_setSelectionPixelTolerance(long h, int value) {
        control(h).pixelTolerance = value;
    }

    static boolean jni_GetMarginPanEnable(long h) {
        return control(h).marginPan;
    }

    static void jni_SetMarginPanEnable(long h, boolean value) {
        control(h).marginPan = value;
    }

    static double jni_GetMarginPanPercent(long h) {
        return control(h).marginPanPercent;
    }

    static void jni_SetMarginPanPercent(long h, double value) {
        control(h).marginPanPercent = value;
    }

    // ---- refresh and tiles ----

    static void jni_SetRefreshAtTracked(long h, boolean value) {
        control(h).refreshAtTracked = value;
    }

    static boolean jni_RefreshAtTracked(long h) {
        return control(h).refreshAtTracked;
    }

    static void jni_SetRefreshInInvalidArea(long h, boolean value) {
        control(h).refreshInInvalidArea = value;
    }

    static boolean jni_RefreshInInvalidArea(long h) {
        return control(h).refreshInInvalidArea;
    }

    static boolean jni_GetZoomRefreshFlag(long h) {
        return control(h).zoomRefreshFlag;
    }

    static void jni_SetZoomRefreshFlag(long h, boolean value) {
        control(h).zoomRefreshFlag = value;
    }

    static boolean jni_IsDelayRequest(long h) {
        return control(h).delayRequest;
    }

    static void jni_SetDelayRequest(long h, boolean value) {
        control(h).delayRequest = value;
    }

    /** The map has no tiles to fetch; the held-back request is done. */
    static void jni_RequestTile(long h) {
        control(h).delayRequest = false;
    }

    // ---- geometries ----

    private static Geometry line(ArrayList<double[]> points) {
        Point2Ds part = new Point2Ds();
        for (double[] p : points) {
            part.add(new Point2D(p[0], p[1]));
        }
        return new GeoLine(part);
    }

    private static Geometry rectangle(Rectangle2D b) {
        Point2Ds part = new Point2Ds();
        part.add(new Point2D(b.getLeft(), b.getBottom()));
        part.add(new Point2D(b.getRight(), b.getBottom()));
        part.add(new Point2D(b.getRight(), b.getTop()));
        part.add(new Point2D(b.getLeft(), b.getTop()));
        return new GeoRegion(part);
    }

    private static Geometry dispose(Geometry geometry) {
        if (geometry != null && handle(geometry) != 0) {
            geometry.dispose();
        }
        return null;
    }

    private static void dispose(ArrayList<Geometry> geometries) {
        for (Geometry geometry : geometries) {
            dispose(geometry);
        }
        geometries.clear();
    }
}
