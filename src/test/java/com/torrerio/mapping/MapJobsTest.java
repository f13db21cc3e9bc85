/*
 * Tests the public Map API as a program would use it. Each test builds a workspace from Fixture
 * and a map bound to it, with layers from Fixture.map or from XML, then checks the map's state,
 * its view and coordinate conversions, its rendering options and its events. Drawing is checked
 * either through Fixture.shown and Fixture.drawn, which render a configured map and test one
 * pixel, or through outputMapToDatasetImage, which renders into a new image dataset. Opening, PNG
 * and bitmap output are expected to be refused with "No licence". Using a disposed map, workspace,
 * style or geometry throws, and setters given bad values leave the old value in place.
 */
package com.torrerio.mapping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torrerio.Fixture;
import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetImage;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.Datasource;
import com.torrerio.data.EncodeType;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoStyle;
import com.torrerio.data.GeoText;
import com.torrerio.data.Point2D;
import com.torrerio.data.PrjCoordSys;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.TextPart;
import com.torrerio.data.Unit;
import com.torrerio.data.Workspace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * The Map jobs M1-M27, run as a program runs them: a workspace with data, a map with layers
 * brought in through XML, the public API.
 */
public class MapJobsTest {

	/**
	 * Tolerance for comparisons of map coordinates and for covers().
	 */
	private static final double E = 1e-6;

	/**
	 * Requires IllegalStateException with a message starting "No licence", the form every refused
	 * feature uses here.
	 */
	private static void refusedByLicence(ThrowingRunnable job) {
		assertTrue(assertThrows(IllegalStateException.class, job).getMessage().startsWith("No licence"));
	}

	/**
	 * True when outer contains the box, with E of slack on each edge. A view widened to fit the
	 * image still passes: left -10, right 110, bottom 0, top 100 covers (0, 0, 100, 100).
	 */
	private static boolean covers(Rectangle2D outer, double left, double bottom, double right, double top) {
		return outer.getLeft() <= left + E && outer.getBottom() <= bottom + E && outer.getRight() >= right - E
				&& outer.getTop() >= top - E;
	}

	@Test
	public void m1CreateAndDispose() {
		Workspace workspace = Fixture.workspace();
		// A map made without a workspace gets the name "UntitledMap"; after dispose, even getName
		// throws IllegalStateException.
		Map blank = new Map();
		assertEquals("UntitledMap", blank.getName());
		blank.dispose();
		assertThrows(IllegalStateException.class, blank::getName);
		// A null or disposed workspace is an IllegalArgumentException at construction, but
		// disposing the workspace after the map exists makes map.dispose throw
		// IllegalStateException.
		assertThrows(IllegalArgumentException.class, () -> new Map((Workspace) null));
		Map map = new Map(workspace);
		assertSame(workspace, map.getWorkspace());
		assertFalse(map.isModified());
		Workspace gone = Fixture.workspace();
		gone.dispose();
		assertThrows(IllegalArgumentException.class, () -> new Map(gone));
		workspace.dispose();
		assertThrows(IllegalStateException.class, map::dispose);
	}

	@Test
	public void m2NameDescriptionModified() {
		Map map = new Map();
		map.setName("Roads");
		// A null description is stored as the empty string.
		map.setDescription(null);
		map.setModified(true);
		assertEquals("Roads", map.getName());
		assertEquals("", map.getDescription());
		assertTrue(map.isModified());
		// A blank name is refused, and the previous name is kept.
		assertThrows(IllegalArgumentException.class, () -> map.setName("  "));
		assertEquals("Roads", map.getName());
	}

	@Test
	public void m3RebindingReplaysTheLayersOnTheNewWorkspace() {
		Map map = Fixture.map(Fixture.workspace());
		Workspace other = Fixture.workspace();
		// Rebinding finds datasets with the same names in the new workspace, so all three layers
		// survive and point at the new workspace's objects.
		map.setWorkspace(other);
		assertSame(other, map.getWorkspace());
		Layers layers = map.getLayers();
		assertEquals(3, layers.getCount());
		assertSame(other.getDatasources().get("mem").getDatasets().get("Points"), layers.get(0).getDataset());
		// Unbinding drops the layers: binding the same workspace again afterwards gives an empty
		// map.
		map.setWorkspace(null);
		assertNull(map.getWorkspace());
		map.setWorkspace(other);
		assertEquals(0, map.getLayers().getCount());
		Workspace third = Fixture.workspace();
		other.dispose();
		// With its current workspace disposed, the map refuses to be rebound.
		assertThrows(IllegalStateException.class, () -> map.setWorkspace(third));
	}

