/*
 * Builds a demo map on the Swing event thread. An in-memory datasource aliased demo gets Regions,
 * Roads and Towns datasets, and a map loaded from XML shows them as layers found by that alias and
 * those names. A frame holds the MapControl under a combo box of tool names. The datasets must
 * exist before fromXML reads the map, and the combo turns each name into the Action field of that
 * name. A tracked listener relabels new text geometries, and closing the frame disposes the
 * control and then the workspace.
 */
package com.torrerio.example;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.Datasource;
import com.torrerio.data.DatasourceConnectionInfo;
import com.torrerio.data.EngineType;
import com.torrerio.data.GeoCompound;
import com.torrerio.data.GeoLine;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoText;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;
import com.torrerio.data.Recordset;
import com.torrerio.data.Workspace;
import com.torrerio.mapping.Map;
import com.torrerio.ui.Action;
import com.torrerio.ui.MapControl;
import com.torrerio.ui.TrackedEvent;
import com.torrerio.ui.TrackedListener;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The host's part, in short: a workspace with an in-memory datasource and a few geometries, a
 * window with a MapControl on it, a map brought in through XML, and a tool chosen. The keys Z X C A
 * S and the list at the top change the tool; the Regions layer is editable, and texts made with the
 * text tools read "Text".
 */
public final class MapViewer {

    private MapViewer() {
    }

    public static void main(String[] args) {
        // Swing components are to be built on the event dispatch thread, so show runs there rather
        // than on the main thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                show();
            }
        });
    }

    private static void show() {
        final Workspace workspace = new Workspace();
        DatasourceConnectionInfo info = new DatasourceConnectionInfo();
        info.setAlias("demo");
        info.setEngineType(EngineType.MEMORY);
        Datasource datasource = workspace.getDatasources().open(info);
        // Two regions: a 40 by 30 rectangle at the origin and a triangle with its apex at (70,
        // 50).
        add(datasource, "Regions", DatasetType.REGION, new GeoRegion(points(0, 0, 40, 0, 40, 30, 0, 30)),
                new GeoRegion(points(50, 10, 90, 10, 70, 50)));
        add(datasource, "Roads", DatasetType.LINE, new GeoLine(points(-10, 40, 30, 60, 100, 60)));
        add(datasource, "Towns", DatasetType.POINT, new GeoPoint(20, 15), new GeoPoint(70, 25), new GeoPoint(30, 60));

        final MapControl control = new MapControl(workspace);
        Map map = control.getMap();
        // The layer attributes name the datasource by alias and the datasets by name, so they must
        // match the values given above.
        map.fromXML("<map name=\"Demo\"><layer datasource=\"demo\" dataset=\"Towns\"/>"
                + "<layer datasource=\"demo\" dataset=\"Roads\"/>"
                + "<layer datasource=\"demo\" dataset=\"Regions\" editable=\"true\"/></map>");
        // Regions is the third layer in the XML and the only one with editable="true".
        control.setActiveEditableLayer(map.getLayers().get(2));
        control.setAction(Action.PAN);
        control.addTrackedListener(new TrackedListener() {
            public void tracked(TrackedEvent event) {
                Geometry geometry = event.getGeometry();
                if (geometry instanceof GeoCompound) {
                    geometry = ((GeoCompound) geometry).getPart(0); // text along a line: text, line
                }
                // GeoCompound.getPart wraps the stored part, so setting the text here changes the
                // tracked compound too; other geometries pass unchanged.
                if (geometry instanceof GeoText) {
                    ((GeoText) geometry).getPart(0).setText("Text");
                }
            }
        });

        // Each string must be the exact name of a public static Action field; PAN comes first to
        // match the action set above.
        final JComboBox<String> actions = new JComboBox<String>(new String[] { "PAN", "ZOOMIN", "ZOOMOUT",
                "ZOOMFREE2", "SELECT2", "VERTEXEDIT", "VERTEXADD", "CREATETEXT", "CREATE_ALONG_LINE_TEXT",
                "CREATE_NORTHARROW" });
        actions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                try {
                    // get(null) reads the static field; a name with no such field ends as an
                    // IllegalStateException.
                    control.setAction((Action) Action.class.getField((String) actions.getSelectedItem()).get(null));
                } catch (ReflectiveOperationException error) {
                    throw new IllegalStateException(error);
                }
                // Choosing in the combo takes keyboard focus, which is handed back so the
                // control's keys work again.
                control.requestFocusInWindow();
            }
        });

        JFrame frame = new JFrame("Torrerio map viewer");
        frame.getContentPane().add(actions, BorderLayout.NORTH);
        frame.getContentPane().add(control, BorderLayout.CENTER);
        frame.setSize(640, 480);
        // DISPOSE_ON_CLOSE lets closing the window fire windowClosed below.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // The control, made from the workspace, is released before the workspace.
                control.dispose();
                workspace.dispose();
            }
        });
        frame.setVisible(true);
        // Called after setVisible, once the frame has laid the control out at its size.
        map.viewEntire();
    }

    /**
     * Pairs up x, y values: points(0, 0, 40, 0) gives (0, 0) and (40, 0); an odd count throws on
     * the last xy[i + 1].
     */
    private static Point2Ds points(double... xy) {
        Point2Ds points = new Point2Ds();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new Point2D(xy[i], xy[i + 1]));
        }
        return points;
    }

    /**
     * Datasets.create throws IllegalArgumentException for an illegal or taken name. Each geometry
     * passed in is written as a new record and then disposed here, so callers must not use it
     * afterwards.
     */
    private static void add(Datasource datasource, String name, DatasetType type, Geometry... geometries) {
        DatasetVector dataset = datasource.getDatasets().create(new DatasetVectorInfo(name, type));
        Recordset recordset = dataset.getRecordset(false, CursorType.DYNAMIC);
        for (Geometry geometry : geometries) {
            recordset.addNew(geometry);
            recordset.update();
            geometry.dispose();
        }
        recordset.dispose();
    }
}
