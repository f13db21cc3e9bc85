/*
 * Drives a MapControl end to end through a real Swing window. setUp builds the control on a fresh
 * Fixture workspace, loads three layers and fixes the view so that one map unit is one pixel; each
 * test then sends synthetic mouse, wheel and key events or direct calls, and tearDown disposes the
 * control, the frame and the workspace. All Swing work goes through edt, which runs a job on the
 * event dispatch thread and rethrows its failure on the test thread; fails builds on it to expect
 * one exact exception class. Listeners append to the shared events list, and data checks read back
 * the "mem" datasource by record count or geometry bounds.
 */
package com.torrerio.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrerio.Fixture;
import com.torrerio.data.AboutBox;
import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoStyle;
import com.torrerio.data.GeoText;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.Workspace;
import com.torrerio.mapping.Layer;
import com.torrerio.mapping.Map;
import com.torrerio.mapping.SnapMode;
import com.torrerio.mapping.SnapSetting;
import com.torrerio.mapping.SnappedElement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The MapControl jobs J1-J20, run as a user runs them: a control in a window on the Fixture's
 * workspace, with mouse and keys sent to it. The view shows map (-50, -50)-(150, 150) in 200 x 200
 * pixels, so map (x, y) is pixel (x + 50, 150 - y). Layers: Points 0, Lines 1, Regions 2.
 */
public class MapControlJobsTest {

    /**
     * Created fresh in setUp and disposed last in tearDown, after the control and frame that draw
     * it.
     */
    private Workspace workspace;

    private JFrame frame;

    private MapControl control;

    private Map map;

    /**
     * Shared log that listeners append to; JUnit 4 makes a new instance for each test method, so
     * it starts empty in every test.
     */
    private final ArrayList<EventObject> events = new ArrayList<EventObject>();

    /**
     * Like Runnable but allowed to throw checked exceptions, so lambdas can call throwing APIs
     * such as fromXML directly.
     */
    interface Job {
        void run() throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        workspace = Fixture.workspace();
        // The control, frame and map are all built and configured inside one event-thread job, so
        // no paint can run between these steps.
        edt(() -> {
            control = new MapControl(workspace);
            control.setPreferredSize(new Dimension(200, 200));
            frame = new JFrame();
            frame.getContentPane().add(control);
            // pack before setVisible lays the control out at its preferred 200 x 200 size before
            // it is shown.
            frame.pack();
            frame.setVisible(true);
            map = control.getMap();
            // The names are given in layer order, which fixes the indexes that layer(int) and
            // every test rely on.
            map.fromXML(Fixture.xml("Points", "Lines", "Regions"));
            // Sets the control to exactly 200 x 200 before the view bounds are fixed, so those
            // bounds span these pixels; j2 checks the map's image size against this.
            control.setSize(200, 200);
            // The arguments are read as left, bottom, right and top: 200 map units across 200
            // pixels, centred on (50, 50), which the pan and zoom tests start from.
            map.setViewBounds(new Rectangle2D(-50, -50, 150, 150));
            map.refresh();
        });
    }

    @After
    public void tearDown() throws Exception {
        // The control and frame are disposed on the event thread; the workspace follows
        // afterwards, once nothing that draws from it is left.
        edt(() -> {
            control.dispose();
            frame.dispose();
        });
        workspace.dispose();
    }