	@Test
	public void m4OpenIsRefusedByTheLicence() {
		Map map = Fixture.map(Fixture.workspace());
		refusedByLicence(() -> map.open("Any"));
		// The refused open leaves the existing three layers untouched.
		assertEquals(3, map.getLayers().getCount());
	}

	@Test
	public void m5CloseEmptiesTheMapAndFiresClosed() {
		Map map = Fixture.map(Fixture.workspace());
		ArrayList<Map> closed = new ArrayList<Map>();
		map.addMapClosedListener(e -> closed.add(e.getMap()));
		Layer layer = map.getLayers().get(0);
		// close disposes every layer, empties the list and fires the closed event once.
		map.close();
		assertEquals(1, closed.size());
		assertTrue(layer.isDisposed());
		assertEquals(0, map.getLayers().getCount());
		Map unbound = new Map();
		unbound.addMapClosedListener(e -> closed.add(e.getMap()));
		// Closing a map with no workspace fires no closed event.
		unbound.close();
		assertEquals(1, closed.size());
	}

	@Test
	public void m6XmlRoundTripAndHandWrittenLayers() {
		Workspace workspace = Fixture.workspace();
		Map map = new Map(workspace);
		// The third layer names a dataset that does not exist; it is dropped, so two layers come
		// back. The "&amp;" entity in the description comes back as "a & b" after the round trip.
		String xml = "<map name=\"City\" description=\"a &amp; b\"><view centerX=\"30\" centerY=\"40\" scale=\"0.001\" angle=\"15\"/>"
				+ "<layer datasource=\"mem\" dataset=\"Regions\" caption=\"Blocks\" visible=\"false\" selectable=\"false\"/>"
				+ "<layer datasource=\"mem\" dataset=\"Regions\"><theme type=\"LABEL\" expression=\"SmID\"/></layer>"
				+ "<layer datasource=\"mem\" dataset=\"Missing\"/></map>";
		assertTrue(map.fromXML(xml));
		Map copy = new Map(workspace);
		assertTrue(copy.fromXML(map.toXML()));
		assertEquals("City", copy.getName());
		assertEquals("a & b", copy.getDescription());
		assertEquals(30, copy.getCenter().getX(), E);
		assertEquals(0.001, copy.getScale(), E);
		assertEquals(15, copy.getAngle(), E);
		Layers layers = copy.getLayers();
		assertEquals(2, layers.getCount());
		assertEquals("Blocks", layers.get(0).getCaption());
		// The layer name stays "Regions@mem" even when the caption is changed to "Blocks".
		assertEquals("Regions@mem", layers.get(0).getName());
		assertFalse(layers.get(0).isVisible());
		assertFalse(layers.get(0).isSelectable());
		assertNull(layers.get(0).getTheme());
		assertEquals(ThemeType.LABEL, layers.get(1).getTheme().getType());
		// A map with no workspace refuses fromXML with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new Map().fromXML(xml));
	}

	@Test
	public void m7LayersTrackingAndScreenLayer() {
		Map map = Fixture.map(Fixture.workspace());
		assertEquals(3, map.getLayers().getCount());
		// getLayers and getTrackingLayer return the same object on every call, but getLayers
		// throws when there is no workspace.
		assertSame(map.getLayers(), map.getLayers());
		assertNotNull(map.getTrackingLayer());
		assertSame(map.getTrackingLayer(), map.getTrackingLayer());
		assertNotNull(map.getScreenLayer());
		assertThrows(IllegalStateException.class, () -> new Map().getLayers());
	}

