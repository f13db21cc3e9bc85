package com.torrerio;

import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetGrid;
import com.torrerio.data.DatasetGridInfo;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.Datasource;
import com.torrerio.data.DatasourceConnectionInfo;
import com.torrerio.data.EngineType;
import com.torrerio.data.GeoLine;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.Workspace;
import com.torrerio.mapping.Map;
import com.torrerio.ui.MapControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The data the tests share: a workspace with an in-memory datasource "mem" holding three
 * datasets, and a map that brings them in as layers through XML.
 * Points: (10, 10), (50, 50), (90, 90). Lines: (0, 0)-(100, 0), (0, 100)-(100, 100).
 * Regions: squares 0..40 and 60..100 (SmID 1 and 2).
 */
public final class Fixture {

	private Fixture() {
	}

	public static Workspace workspace() {
		Workspace workspace = new Workspace();
		DatasourceConnectionInfo info = new DatasourceConnectionInfo();
		info.setAlias("mem");
		info.setEngineType(EngineType.MEMORY);
		Datasource datasource = workspace.getDatasources().open(info);
		add(datasource, "Points", DatasetType.POINT, new GeoPoint(10, 10), new GeoPoint(50, 50), new GeoPoint(90, 90));
		add(datasource, "Lines", DatasetType.LINE, new GeoLine(points(0, 0, 100, 0)), new GeoLine(points(0, 100, 100, 100)));
		add(datasource, "Regions", DatasetType.REGION, new GeoRegion(points(0, 0, 40, 0, 40, 40, 0, 40)),
				new GeoRegion(points(60, 60, 100, 60, 100, 100, 60, 100)));
		return workspace;
	}

	/** A map on the workspace with the layers Points, Lines and Regions (top first). */
	public static Map map(Workspace workspace) {
		Map map = new Map(workspace);
		map.fromXML(xml("Points", "Lines", "Regions"));
		return map;
	}

	/** Map XML with one layer per dataset of the datasource "mem". */
	public static String xml(String... datasets) {
		StringBuilder xml = new StringBuilder("<map name=\"Test\">");
		for (String dataset : datasets) {
			xml.append("<layer datasource=\"mem\" dataset=\"").append(dataset).append("\"/>");
		}
		return xml.append("</map>").toString();
	}

	/**
	 * What a 100 x 100 pixel MapControl draws of the map above (view (0, 0)-(100, 100), so map
	 * (x, y) is pixel (x, 100 - y)) once the job has set the map up.
	 */
	public static BufferedImage shown(Consumer<Map> job) {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		try {
			SwingUtilities.invokeAndWait(() -> {
				JFrame frame = new JFrame();
				MapControl control = new MapControl(workspace());
				control.setPreferredSize(new Dimension(100, 100));
				frame.add(control);
				frame.pack();
				Map map = control.getMap();
				map.fromXML(xml("Points", "Lines", "Regions"));
				map.setViewBounds(new Rectangle2D(0, 0, 100, 100));
				job.accept(map);
				map.refresh();
				control.paint(image.getGraphics());
				control.dispose();
				frame.dispose();
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return image;
	}

	/** Whether something other than the white background shows at map (x, y) of a picture of shown. */
	public static boolean drawn(BufferedImage image, int x, int y) {
		return image.getRGB(x, 100 - y) != Color.white.getRGB();
	}

	/** Opens a NetCDF datasource "nc" in the workspace, with a 4 x 3 grid "Grid". */
	public static DatasetGrid netCDF(Workspace workspace) {
		DatasourceConnectionInfo info = new DatasourceConnectionInfo();
		info.setAlias("nc");
		info.setEngineType(EngineType.NetCDF);
		return workspace.getDatasources().open(info).getDatasets().create(new DatasetGridInfo("Grid", 4, 3));
	}

	public static Point2Ds points(double... xy) {
		Point2Ds points = new Point2Ds();
		for (int i = 0; i < xy.length; i += 2) {
			points.add(new Point2D(xy[i], xy[i + 1]));
		}
		return points;
	}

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