    /**
     * Runs the job synchronously on the event thread through invokeAndWait. Every throwable is
     * caught inside the job, so invokeAndWait never wraps it, and it is rethrown here with its own
     * class. Errors, including AssertionErrors from asserts inside jobs, are rethrown as Error and
     * anything else as Exception. invokeAndWait cannot be called from the event thread, so edt and
     * every helper that uses it must be called from the test thread only.
     */
    private static void edt(Job job) throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the failure back.
        Throwable[] error = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                job.run();
            } catch (Throwable e) {
                error[0] = e;
            }
        });
        if (error[0] instanceof Error) {
            throw (Error) error[0];
        } else if (error[0] != null) {
            throw (Exception) error[0];
        }
    }

    /**
     * Passes only if the job throws exactly the given class; subclasses fail the assertSame. If
     * nothing is thrown, fail raises an AssertionError, which the catch also receives; assertSame
     * then fails with a message whose text contains "expected" and the wanted class name.
     */
    private static void fails(Class<? extends Throwable> type, Job job) throws Exception {
        try {
            edt(job);
            fail("expected " + type.getSimpleName());
        } catch (Throwable e) {
            assertSame(e.toString(), type, e.getClass());
        }
    }

    private void mouse(int id, int x, int y, int button, int modifiers) throws Exception {
        // The event is stamped with time 0 and a click count of 1; the button argument is 1 for
        // press and release and 0 for drags, where no button changes state.
        edt(() -> control.dispatchEvent(new MouseEvent(control, id, 0L, modifiers, x, y, 1, false, button)));
    }

    /** Presses the left button at the first point, drags it through the others, releases. */
    private void drag(int modifiers, int... xy) throws Exception {
        // xy holds x, y pairs and needs at least one pair. A click is sent as two equal pairs:
        // press, one drag in place, release. For example, drag(0, 100, 100, 110, 100, 120, 90)
        // presses at (100, 100), drags to (110, 100) and (120, 90), and releases at (120, 90).
        int n = xy.length;
        mouse(MouseEvent.MOUSE_PRESSED, xy[0], xy[1], 1, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        // Starts at the second pair, so every pair after the first becomes a drag event.
        for (int i = 2; i < n; i += 2) {
            mouse(MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], 0, modifiers | InputEvent.BUTTON1_DOWN_MASK);
        }
        // The release repeats the last pair and drops BUTTON1_DOWN_MASK, because the button is no
        // longer held.
        mouse(MouseEvent.MOUSE_RELEASED, xy[n - 2], xy[n - 1], 1, modifiers);
    }

    private void key(int code, int modifiers) throws Exception {
        // Calls the control's keyPressed handler directly instead of dispatching, so the key does
        // not go through the focus system.
        edt(() -> control.keyPressed(new KeyEvent(control, KeyEvent.KEY_PRESSED, 0L, modifiers, code,
                KeyEvent.CHAR_UNDEFINED)));
    }

    private void act(Action action) throws Exception {
        edt(() -> control.setAction(action));
    }

    private Layer layer(int index) {
        // Reads the layer list on the calling thread; indexes follow the order loaded in setUp.
        return map.getLayers().get(index);
    }

    private DatasetVector dataset(String name) {
        // Every dataset the tests read lives in the datasource named "mem"; the cast expects a
        // vector dataset.
        return (DatasetVector) workspace.getDatasources().get("mem").getDatasets().get(name);
    }

    private int count(String name) {
        // Counts by walking a static cursor from first to EOF, then disposes the recordset, so
        // each call reads the stored data afresh.
        Recordset recordset = dataset(name).getRecordset(false, CursorType.STATIC);
        int count = 0;
        for (recordset.moveFirst(); !recordset.isEOF(); recordset.moveNext()) {
            count++;
        }
        recordset.dispose();
        return count;
    }

    private Rectangle2D bounds(String name, int id) {
        // Queries one record by ID and takes its geometry; both the geometry and the recordset are
        // disposed, and only the bounds value is returned.
        Recordset recordset = dataset(name).query(new int[] { id }, CursorType.STATIC);
        Geometry geometry = recordset.getGeometry();
        Rectangle2D bounds = geometry.getBounds();
        geometry.dispose();
        recordset.dispose();
        return bounds;
    }

    private void editRegions() throws Exception {
        // Making Regions the active editable layer also adds it to the editable layers, as j7
        // shows.
        edt(() -> control.setActiveEditableLayer(layer(2)));
    }

    @Test
    public void j1ControlInAWindowPaintsTheWorkspaceMap() throws Exception {
        // The image has the control's size, so image pixels match control pixels.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        edt(() -> control.paint(image.getGraphics()));
        // Pixel (70, 130) is map (20, 20), and pixel (100, 125) below is map (50, 25).
        assertFalse(Color.white.getRGB() == image.getRGB(70, 130)); // inside region 1
        assertEquals(Color.white.getRGB(), image.getRGB(100, 125)); // between the regions
        fails(IllegalArgumentException.class, () -> new MapControl(null));
        // A control with no workspace is built off the event thread; a mouse press with SELECT2 on
        // it must return without throwing.
        MapControl blank = new MapControl();
        assertNull(blank.getMap().getWorkspace());
        blank.setAction(Action.SELECT2);
        blank.doMouseDown(new MouseEvent(blank, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false, 1));
        blank.dispose();
    }

    /**
     * A second control is shown without setSize or refresh; painting it must still size the map to
     * its 300 x 150 pixels.
     */
    @Test
    public void j1j20AControlShownWithoutRefreshPaintsAtItsSize() throws Exception {
        MapControl shown = new MapControl(workspace);
        JFrame window = new JFrame();
        BufferedImage image = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
        edt(() -> {
            shown.setPreferredSize(new Dimension(300, 150));
            window.getContentPane().add(shown);
            window.pack();
            window.setVisible(true);
            shown.getMap().fromXML(Fixture.xml("Regions"));
            shown.getMap().setViewBounds(new Rectangle2D(0, 0, 100, 100));
        });
        edt(() -> shown.paint(image.getGraphics()));
        Rectangle2D view = shown.getMap().getViewBounds();
        // The view keeps its vertical extent from 0 to 100 after painting at the wider size.
        assertEquals(0, view.getBottom(), 1e-6);
        assertEquals(100, view.getTop(), 1e-6);
        // A new TYPE_INT_RGB image starts all black, so a non-black centre pixel shows the map was
        // drawn.
        assertFalse(Color.black.getRGB() == image.getRGB(150, 75));
        edt(() -> {
            shown.dispose();
            window.dispose();
        });
    }

    @Test
    public void j2GetMapIsTheMapShown() throws Exception {
        assertSame(map, control.getMap());
        assertSame(workspace, map.getWorkspace());
        assertEquals("Regions@mem", layer(2).getName());
        assertEquals(new Dimension(200, 200), map.getImageSize());
    }

    @Test
    public void j3ActionAndTrackModeFireActionChangedOnRealChangesOnly() throws Exception {
        control.addActionChangedListener(e -> events.add(e));
        act(Action.SELECT2);
        // Setting the same action twice must fire only once.
        act(Action.SELECT2);
        assertEquals(1, events.size());
        assertEquals(Action.NULL, ((ActionChangedEvent) events.get(0)).getOldAction());
        assertEquals(Action.SELECT2, control.getAction());
        edt(() -> control.setTrackMode(TrackMode.EDITGEOMAP));
        assertEquals(TrackMode.EDITGEOMAP, control.getTrackMode());
        // A custom action made from a raw value is accepted and returned as the same instance.
        Action custom = Action.newInstance(77);
        act(custom);
        assertSame(custom, control.getAction());
        fails(IllegalArgumentException.class, () -> control.setAction(null));
    }

    @Test
    public void j4PanZoomAndWheelMoveTheView() throws Exception {
        act(Action.PAN);
        // The drag moves the pointer 20 pixels right and 10 up, and the content follows it, so the
        // centre goes from (50, 50) to (30, 40).
        drag(0, 100, 100, 110, 100, 120, 90);
        assertEquals(30, map.getCenter().getX(), 1e-6);
        assertEquals(40, map.getCenter().getY(), 1e-6);
        double scale = map.getScale();
        act(Action.ZOOMIN);
        // After the pan the view spans (-70, -60)-(130, 140), so pixel (120, 100) is map (-70 +
        // 120, 140 - 100) = (50, 40).
        drag(0, 120, 100, 120, 100); // at (50, 40), which becomes the centre
        assertEquals(scale * 2, map.getScale(), scale * 1e-6);
        assertEquals(50, map.getCenter().getX(), 1e-6);
        act(Action.ZOOMOUT);
        // A zoom-out click at the centre halves the doubled scale back to the start.
        drag(0, 100, 100, 100, 100);
        assertEquals(scale, map.getScale(), scale * 1e-6);
        // The wheel effect is read right after dispatch, which relies on wheel rolling without
        // delay.
        edt(() -> control.setRollingWheelWithoutDelay(true));
        Point2D underPointer = map.pixelToMap(new Point(60, 60));
        // One wheel notch with rotation -1 zooms in by 1.25 and keeps the map point under pixel
        // (60, 60) in place.
        edt(() -> control.dispatchEvent(new MouseWheelEvent(control, MouseEvent.MOUSE_WHEEL, 0L, 0, 60, 60, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
        assertEquals(scale * 1.25, map.getScale(), scale * 1e-6);
        assertEquals(underPointer.getX(), map.pixelToMap(new Point(60, 60)).getX(), 1e-6);
        assertEquals(underPointer.getY(), map.pixelToMap(new Point(60, 60)).getY(), 1e-6);
    }

    @Test
    public void j4SelectByClickAndBoxWithShiftAndCtrl() throws Exception {
        control.addGeometrySelectedListener(e -> events.add(e));
        act(Action.SELECT2);
        drag(0, 70, 130, 70, 130); // inside region 1
        assertEquals(1, layer(2).getSelection().getCount());
        assertEquals(3, ((GeometrySelectedEvent) events.get(0)).getGeoType());
        drag(InputEvent.SHIFT_DOWN_MASK, 130, 70, 130, 70); // region 2 added
        assertEquals(2, layer(2).getSelection().getCount());
        // Shift with Ctrl removes the already selected region 2, leaving region 1.
        drag(InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, 130, 70, 130, 70); // Ctrl takes it out
        assertEquals(1, layer(2).getSelection().getCount());
        drag(0, 100, 125, 100, 125); // nothing there: cleared
        assertEquals(0, layer(2).getSelection().getCount());
        // The box runs from map (-10, -10) to (85, 75) and selects on three layers at once.
        drag(0, 40, 160, 135, 75); // box round points 1, 2, line 1 and region 1
        assertEquals(2, layer(0).getSelection().getCount());
        assertEquals(1, layer(2).getSelection().getCount());
        assertEquals(1, layer(1).getSelection().getCount());
    }

    @Test
    public void j4VertexEditMovesAVertexWithHandleAndGeometryEvents() throws Exception {
        editRegions();
        control.addEditHandleBeginListener(e -> events.add(e));
        control.addEditHandleMoveListener(e -> events.add(e));
        control.addEditHandleFinishListener(e -> events.add(e));
        control.addGeometryModifyingListener(e -> events.add(e));
        control.addGeometryModifiedListener(e -> events.add(e));
        act(Action.VERTEXEDIT);
        // Pixel (90, 110) is map (40, 40) and (100, 100) is map (50, 50); the first of the six
        // logged events is the handle begin, the sixth a geometry event.
        drag(0, 90, 110, 95, 105, 100, 100); // vertex (40, 40) of region 1 to (50, 50)
        assertEquals(50, bounds("Regions", 1).getTop(), 1e-9);
        assertEquals(6, events.size());
        EditHandleEvent begin = (EditHandleEvent) events.get(0);
        assertEquals(EditHandleType.VERTEX, begin.getType());
        assertEquals(0, begin.getPartIndex());
        assertArrayEquals(new int[] { 2 }, begin.getPointIndexes());
        assertEquals("Regions@mem", ((GeometryEvent) events.get(5)).getLayer().getName());
        act(Action.VERTEXADD);
        // The new vertex is inserted at pixel (70, 150), map (20, 0), and dragged to (70, 160),
        // map (20, -10).
        drag(0, 70, 150, 70, 160); // on the bottom edge at (20, 0): new vertex to (20, -10)
        assertEquals(-10, bounds("Regions", 1).getBottom(), 1e-9);
        assertTrue(control.canUndo());
    }

    @Test
    public void j4TextAndBoxToolsTrackAndReportPoints() throws Exception {
        editRegions();
        // The listener puts "Hi" into the first part of a tracked text, and the geometry-added
        // event is logged after the tracked one.
        control.addTrackedListener(e -> {
            events.add(e);
            if (e.getGeometry() instanceof GeoText) {
                ((GeoText) e.getGeometry()).getPart(0).setText("Hi");
            }
        });
        control.addGeometryAddedListener(e -> events.add(e));
        act(Action.CREATETEXT);
        // A click at map (50, 50) places the text, which is stored as a third record in Regions.
        drag(0, 100, 100, 100, 100);
        assertEquals(3, count("Regions"));
        assertEquals(4, ((GeometryEvent) events.get(1)).getGeoType());
        events.clear();
        control.addTrackingListener(e -> events.add(e));
        control.addPointInputedListener(e -> events.add(e));
        act(Action.CREATE_NORTHARROW);
        // Pixels (60, 140), (80, 120) and (100, 100) are map (10, 10), (30, 30) and (50, 50), a 40
        // by 40 box: area 1600, perimeter 160.
        drag(0, 60, 140, 80, 120, 100, 100); // box (10, 10)-(50, 50)
        // The first logged event is the point input for the press at map x 10.
        PointInputedEvent first = (PointInputedEvent) events.get(0);
        assertEquals(10, first.getX(), 1e-9);
        TrackedEvent tracked = (TrackedEvent) events.get(events.size() - 1);
        assertEquals(1600, tracked.getArea(), 1e-6);
        assertEquals(160, tracked.getLength(), 1e-6);
        assertEquals(new Rectangle2D(10, 10, 50, 50), tracked.getGeometry().getBounds());
        assertTrue(events.get(events.size() - 3) instanceof TrackingEvent);
    }

    @Test
    public void j4KeysSwitchToolsRefreshAndEdit() throws Exception {
        key(KeyEvent.VK_Z, 0);
        assertEquals(Action.ZOOMIN, control.getAction());
        key(KeyEvent.VK_S, 0);
        assertEquals(Action.SELECT2, control.getAction());
        // A letter with Shift held does not switch the tool.
        key(KeyEvent.VK_A, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(Action.SELECT2, control.getAction()); // modifiers keep the tool
        // F6 must leave the view narrower than its 200 map units; the next line restores the start
        // view.
        key(KeyEvent.VK_F6, 0);
        assertTrue(map.getViewBounds().getWidth() < 200);
        edt(() -> map.setViewBounds(new Rectangle2D(-50, -50, 150, 150)));
        editRegions();
        // Selects region 1, which Delete removes; Ctrl+Shift+Z brings it back and Ctrl+Y removes
        // it again.
        drag(0, 70, 130, 70, 130);
        key(KeyEvent.VK_DELETE, 0);
        assertEquals(1, count("Regions"));
        key(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        assertEquals(2, count("Regions"));
        key(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
        assertEquals(1, count("Regions"));
    }

    @Test
    public void j5InteractionModeSaysWhoHandlesMouseAndKeys() throws Exception {
        act(Action.PAN);
        // With CUSTOMMOUSE the pan drag leaves the centre at 50, while the Z key still switches
        // the tool.
        edt(() -> control.setInteractionMode(InteractionMode.CUSTOMMOUSE));
        drag(0, 100, 100, 120, 100);
        assertEquals(50, map.getCenter().getX(), 1e-6);
        key(KeyEvent.VK_Z, 0);
        assertEquals(Action.ZOOMIN, control.getAction());
        // With CUSTOMKEYBOARD the X key leaves the action at ZOOMIN.
        edt(() -> control.setInteractionMode(InteractionMode.CUSTOMKEYBOARD));
        key(KeyEvent.VK_X, 0);
        assertEquals(Action.ZOOMIN, control.getAction());
        assertEquals(InteractionMode.CUSTOMKEYBOARD, control.getInteractionMode());
    }

    @Test
    public void j6CopyPasteUndoRedoCutDelete() throws Exception {
        control.addUndoneListener(e -> events.add(e));
        control.addRedoneListener(e -> events.add(e));
        // Before any layer is editable, copy, paste, undo and delete are all unavailable.
        assertFalse(control.canCopy() || control.canPaste() || control.canUndo() || control.canDelete());
        editRegions();
        act(Action.SELECT2);
        drag(0, 70, 130, 70, 130);
        assertTrue(control.canCopy() && control.canCut() && control.canDelete());
        assertTrue(control.copy());
        assertTrue(control.paste());
        assertEquals(3, count("Regions"));
        assertTrue(control.undo());
        assertEquals(2, count("Regions"));
        assertTrue(control.canRedo() && control.redo());
        assertEquals(3, count("Regions"));
        // Exactly one undone and one redone event were logged.
        assertEquals(2, events.size());
        // Cut removes the selected record (3 to 2) and leaves something to paste.
        assertTrue(control.cut());
        assertEquals(2, count("Regions"));
        assertTrue(control.canPaste());
        // Pixel (130, 70) is map (80, 80), inside region 2, which is then deleted.
        drag(0, 130, 70, 130, 70);
        assertTrue(control.delete());
        assertEquals(1, count("Regions"));
        // With the selection deleted, a second delete returns false, and redo has nothing to redo.
        assertFalse(control.delete());
        assertFalse(control.redo());
    }

    @Test
    public void j7EditableLayersFollowTheActiveLayerAndMultiLayerEdit() throws Exception {
        assertEquals(0, control.getEditableLayers().length);
        assertNull(control.getActiveEditableLayer());
        editRegions();
        assertEquals("Regions@mem", control.getActiveEditableLayer().getName());
        assertEquals("Regions@mem", control.getEditableLayers()[0].getName());
        // Making a second layer editable adds it to the editable layers but does not change the
        // active one.
        layer(0).setEditable(true);
        assertEquals(2, control.getEditableLayers().length);
        act(Action.SELECT2);
        // Pixel (60, 140) is map (10, 10), where point 1 lies over region 1, so both are hit.
        drag(0, 60, 140, 60, 140); // point 1 over region 1
        key(KeyEvent.VK_DELETE, 0);
        assertEquals(3, count("Points")); // only the active layer is edited
        // With multi-layer edit on, Delete also removes the selected point from Points (3 to 2).
        edt(() -> control.setMultiLayerEditEnabled(true));
        assertTrue(control.isMultiLayerEditEnabled());
        key(KeyEvent.VK_DELETE, 0);
        assertEquals(2, count("Points"));
        edt(() -> control.setActiveEditableLayer(null));
        assertNull(control.getActiveEditableLayer());
    }

    @Test
    public void j8DoGeometryCreateAddsToTheActiveLayer() throws Exception {
        GeoPoint point = new GeoPoint(5, 5);
        // Without an active editable layer, creation is refused and nothing is added.
        assertFalse(control.doGeometryCreate(point));
        control.addGeometryAddedListener(e -> events.add(e));
        edt(() -> control.setActiveEditableLayer(layer(0)));
        assertTrue(control.doGeometryCreate(point));
        assertEquals(4, count("Points"));
        assertEquals("Points@mem", ((GeometryEvent) events.get(0)).getLayer().getName());
        point.dispose();
        // A disposed geometry and a null geometry are both rejected.
        fails(IllegalArgumentException.class, () -> control.doGeometryCreate(point));
        fails(IllegalArgumentException.class, () -> control.doGeometryCreate(null));
    }

    @Test
    public void j9SnapSettingAndSnappedElements() throws Exception {
        SnapSetting setting = new SnapSetting();
        setting.set(SnapMode.POINT_ON_ENDPOINT, true);
        setting.set(SnapMode.POINT_ON_LINE, true);
        control.setSnapSetting(setting);
        // The setting is disposed right after it is handed over, yet snapping still works and
        // reusing it throws, so the control keeps its own copy.
        setting.dispose();
        assertNull(control.getSnappedElements());
        control.addTrackedListener(e -> events.add(e));
        act(Action.CREATE_MAPSCALE);
        // Pixel (92, 108) is map (42, 42), which snaps to region 1's corner (40, 40).
        mouse(MouseEvent.MOUSE_PRESSED, 92, 108, 1, InputEvent.BUTTON1_DOWN_MASK); // near corner (40, 40)
        SnappedElement[] snapped = control.getSnappedElements();
        assertEquals(2, snapped.length);
        assertEquals("Regions@mem", snapped[0].getLayer().getName());
        assertEquals(SnapMode.POINT_ON_ENDPOINT, snapped[0].getSnapMode());
        assertEquals(40, snapped[0].getSnappedPoints()[0].getX(), 1e-9);
        assertEquals(SnapMode.POINT_ON_LINE, snapped[1].getSnapMode());
        mouse(MouseEvent.MOUSE_DRAGGED, 140, 60, 0, InputEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, 140, 60, 1, 0);
        // The tracked box runs from the snapped (40, 40) to pixel (140, 60), map (90, 90).
        assertEquals(new Rectangle2D(40, 40, 90, 90), ((TrackedEvent) events.get(0)).getGeometry().getBounds());
        fails(NullPointerException.class, () -> control.setSnapSetting(null));
        fails(IllegalArgumentException.class, () -> control.setSnapSetting(setting));
    }

    @Test
    public void j10SelectionToleranceAndModeDecideTheHits() throws Exception {
        act(Action.SELECT2);
        drag(0, 100, 146, 100, 146); // 4 pixels above line 1
        assertEquals(0, layer(1).getSelection().getCount());
        edt(() -> control.setSelectionPixelTolerance(5));
        assertEquals(5, control.getSelectionPixelTolerance());
        drag(0, 100, 146, 100, 146);
        assertEquals(1, layer(1).getSelection().getCount());
        edt(() -> control.setSelectionTolerance(2.5));
        assertEquals(2.5, control.getSelectionTolerance(), 0);
        assertEquals(SelectionMode.CONTAIN_INNER_POINT, control.getSelectionMode());
        // Pixels (65, 140)-(75, 120) give the box map (15, 10)-(25, 30), which holds region 1's
        // inner point but not the whole region.
        drag(0, 65, 140, 75, 120); // box round the centre of region 1, not all of it
        assertEquals(1, layer(2).getSelection().getCount());
        edt(() -> control.setSelectionMode(SelectionMode.CONTAIN_OBJECT));
        drag(0, 65, 140, 75, 120);
        assertEquals(0, layer(2).getSelection().getCount());
        fails(IllegalArgumentException.class, () -> control.setSelectionMode(null));
    }

    @Test
    public void j11MarginPanMovesTheViewWhileTrackingAtTheEdge() throws Exception {
        edt(() -> {
            control.setMarginPanEnabled(true);
            control.setMarginPanPercent(0.2);
        });
        assertTrue(control.getMarginPanEnabled());
        assertEquals(0.2, control.getMarginPanPercent(), 0);
        act(Action.CREATE_NORTHARROW);
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100, 1, InputEvent.BUTTON1_DOWN_MASK);
        // Pixel x 195 is five pixels from the right edge; holding there for 300 ms lets margin
        // panning move the view.
        mouse(MouseEvent.MOUSE_DRAGGED, 195, 100, 0, InputEvent.BUTTON1_DOWN_MASK);
        Thread.sleep(300);
        mouse(MouseEvent.MOUSE_RELEASED, 195, 100, 1, 0);
        double x = map.getCenter().getX();
        assertTrue(x > 50);
        // After release the centre must stay put, so margin panning stops with the track.
        Thread.sleep(100);
        assertEquals(x, map.getCenter().getX(), 0);
        // A margin percent of 1.5 is out of range and rejected.
        fails(IllegalArgumentException.class, () -> control.setMarginPanPercent(1.5));
    }

    @Test
    public void j12StylesAreTheControlsOwnAndTakeCopies() throws Exception {
        GeoStyle style = new GeoStyle();
        style.setLineColor(Color.green);
        control.setTrackingStyle(style);
        // Changing the style after handing it over does not reach the control, which kept a copy.
        style.setLineColor(Color.blue);
        assertEquals(Color.green, control.getTrackingStyle().getLineColor());
        // The assistant line style getter returns one instance on every call.
        assertSame(control.getAssistantLineStyle(), control.getAssistantLineStyle());
        style.dispose();
        fails(IllegalArgumentException.class, () -> control.setTrackingStyle(style));
        fails(IllegalArgumentException.class, () -> control.setAssistantLineStyle(null));
        // A control built without a workspace throws IllegalStateException here.
        fails(IllegalStateException.class, () -> new MapControl().getAssistantRegionStyle());
    }

    @Test
    public void j13HandleOptionsHideVertexHandles() throws Exception {
        editRegions();
        control.addEditHandleBeginListener(e -> events.add(e));
        EditHandleOptions options = control.getHandleOptions();
        assertTrue(options.get(EditHandleType.VERTEX));
        // getHandleOptions returns the control's live options, so turning vertex handles off stops
        // any handle begin and leaves the vertex at 40.
        options.set(EditHandleType.VERTEX, false);
        act(Action.VERTEXEDIT);
        drag(0, 90, 110, 100, 100);
        assertEquals(0, events.size());
        assertEquals(40, bounds("Regions", 1).getTop(), 1e-9);
        // Afterwards the earlier options object reads VERTEX as true again, so setting options
        // changes the object returned before rather than replacing it.
        control.setHandleOptions(new EditHandleOptions(null));
        assertTrue(options.get(EditHandleType.VERTEX));
        fails(IllegalArgumentException.class, () -> control.setHandleOptions(null));
    }

    @Test
    public void j14VectorizationSettingKeepsItsRasterLayer() throws Exception {
        assertNotNull(control.getVectorizationSetting());
        VectorizationSetting setting = new VectorizationSetting();
        // The setting keeps the very layer object it was given.
        setting.setRasterLayer(layer(2));
        control.setVectorizationSetting(setting);
        assertSame(layer(2), control.getVectorizationSetting().getRasterLayer());
        // A second map on a new dataset supplies a layer that is not in the control's map; a
        // setting holding it, or a null setting, is rejected with NullPointerException.
        workspace.getDatasources().get("mem").getDatasets().create(new DatasetVectorInfo("Other", DatasetType.POINT));
        Map other = new Map(workspace);
        other.fromXML(Fixture.xml("Other"));
        setting.setRasterLayer(other.getLayers().get(0));
        fails(NullPointerException.class, () -> control.setVectorizationSetting(setting));
        fails(NullPointerException.class, () -> control.setVectorizationSetting(null));
        setting.dispose();
        other.dispose();
    }

    @Test
    public void j15RefreshFlagsAreKeptAndNeedAnInitializedControl() throws Exception {
        assertTrue(control.refreshAtTracked());
        // These flags are set off the event thread; the pan still moves the centre to 30 with
        // refresh at tracked off.
        control.setRefreshAtTracked(false);
        control.setRefreshInInvalidArea(true);
        assertFalse(control.refreshAtTracked());
        assertTrue(control.refreshInInvalidArea());
        act(Action.PAN);
        drag(0, 100, 100, 120, 100);
        assertEquals(30, map.getCenter().getX(), 1e-6);
        control.setRollingWheelWithoutDelay(true);
        assertTrue(control.getRollingWheelWithoutDelay());
        // Fresh controls without a workspace throw IllegalStateException for these flags.
        fails(IllegalStateException.class, () -> new MapControl().refreshAtTracked());
        fails(IllegalStateException.class, () -> new MapControl().setRefreshInInvalidArea(true));
    }

    @Test
    public void j16CursorsFollowTheActionUnlessCustomized() throws Exception {
        control.addActionCursorChangingListener(e -> events.add(e));
        act(Action.PAN);
        // Read on the event thread, so that no paint (which shows the busy cursor) is under way.
        edt(() -> {
            assertSame(MapControl.Cursors.getPan(), control.getCursor());
            // Some cursor-changing event must name the cursor the control now shows.
            assertTrue(events.stream().anyMatch(e -> ((ActionCursorChangingEvent) e).getFollowingCursor() == control.getCursor()));
        });
        Cursor crosshair = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        Cursor zoomIn = MapControl.Cursors.getZoomIn();
        // Cursors are shared static state, so the zoom-in cursor is restored in finally for the
        // other tests.
        MapControl.Cursors.setZoomIn(crosshair);
        try {
            act(Action.ZOOMIN);
            edt(() -> assertSame(crosshair, control.getCursor()));
        } finally {
            MapControl.Cursors.setZoomIn(zoomIn);
        }
        // With the cursor customized, switching to SELECT2 keeps the crosshair left by ZOOMIN.
        control.setCursorCustomized(true);
        assertTrue(control.isCursorCustomized());
        act(Action.SELECT2);
        assertSame(crosshair, control.getCursor());
        control.setWaitCursorEnabled(false);
        assertFalse(control.isWaitCursorEnabled());
        fails(IllegalArgumentException.class, () -> MapControl.Cursors.setPan(null));
    }

    @Test
    public void j17EditHistoryIsTheControlsOwn() throws Exception {
        assertNotNull(control.getEditHistory());
        // Two calls return the same history object.
        assertSame(control.getEditHistory(), control.getEditHistory());
    }

    @Test
    public void j18AboutBoxShowsAWindow() throws Exception {
        edt(() -> control.aboutBox());
        AboutBox shown = null;
        // Scans all windows and keeps the last visible AboutBox found.
        for (Window window : Window.getWindows()) {
            if (window instanceof AboutBox && window.isVisible()) {
                shown = (AboutBox) window;
            }
        }
        assertNotNull(shown);
        // Copied into an effectively final local so the lambda can dispose it on the event thread.
        AboutBox box = shown;
        edt(() -> box.dispose());
    }

    @Test
    public void j19VetoedEditsLeaveTheDataAsItWas() throws Exception {
        editRegions();
        // A vetoed delete returns false, keeps both regions and sends no deleted event.
        control.addGeometryDeletingListener(e -> e.setCancel(true));
        control.addGeometryDeletedListener(e -> events.add(e));
        act(Action.SELECT2);
        drag(0, 70, 130, 70, 130);
        assertFalse(control.delete());
        assertEquals(2, count("Regions"));
        assertEquals(0, events.size());
        // A vetoed modification leaves the vertex top at 40.
        control.addGeometryModifyingListener(e -> e.setCancel(true));
        act(Action.VERTEXEDIT);
        drag(0, 90, 110, 100, 100);
        assertEquals(40, bounds("Regions", 1).getTop(), 1e-9);
        // With handle moves vetoed, the finish event still arrives but reports y 40, the handle's
        // start.
        control.addEditHandleMoveListener(e -> e.setCancel(true));
        control.addEditHandleFinishListener(e -> events.add(e));
        drag(0, 90, 110, 100, 100);
        assertEquals(40, ((EditHandleEvent) events.get(0)).getY(), 1e-9);
        // With the handle begin vetoed, no further finish event is logged, and no vetoed edit left
        // anything to undo.
        control.addEditHandleBeginListener(e -> e.setCancel(true));
        drag(0, 90, 110, 100, 100);
        assertEquals(1, events.size());
        assertFalse(control.canUndo());
    }

    @Test
    public void j20SizeFollowsTheControlAndDisposeEndsIt() throws Exception {
        // After resizing, the image is 300 x 100 and the view spans 300 by 100 map units, one unit
        // per pixel.
        edt(() -> control.setSize(300, 100));
        assertEquals(new Dimension(300, 100), map.getImageSize());
        Rectangle2D view = map.getViewBounds();
        assertEquals(300, view.getWidth(), 1e-6);
        assertEquals(100, view.getHeight(), 1e-6);
        // The default uncaught handler is swapped to catch any exception from wheel work that runs
        // after dispose.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        ArrayList<Throwable> thrown = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        edt(() -> {
            // The wheel event and dispose run in one event-thread job; the 600 ms sleep gives any
            // delayed wheel handling time to run.
            control.dispatchEvent(new MouseWheelEvent(control, MouseEvent.MOUSE_WHEEL, 0L, 0, 60, 60, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
            control.dispose();
        });
        Thread.sleep(600);
        // The handler is restored through the event thread, which also waits for queued events to
        // finish first.
        edt(() -> Thread.setDefaultUncaughtExceptionHandler(handler));
        assertEquals(0, thrown.size());
        // After dispose, both the control and its map throw IllegalStateException, and a second
        // dispose does not throw.
        fails(IllegalStateException.class, () -> control.getMap());
        fails(IllegalStateException.class, () -> map.getName());
        control.dispose();
    }
}