	@Test
	public void m8FindSelection() {
		Map map = Fixture.map(Fixture.workspace());
		assertEquals(0, map.findSelection(true).length);
		Layer regions = map.getLayers().get(2);
		// Layer 2 is Regions; the hit test at (20, 20) with tolerance 0 selects one region.
		regions.setSelection(regions.hitTest(new Point2D(20, 20), 0));
		// findSelection(true) returns only the layers whose selection is non-empty, while
		// findSelection(false) returns one entry for each of the three layers.
		Selection[] selections = map.findSelection(true);
		assertEquals(1, selections.length);
		assertEquals(1, selections[0].getCount());
		assertEquals(3, map.findSelection(false).length);
	}

	@Test
	public void m9ViewExtentAndNavigation() {
		Map map = Fixture.map(Fixture.workspace());
		// The map's bounds are the union of the layer extents, (0, 0)–(100, 100), written as left,
		// bottom, right, top.
		assertEquals(new Rectangle2D(0, 0, 100, 100), map.getBounds());
		map.viewEntire();
		assertTrue(covers(map.getViewBounds(), 0, 0, 100, 100));
		assertEquals(50, map.getCenter().getX(), E);
		double width = map.getViewBounds().getWidth();
		// zoom(2) halves the view width and keeps the center.
		map.zoom(2);
		assertEquals(width / 2, map.getViewBounds().getWidth(), E);
		// The center moves by the negated offsets: x goes from 50 to 40 for dx 10, and y is
		// expected at 55 for dy -5.
		map.pan(10, -5);
		assertEquals(40, map.getCenter().getX(), E);
		assertEquals(55, map.getCenter().getY(), E);
		map.setViewBounds(new Rectangle2D(200, 200, 300, 250));
		assertTrue(covers(map.getViewBounds(), 200, 200, 300, 250));
		map.setCenter(new Point2D(-1, -2));
		// bottom + height / 2 is the vertical middle of the view, which setCenter put at -2.
		assertEquals(-2, map.getViewBounds().getBottom() + map.getViewBounds().getHeight() / 2, E);
		map.setViewBoundsLocked(true);
		assertTrue(map.isViewBoundsLocked());

		// A zoom factor of 0, a zero-height rectangle, a rectangle whose right lies left of its
		// left, and a null center are each IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> map.zoom(0));
		assertThrows(IllegalArgumentException.class, () -> map.setViewBounds(new Rectangle2D(0, 0, 10, 0)));
		assertThrows(IllegalArgumentException.class, () -> map.setViewBounds(new Rectangle2D(0, 0, -1, 10)));
		assertThrows(IllegalArgumentException.class, () -> map.setCenter(null));
	}

	@Test
	public void m10Scales() {
		Map map = new Map();
		// Scale and view width are inversely tied: going from 1/5000 to 1/10000 doubles the width.
		map.setScale(1.0 / 5000);
		assertEquals(1.0 / 5000, map.getScale(), 1e-12);
		double width = map.getViewBounds().getWidth();
		map.setScale(1.0 / 10000);
		assertEquals(width * 2, map.getViewBounds().getWidth(), E);
		map.setMinScale(1.0 / 100000);
		map.setMaxScale(1.0 / 100);
		map.setVisibleScalesEnabled(true);
		map.setVisibleScales(new double[] { 0.001, 0.0001 });
		assertEquals(1.0 / 100, map.getMaxScale(), 0);
		assertTrue(map.isVisibleScalesEnabled());
		assertArrayEquals(new double[] { 0.001, 0.0001 }, map.getVisibleScales(), 0);

		assertThrows(IllegalArgumentException.class, () -> map.setScale(-1));
		assertThrows(IllegalArgumentException.class, () -> map.setScale(0));
		assertThrows(IllegalArgumentException.class, () -> map.setMinScale(-1));
		// A null list of visible scales is IllegalStateException, not IllegalArgumentException.
		// The refused setScale calls leave the scale at 1/10000.
		assertThrows(IllegalStateException.class, () -> map.setVisibleScales(null));
		assertEquals(1.0 / 10000, map.getScale(), 1e-12);
	}

