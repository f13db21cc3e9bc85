/*
 * Tests the Layers collection of a Map whose layers come from XML, through map.fromXML or
 * Fixture.xml. It covers look-up by index and by the name "dataset@datasource", licence refusals
 * and removal with its events. It also covers reordering, and the drawing and caption events fired
 * while outputMapToDatasetImage renders. names() reads the order back as text and also checks
 * indexOf for every name on the way.
 */
package com.torrerio.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torrerio.Fixture;
import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.Datasource;
import com.torrerio.data.EncodeType;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.Workspace;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The Layers jobs Ls1-Ls6, run on a map whose layers came in through XML.
 */
public class LayersJobsTest {

	private static String names(Layers layers) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < layers.getCount(); i++) {
			String name = layers.get(i).getName();
			assertEquals(names.contains(name) ? names.indexOf(name) : i, layers.indexOf(name));
			names.add(name);
		}
		return names.toString().replace("@mem", "");
	}

	@Test
	public void ls1WrapsTheLayersOfTheMap() {
		Workspace workspace = Fixture.workspace();
		Map map = new Map(workspace);
		// A layer element with group and datasets becomes a LayerChart named after the group. One
		// with a single dataset becomes a plain layer bound to the very dataset object held by the
		// datasource.
		map.fromXML("<map><layer datasource=\"mem\" group=\"Chart\" datasets=\"Points,Lines\"/>"
				+ "<layer datasource=\"mem\" dataset=\"Regions\"/></map>");
		Layers layers = map.getLayers();
		assertEquals(2, layers.getCount());
		assertTrue(layers.get(0) instanceof LayerChart);
		assertEquals("Chart", ((LayerChart) layers.get(0)).getDatasetGroup().getName());
		assertFalse(layers.get(1) instanceof LayerChart);
		assertSame(workspace.getDatasources().get("mem").getDatasets().get("Regions"), layers.get(1).getDataset());
	}

	@Test
	public void ls2CountFindAndLookUp() {
		// Fixture.map gives three layers. A layer's name is "dataset@datasource", while its
		// caption is the bare dataset name. An unknown or null name yields null rather than
		// throwing, whereas index 3 is out of bounds.
		Layers layers = Fixture.map(Fixture.workspace()).getLayers();
		assertEquals(3, layers.getCount());
		Layer lines = layers.get("Lines@mem");
		assertSame(layers.get(1), lines);
		assertEquals("Lines", lines.getCaption());
		assertTrue(layers.contains("Regions@mem"));
		assertEquals(-1, layers.indexOf("Roads@mem"));
		assertNull(layers.get("Roads@mem"));
		assertNull(layers.get((String) null));
		assertThrows(IndexOutOfBoundsException.class, () -> layers.get(3));
	}

	@Test
	public void ls3AddInsertAndAddChartAreRefusedByTheLicence() {
		Workspace workspace = Fixture.workspace();
		Layers layers = Fixture.map(workspace).getLayers();
		Dataset points = workspace.getDatasources().get("mem").getDatasets().get("Points");
		// The four calls that would add a layer are each refused with a message starting "No
		// licence". The count stays 3, so nothing is added before the refusal.
		ArrayList<Runnable> jobs = new ArrayList<Runnable>();
		jobs.add(() -> layers.add(points, true));
		jobs.add(() -> layers.add(points, (Theme) null, false));
		jobs.add(() -> layers.insert(0, points));
		jobs.add(() -> layers.addChart(null, true));
		for (Runnable job : jobs) {
			assertTrue(assertThrows(IllegalStateException.class, job::run).getMessage().startsWith("No licence"));
		}
		assertEquals(3, layers.getCount());
	}

	@Test
	public void ls4RemoveLayers() {
		Workspace workspace = Fixture.workspace();
		Map map = Fixture.map(workspace);
		// fromXML replaces the three fixture layers with these five rather than appending to them:
		// after two removals, exactly three remain.
		map.fromXML(Fixture.xml("Points", "Lines", "Regions", "Points", "Lines"));
		Layers layers = map.getLayers();
		ArrayList<String> removed = new ArrayList<String>();
		// The index recorded is the layer's position at the moment it is removed. That is why
		// Regions, at 2 in the loaded list, is reported at 1 after the first removal.
		layers.addLayerRemovedListener(e -> removed.add(e.getLayerName() + " " + e.getIndex()));
		Layer first = layers.get(0);
		assertTrue(layers.remove(0));
		assertTrue(first.isDisposed());
		assertTrue(layers.remove("Regions@mem"));
		assertFalse(layers.remove("Roads@mem"));
		assertFalse(layers.remove((String) null));
		assertEquals("[Lines, Points, Lines]", names(layers));
		// removeByDataset returns how many layers it removed. Its events, "Lines@mem 2" before
		// "Lines@mem 0", show it works from the last index back, so the earlier indexes stay
		// valid.
		assertEquals(2, layers.removeByDataset(workspace.getDatasources().get("mem").getDatasets().get("Lines")));
		assertEquals("[Points@mem 0, Regions@mem 1, Lines@mem 2, Lines@mem 0]", removed.toString());
		assertEquals("[Points]", names(layers));

		// Reloading replaces the layers again, and removeRange takes a start index and a count.
		// (1, 3) asks for more layers than follow index 1 and is an IllegalArgumentException,
		// while start 3 is past the end and is an IndexOutOfBoundsException.
		map.fromXML(Fixture.xml("Points", "Lines", "Regions"));
		Layers again = map.getLayers();
		assertThrows(IllegalArgumentException.class, () -> again.removeRange(1, 3));
		assertThrows(IndexOutOfBoundsException.class, () -> again.removeRange(3, 0));
		assertThrows(IndexOutOfBoundsException.class, () -> again.remove(3));
		assertEquals(2, again.removeRange(1, 2));
		assertEquals("[Points]", names(again));
		again.clear();
		assertEquals(0, again.getCount());
		// Still four: neither removeRange nor clear on the reloaded layers reached the listener
		// added before the reload.
		assertEquals(4, removed.size());
	}

	@Test
	public void ls5ReorderLayers() {
		Workspace workspace = Fixture.workspace();
		// A fourth dataset, Roads, is created so that the reordering has four layers to work on.
		workspace.getDatasources().get("mem").getDatasets().create(new DatasetVectorInfo("Roads", DatasetType.LINE));
		Map map = new Map(workspace);
		map.fromXML(Fixture.xml("Points", "Lines", "Regions", "Roads"));
		Layers layers = map.getLayers();
		// Index 0 is the top: moveToTop(2) takes Regions from 2 to 0, and moveToBottom(0) sends it
		// to the last index. moveUp lowers an index by one and moveDown raises it by one;
		// moveTo(0, 2) takes Lines from 0 to 2, shifting the layers in between up.
		assertTrue(layers.moveToTop(2));
		assertEquals("[Regions, Points, Lines, Roads]", names(layers));
		assertTrue(layers.moveToBottom(0));
		assertEquals("[Points, Lines, Roads, Regions]", names(layers));
		assertTrue(layers.moveUp(3));
		assertEquals("[Points, Lines, Regions, Roads]", names(layers));
		assertTrue(layers.moveDown(0));
		assertEquals("[Lines, Points, Regions, Roads]", names(layers));
		assertTrue(layers.moveTo(0, 2));
		assertEquals("[Points, Regions, Lines, Roads]", names(layers));
		// Moving the top layer to the top still reports true. A target index of 4, equal to the
		// count, or a negative source index is out of bounds.
		assertTrue(layers.moveToTop(0));
		assertThrows(IndexOutOfBoundsException.class, () -> layers.moveTo(0, 4));
		assertThrows(IndexOutOfBoundsException.class, () -> layers.moveDown(-1));
	}

	@Test
	public void ls6LayerEvents() {
		Workspace workspace = Fixture.workspace();
		Map map = Fixture.map(workspace);
		Layers layers = map.getLayers();
		ArrayList<String> events = new ArrayList<String>();
		// Cancelling in the drawing listener skips that layer: Lines gets no drawn event, and
		// Points still draws afterwards.
		LayerDrawingListener drawing = e -> {
			events.add("drawing " + e.getLayer().getCaption());
			e.setCancel(e.getLayer().getCaption().equals("Lines"));
		};
		layers.addLayerDrawingListener(drawing);
		layers.addLayerDrawnListener(e -> events.add("drawn " + e.getLayer().getCaption()));
		layers.addLayerCaptionChangedListener(e -> events.add(e.getOldCaption() + " -> " + e.getNewCaption()));
		Datasource datasource = workspace.getDatasources().get("mem");
		map.outputMapToDatasetImage(datasource, "A", 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE);
		// Layers draw from the last index to the first, so Points, at index 0, is drawn last.
		assertEquals("[drawing Regions, drawn Regions, drawing Lines, drawing Points, drawn Points]", events.toString());

		events.clear();
		layers.removeLayerDrawingListener(drawing);
		layers.get(0).setCaption("Wells");
		map.outputMapToDatasetImage(datasource, "B", 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE);
		// The caption event fires when setCaption runs, before any drawing. With the drawing
		// listener removed, only drawn events remain, and the new caption shows up in them.
		assertEquals("[Points -> Wells, drawn Regions, drawn Lines, drawn Wells]", events.toString());
		assertThrows(IllegalArgumentException.class, () -> layers.get(0).setCaption(" "));

		// An invisible layer is skipped entirely, firing neither drawing nor drawn events.
		layers.get(0).setVisible(false);
		events.clear();
		map.outputMapToDatasetImage(datasource, "C", 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE);
		assertEquals("[drawn Regions, drawn Lines]", events.toString());
	}
}
