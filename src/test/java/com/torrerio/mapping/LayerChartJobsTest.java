/*
 * Runs the chart-layer jobs against the Fixture's data, loading a map whose only layer is a chart
 * over Points and Regions. The tests cover the chart's dataset group and its per-dataset
 * selections, and extended hit tests. They also cover drawing a highlighted object in a live
 * MapControl, calls on a chart after it is disposed, and the text clip region kept as a copy.
 */
package com.torrerio.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torrerio.Fixture;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.Point2D;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.Workspace;
import com.torrerio.ui.MapControl;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The LayerChart jobs C1-C5: a chart layer over the group "Chart" of Points and Regions, brought
 * into a map through XML.
 */
public class LayerChartJobsTest {

	/**
	 * One layer element lists both datasets under the group Chart, so the map loads a single
	 * LayerChart at index 0.
	 */
	private static final String XML = "<map name=\"C\"><layer datasource=\"mem\" group=\"Chart\" datasets=\"Points,Regions\"/></map>";

	private final Workspace workspace = Fixture.workspace();

	private final Map map = new Map(workspace);

	/**
	 * Each call reloads the XML into this test's map, so every test works on a fresh chart layer.
	 */
	private LayerChart chart() {
		map.fromXML(XML);
		return (LayerChart) map.getLayers().get(0);
	}

	@Test
	public void c1ChartDataAndSelections() {
		LayerChart chart = chart();
		assertEquals("Chart", chart.getDatasetGroup().getName());
		assertEquals(2, chart.getDatasetGroup().getCount());
		Selection[] selections = chart.getSelections();
		assertEquals(2, selections.length);
		assertEquals("Regions", selections[1].getDataset().getName());
		assertEquals(0, chart.getSelectionInfos().length);
		// (10, 10) with tolerance 1 lies on point 1 and inside region 1 (0..40), so both datasets
		// get a selection and two infos appear.
		chart.hitTestExtend(new Point2D(10, 10), 1);
		assertEquals(2, chart.getSelectionInfos().length);
		chart.clearSelections();
		assertEquals(0, selections[0].getCount() + selections[1].getCount());
		assertEquals(0, chart.getSelectionInfos().length);
		// The right bound of 100 is the far edge of region 2 (60..100), beyond the point at 90.
		assertEquals(100, chart.getBounds().getRight(), 0);
	}

	@Test
	public void c2HitTestExtendSelectsInTheSubLayers() {
		LayerChart chart = chart();
		Selection[] selections = chart.getSelections();
		// (90, 90) is a point and also lies inside region 2, so each sub-layer's selection holds
		// exactly one object.
		assertTrue(chart.hitTestExtend(new Point2D(90, 90), 1));
		assertEquals(1, selections[0].getCount());
		assertEquals(1, selections[1].getCount());

		// A negative tolerance is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> chart.hitTestExtend(new Point2D(0, 0), -1));
	}

	private static void edt(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(job);
	}

	@Test
	public void c3HighlightedObjectIsDrawn() throws Exception {
		// A one-element array lets the lambda given to invokeAndWait store the control, since a
		// lambda can only capture effectively final locals.
		MapControl[] control = new MapControl[1];
		JFrame frame = new JFrame();
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		edt(() -> {
			control[0] = new MapControl(workspace);
			control[0].setPreferredSize(new Dimension(200, 200));
			frame.getContentPane().add(control[0]);
			frame.pack();
			frame.setVisible(true);
			control[0].getMap().fromXML(XML);
			// setSize after pack fixes the control at 200 by 200 before the view bounds are set.
			control[0].setSize(200, 200);
			control[0].getMap().setViewBounds(new Rectangle2D(0, 0, 100, 100));
			control[0].getMap().refresh();
		});
		Map shown = control[0].getMap();
		LayerChart chart = (LayerChart) shown.getLayers().get(0);
		// Map (80, 80) lies inside region 2, so its pixel is the one read after each paint.
		Point inRegion2 = shown.mapToPixel(new Point2D(80, 80));
		edt(() -> {
			chart.highlightObject(2, 1, true);
			control[0].paint(image.getGraphics());
		});
		int highlighted = image.getRGB(inRegion2.x, inRegion2.y);
		edt(() -> {
			chart.highlightObject(2, 1, false);
			control[0].paint(image.getGraphics());
		});
		// The same pixel must differ between the highlighted and the plain paint, so the highlight
		// has to show in the drawing.
		assertNotEquals(highlighted, image.getRGB(inRegion2.x, inRegion2.y));
		edt(() -> {
			control[0].dispose();
			frame.dispose();
		});
	}

	@Test
	public void c4AttributeModifiedFlagAndDisposedChart() {
		LayerChart chart = chart();
		chart.setAttributeModifiedFlag();
		// Clearing the layers disposes the chart, and each later call on it throws
		// IllegalStateException.
		map.getLayers().clear();
		assertTrue(chart.isDisposed());
		assertThrows(IllegalStateException.class, chart::setAttributeModifiedFlag);
		assertThrows(IllegalStateException.class, chart::getSelections);
		assertThrows(IllegalStateException.class, () -> chart.highlightObject(1, 0, true));
	}

	@Test
	public void c5TextClipRegionIsACopy() {
		LayerChart chart = chart();
		assertNull(chart.getTextClipRegion());
		GeoRegion region = new GeoRegion(Fixture.points(0, 0, 20, 0, 20, 20));
		chart.setTextClipRegion(region);
		// The region is disposed right after being set, yet the chart's region still reaches 20 on
		// the right, so setTextClipRegion kept a copy.
		region.dispose();
		assertEquals(20, chart.getTextClipRegion().getBounds().getRight(), 0);
		chart.setTextClipRegion(null);
		assertNull(chart.getTextClipRegion());

		// The disposed region is refused outright, rather than copied.
		assertThrows(IllegalArgumentException.class, () -> chart.setTextClipRegion(region));
	}
}