	@Test
	public void m11EnsureVisible() {
		Workspace workspace = Fixture.workspace();
		Map map = Fixture.map(workspace);
		GeoRegion far = new GeoRegion(Fixture.points(200, 200, 300, 200, 300, 260, 200, 260));
		// ensureVisible moves the view until it covers the region, whose bounds are (200,
		// 200)–(300, 260).
		assertTrue(map.ensureVisible(far));
		assertTrue(covers(map.getViewBounds(), 200, 200, 300, 260));
		// With ratio 0.5 the region fills half the view: a width of 100 / 0.5 = 200.
		assertTrue(map.ensureVisible(far, 0.5));
		assertEquals(200, map.getViewBounds().getWidth(), E);
		assertTrue(map.ensureVisible(map.getLayers().get(1)));
		assertTrue(covers(map.getViewBounds(), 0, 0, 100, 100));
		Recordset points = ((DatasetVector) workspace.getDatasources().get("mem").getDatasets().get("Points"))
				.getRecordset(false, CursorType.STATIC);
		points.moveNext();
		map.setCenter(new Point2D(500, 500));
		// A recordset is made visible by the extent of its records, here (10, 10)–(90, 90). The
		// cursor is still on record ID 2 afterwards.
		assertTrue(map.ensureVisible(points));
		assertTrue(covers(map.getViewBounds(), 10, 10, 90, 90));
		assertEquals(2, points.getID());

		// A ratio of 0, a null region and a disposed region are each refused with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> map.ensureVisible(far, 0));
		assertThrows(IllegalArgumentException.class, () -> map.ensureVisible((GeoRegion) null));
		far.dispose();
		assertThrows(IllegalArgumentException.class, () -> map.ensureVisible(far));
	}

	@Test
	public void m12CustomBounds() {
		Map map = Fixture.map(Fixture.workspace());
		map.setCustomBounds(new Rectangle2D(-500, -500, 500, 500));
		// Custom bounds take effect only once enabled; until then, getBounds still returns the
		// layer extent.
		assertEquals(new Rectangle2D(0, 0, 100, 100), map.getBounds());
		map.setCustomBoundsEnabled(true);
		assertTrue(map.isCustomBoundsEnabled());
		assertEquals(new Rectangle2D(-500, -500, 500, 500), map.getBounds());
		map.viewEntire();
		assertTrue(covers(map.getViewBounds(), -500, -500, 500, 500));
		assertThrows(NullPointerException.class, () -> map.setCustomBounds(null));
	}

	@Test
	public void m13RenderingOptions() {
		Map map = new Map();
		map.setColorMode(MapColorMode.GRAY);
		map.setAntialias(true);
		map.setPaintBackground(false);
		map.setMaxVisibleVertex(500);
		map.setDPI(60);
		assertEquals(MapColorMode.GRAY, map.getColorMode());
		assertTrue(map.isAntialias());
		// Turning on antialias does not turn on line antialias.
		assertFalse(map.isLineAntialias() || map.isPaintBackground());
		assertEquals(500, map.getMaxVisibleVertex());
		assertEquals(60, map.getDPI(), 0);

		assertThrows(IllegalArgumentException.class, () -> map.setColorMode(null));
		assertThrows(IllegalArgumentException.class, () -> map.setMinVisibleTextSize(-1));
		assertThrows(IllegalArgumentException.class, () -> map.setMaxVisibleVertex(-1));
		// 60 DPI is accepted but 59.9 is refused, so 60 is the lowest DPI allowed.
		assertThrows(IllegalArgumentException.class, () -> map.setDPI(59.9));
	}

	@Test
	public void m13m17UnpaintedBackgroundAndGridShowInTheDrawing() {
		// The pixel (50, 25) reads as drawn only when the background is left unpainted.
		assertFalse(Fixture.drawn(Fixture.shown(map -> { }), 50, 25));
		assertTrue(Fixture.drawn(Fixture.shown(map -> map.setPaintBackground(false)), 50, 25)); // left unfilled
		for (GridType type : new GridType[] { GridType.LINE, GridType.POINT }) {
			BufferedImage image = Fixture.shown(map -> {
				GridSetting grid = new GridSetting(map);
				grid.setVisible(true);
				grid.setType(type);
				grid.setHorizontalSpacing(25);
				grid.setVerticalSpacing(30);
				map.setGrid(grid);
			});
			// With spacings 25 and 30, the pixel (50, 30) lies on both grid lines, since 50 is 2 ×
			// 25 and 30 is 1 × 30, so both grid types mark it.
			assertTrue(Fixture.drawn(image, 50, 30)); // a crossing
			// (45, 30) lies on one line only and (50, 45) on the other; LINE draws them, while
			// POINT marks only crossings. (45, 45) lies on neither line.
			assertEquals(type == GridType.LINE, Fixture.drawn(image, 45, 30) && Fixture.drawn(image, 50, 45));
			assertFalse(Fixture.drawn(image, 45, 45));
		}
	}

	@Test
	public void m14BackgroundStyleIsACopy() {
		Map map = new Map();
		GeoStyle style = new GeoStyle();
		style.setFillForeColor(Color.red);
		map.setBackgroundStyle(style);
		GeoStyle background = map.getBackgroundStyle();
		// setBackgroundStyle copies the style, so changing the caller's style to green afterwards
		// has no effect.
		assertEquals(Color.red, background.getFillForeColor());
		style.setFillForeColor(Color.green);
		assertEquals(Color.red, map.getBackgroundStyle().getFillForeColor());
		map.setBackgroundStyle(new GeoStyle());
		// The style returned earlier belongs to the map and follows later sets, now showing the
		// white fill of a new GeoStyle. The caller may not dispose it.
		assertEquals(Color.white, background.getFillForeColor());
		assertThrows(IllegalStateException.class, background::dispose);
		assertThrows(IllegalArgumentException.class, () -> map.setBackgroundStyle(null));
		style.dispose();
		assertThrows(IllegalArgumentException.class, () -> map.setBackgroundStyle(style));
	}

	@Test
	public void m15ClipRegion() {
		Map map = new Map();
		assertNull(map.getClipRegion());
		GeoRegion region = new GeoRegion(Fixture.points(0, 0, 10, 0, 10, 10));
		// The clip region is copied, so disposing the caller's region does not affect the map's
		// copy.
		map.setClipRegion(region);
		map.setClipRegionEnabled(true);
		region.dispose();
		assertTrue(map.isClipRegionEnabled());
		assertEquals(new Rectangle2D(0, 0, 10, 10), map.getClipRegion().getBounds());
		// A null region is NullPointerException, while a disposed region is
		// IllegalArgumentException.
		assertThrows(NullPointerException.class, () -> map.setClipRegion(null));
		assertThrows(IllegalArgumentException.class, () -> map.setClipRegion(region));
	}

	@Test
	public void m15l11ClipRegionsOfMapAndLayerLimitTheDrawing() {
		GeoRegion square = new GeoRegion(Fixture.points(0, 0, 50, 0, 50, 50, 0, 50));
		// Setting a clip region without enabling it clips nothing, so (80, 80) is still drawn.
		BufferedImage whole = Fixture.shown(map -> map.setClipRegion(square));
		BufferedImage mapClipped = Fixture.shown(map -> {
			map.setClipRegion(square);
			map.setClipRegionEnabled(true);
		});
		BufferedImage layerClipped = Fixture.shown(map -> {
			map.getLayers().get(2).setClipRegion(square);
			map.getLayers().get(2).setClipRegionEnabled(true);
		});
		assertTrue(Fixture.drawn(whole, 80, 80));
		assertFalse(Fixture.drawn(mapClipped, 80, 80) || Fixture.drawn(layerClipped, 80, 80));
		assertTrue(Fixture.drawn(mapClipped, 20, 20) && Fixture.drawn(layerClipped, 20, 20));
		// The map clip applies to all layers, while a layer clip applies only to Regions. That is
		// why the Points layer still draws at (90, 90) in the layer-clipped image.
		assertFalse(Fixture.drawn(mapClipped, 90, 90));
		assertTrue(Fixture.drawn(layerClipped, 90, 90)); // a point of the Points layer
	}

	@Test
	public void m16OverlapDisplay() {
		Map map = new Map();
		map.setOverlapDisplayed(true);
		map.setOverlapDisplayedOptions(map.getOverlapDisplayedOptions());
		assertTrue(map.isOverlapDisplayed());
		// The options object belongs to the map; disposing it through the getter throws.
		assertThrows(IllegalStateException.class, () -> map.getOverlapDisplayedOptions().dispose());
		assertThrows(IllegalArgumentException.class, () -> map.setOverlapDisplayedOptions(null));
	}

	@Test
	public void m16OverlappingTextIsLeftOutUnlessOverlapIsDisplayed() {
		for (boolean overlap : new boolean[] { false, true }) {
			BufferedImage image = Fixture.shown(map -> {
				DatasetVector texts = map.getWorkspace().getDatasources().get("mem").getDatasets()
						.create(new DatasetVectorInfo("Texts", DatasetType.TEXT));
				Recordset recordset = texts.getRecordset(false, CursorType.DYNAMIC);
				// Both texts share the anchor (5, 50), so they overlap.
				for (String text : new String[] { "M", "MMMMMMMM" }) {
					GeoText geometry = new GeoText();
					geometry.addPart(new TextPart(text, new Point2D(5, 50)));
					recordset.addNew(geometry);
					recordset.update();
				}
				map.fromXML(Fixture.xml("Texts"));
				map.setOverlapDisplayed(overlap);
			});
			// Any drawn pixel in the box x 30–79, y 51–59 counts as the long text shown. The box
			// must stay empty unless overlap display is on, so the overlapping label is left out.
			boolean longTextShown = false;
			for (int x = 30; x < 80; x++) {
				for (int y = 51; y < 60; y++) {
					longTextShown |= Fixture.drawn(image, x, y);
				}
			}
			assertEquals(overlap, longTextShown);
		}
	}

	@Test
	public void m17GridIsCopied() {
		Map map = new Map();
		GridSetting grid = new GridSetting(map);
		grid.setVisible(true);
		grid.setHorizontalSpacing(5);
		map.setGrid(grid);
		// setGrid stores a copy, which keeps the visibility and spacing of the grid passed in.
		assertNotSame(grid, map.getGrid());
		assertTrue(map.getGrid().isVisible());
		assertEquals(5, map.getGrid().getHorizontalSpacing(), 0);
		assertThrows(NullPointerException.class, () -> map.setGrid(null));
	}

	@Test
	public void m18UnitsAndProjection() {
		Map map = new Map();
		map.setCoordUnit(Unit.DEGREE);
		map.setDistanceUnit(Unit.KILOMETER);
		map.setDynamicProjection(true);
		PrjCoordSys prj = new PrjCoordSys();
		map.setPrjCoordSys(prj);
		// The projection is copied: disposing the caller's object leaves the map's projection in
		// place. Passing that disposed object again is refused.
		prj.dispose();
		assertEquals(Unit.DEGREE, map.getCoordUnit());
		assertEquals(Unit.KILOMETER, map.getDistanceUnit());
		assertTrue(map.isDynamicProjection());
		assertNotNull(map.getPrjCoordSys());
		assertThrows(IllegalArgumentException.class, () -> map.setCoordUnit(null));
		assertThrows(IllegalArgumentException.class, () -> map.setPrjCoordSys(prj));
	}

	@Test
	public void m18ScaleFollowsTheCoordUnit() {
		Map map = new Map();
		map.setScale(1.0 / 5000);
		double width = map.getViewBounds().getWidth();
		// Changing the coordinate unit keeps the view and rescales the scale by a factor of 1000,
		// from 1/5000 to 1/5000000.
		map.setCoordUnit(Unit.KILOMETER);
		assertEquals(1.0 / 5000000, map.getScale(), 1e-15);
		map.setScale(1.0 / 10000000);
		// Halving the scale again, to 1/10000000, doubles the view width, as it does with the
		// default unit.
		assertEquals(width * 2, map.getViewBounds().getWidth(), E);
	}

	@Test
	public void m19ConversionsAgree() {
		Map map = Fixture.map(Fixture.workspace());
		map.setImageSize(new Dimension(200, 100));
		map.setViewBounds(new Rectangle2D(0, 0, 100, 50));
		// A 200 × 100 image over a view 100 × 50 wide gives 2 pixels per map unit, with pixel y
		// growing downward. (50, 25) maps to (100, 50). For (10, 40), x is 10 × 2 = 20 and y is
		// (50 - 40) × 2 = 20.
		assertEquals(new Point(100, 50), map.mapToPixel(new Point2D(50, 25)));
		assertEquals(new Point(20, 20), map.mapToPixel(new Point2D(10, 40)));
		Point2D back = map.pixelToMap(new Point(20, 20));
		assertEquals(10, back.getX(), E);
		assertEquals(40, back.getY(), E);
		// Logical coordinates are map coordinates times 2 with y not flipped: (10, 40) becomes
		// (20, 80). The logical–pixel and logical–map conversions go the same way.
		Point2D logical = map.mapToLogical(new Point2D(10, 40));
		assertEquals(20, logical.getX(), E);
		assertEquals(80, logical.getY(), E);
		assertEquals(new Point(20, 20), map.logicalToPixel(logical));
		assertEquals(80, map.pixelToLogical(new Point(20, 20)).getY(), E);
		assertEquals(40, map.logicalToMap(logical).getY(), E);
		map.setAngle(90);
		// After rotating by 90 degrees, a round trip through pixels stays within one unit.
		assertEquals(10, map.pixelToMap(map.mapToPixel(new Point2D(10, 40))).getX(), 1);
		assertThrows(IllegalArgumentException.class, () -> map.mapToPixel(null));
		assertThrows(IllegalArgumentException.class, () -> map.pixelToLogical(null));
	}

	@Test
	public void m20ImageSize() {
		Map map = new Map();
		assertEquals(new Dimension(256, 256), map.getImageSize());
		// Resizing keeps the map units per pixel, so a 400-pixel width shows 400 × the old
		// resolution.
		double resolution = map.getViewBounds().getWidth() / 256;
		map.setImageSize(new Dimension(400, 300));
		assertEquals(new Dimension(400, 300), map.getImageSize());
		assertEquals(400 * resolution, map.getViewBounds().getWidth(), E);
		// A zero or negative side is IllegalArgumentException, while a null size is
		// NullPointerException.
		assertThrows(IllegalArgumentException.class, () -> map.setImageSize(new Dimension(0, 10)));
		assertThrows(IllegalArgumentException.class, () -> map.setImageSize(new Dimension(10, -1)));
		assertThrows(NullPointerException.class, () -> map.setImageSize(null));
	}

	@Test
	public void m21ExportsAreRefusedByTheLicence() {
		Map map = Fixture.map(Fixture.workspace());
		refusedByLicence(() -> map.outputMapToPNG("out", false));
		refusedByLicence(() -> map.outputMapToBitmap());
		refusedByLicence(() -> map.outputTrackingLayerToPNG("out", true));
	}

	@Test
	public void m22RenderIntoANewImageDataset() {
		Workspace workspace = Fixture.workspace();
		Map map = Fixture.map(workspace);
		map.viewEntire();
		Datasource datasource = workspace.getDatasources().get("mem");
		ArrayList<Integer> percents = new ArrayList<Integer>();
		map.addSteppedListener(e -> percents.add(e.getPercent()));
		// The new dataset is registered in the datasource under its name, and its bounds are
		// exactly the requested rectangle. Stepped events report progress along the way.
		DatasetImage image = map.outputMapToDatasetImage(datasource, "Snapshot", 0.5, new Rectangle2D(0, 0, 100, 40),
				EncodeType.NONE);
		assertSame(image, datasource.getDatasets().get("Snapshot"));
		assertEquals(new Rectangle2D(0, 0, 100, 40), image.getBounds());
		assertFalse(percents.isEmpty());
		// An empty rectangle renders the whole map, so the result is wider than 99.
		assertTrue(map.outputMapToDatasetImage(datasource, "Whole", 1, new Rectangle2D(), EncodeType.LZW).getBounds()
				.getWidth() > 99);

		// Cancelling from a stepped event makes the output return null and leaves no dataset
		// behind.
		map.addSteppedListener(e -> e.setCancel(e.getPercent() >= 50));
		assertNull(map.outputMapToDatasetImage(datasource, "Cancelled", 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE));
		assertNull(datasource.getDatasets().get("Cancelled"));

		// A name already in use, a resolution of 20 and a null datasource are each
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,
				() -> map.outputMapToDatasetImage(datasource, "Snapshot", 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE));
		assertThrows(IllegalArgumentException.class,
				() -> map.outputMapToDatasetImage(datasource, "Coarse", 20, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE));
		assertThrows(IllegalArgumentException.class,
				() -> map.outputMapToDatasetImage(null, "None", 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE));
	}

	@Test
	public void m23RefreshWithoutAControl() {
		Map map = Fixture.map(Fixture.workspace());
		// Refreshing works with no control attached; it throws only once the map is disposed.
		map.refresh();
		map.refreshTrackingLayer();
		map.refreshEx(new Rectangle2D(0, 0, 10, 10));
		map.dispose();
		assertThrows(IllegalStateException.class, map::refresh);
		assertThrows(IllegalStateException.class, map::refreshTrackingLayer);
	}

	@Test
	public void m24Resources() {
		Workspace workspace = Fixture.workspace();
		Map map = new Map(workspace);
		assertNotNull(map.getResources());
		// getResouces and getResources return the same object, and null is accepted by
		// setResources.
		assertSame(map.getResources(), map.getResouces());
		map.setResources(map.getResources());
		map.setResources(null);
		map.dispose();
		assertThrows(IllegalStateException.class, map::getResources);
	}

	@Test
	public void m25ChartSettingAndChartLayers() {
		Workspace workspace = Fixture.workspace();
		Map map = Fixture.map(workspace);
		assertNull(map.getChartSetting());
		assertFalse(map.isContainLayerChart());
		assertTrue(map.fromXML("<map><layer datasource=\"mem\" group=\"Chart\" datasets=\"Points,Lines\"/></map>"));
		assertTrue(map.isContainLayerChart());
		assertTrue(map.getLayers().get(0) instanceof LayerChart);
	}

	@Test
	public void m26HashForAnImageType() {
		Map map = Fixture.map(Fixture.workspace());
		String png = map.getHashCode(ImageType.PNG);
		// The hash for an image type is non-empty and the same on repeated calls; a null type is
		// NullPointerException.
		assertFalse(png.isEmpty());
		assertEquals(png, map.getHashCode(ImageType.PNG));
		assertThrows(NullPointerException.class, () -> map.getHashCode(null));
	}

	@Test
	public void m27EventsFiredWhileTheEngineDraws() {
		Workspace workspace = Fixture.workspace();
		Map map = Fixture.map(workspace);
		Datasource datasource = workspace.getDatasources().get("mem");
		ArrayList<String> events = new ArrayList<String>();
		MapDrawingListener drawing = e -> events.add("drawing");
		map.addDrawingListener(drawing);
		// The same drawing listener is added twice but is recorded once, so duplicates are not
		// registered again.
		map.addDrawingListener(drawing);
		map.addDrawnListener(e -> events.add("drawn"));
		map.addDrawContinuingListener(e -> events.add("continuing " + e.getCount()));
		map.addTrackingLayerDrawingListener(e -> events.add("tracking"));
		map.addTrackingLayerDrawnListener(e -> events.add("tracked"));
		map.addSteppedListener(e -> events.add("stepped"));
		assertNotNull(map.outputMapToDatasetImage(datasource, "A", 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE));
		// The firing order is: drawing, one continuing event per layer counting 1 to 3,
		// tracking-layer drawing and drawn, then drawn and stepped. Only the first eight entries
		// are compared.
		assertEquals("[drawing, continuing 1, continuing 2, continuing 3, tracking, tracked, drawn, stepped]",
				events.subList(0, 8).toString());

		events.clear();
		MapDrawingListener cancel = e -> e.setCancel(true);
		// The recording drawing listener was added first and so runs before this one. Its cancel
		// stops the output, which returns null with no further events.
		map.addDrawingListener(cancel);
		assertNull(map.outputMapToDatasetImage(datasource, "B", 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE));
		assertEquals("[drawing]", events.toString());

		events.clear();
		map.removeDrawingListener(drawing);
		map.removeDrawingListener(cancel);
		// Cancelling a continuing event stops the layers after the first but not the output: the
		// tracking and drawn events still fire, and an image dataset is still returned.
		map.addDrawContinuingListener(e -> e.setCancel(true));
		assertNotNull(map.outputMapToDatasetImage(datasource, "C", 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE));
		assertEquals("[continuing 1, tracking, tracked, drawn]", events.subList(0, 4).toString());
	}
}
