/*
 * Runs the layer jobs the way a program would, through the public API on a fresh Fixture workspace
 * and map. Each test reads and sets one group of layer properties. It then checks the result
 * through getters, listener events, hit tests or a drawing. Drawings come either from an image
 * dataset the map outputs, which fires the drawing listeners, or from a small MapControl painted
 * into an image. Each test closes with the inputs that must be refused, and checks that state
 * stays unchanged after a refusal.
 */
package com.torrerio.mapping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torrerio.Fixture;
import com.torrerio.data.ColorDictionary;
import com.torrerio.data.ColorSpaceType;
import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetGridInfo;
import com.torrerio.data.DatasetImage;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.Datasource;
import com.torrerio.data.EncodeType;
import com.torrerio.data.GeoCompound;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoText;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.QueryParameter;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.Workspace;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.Test;

/**
 * The Layer jobs L1-L13, run as a program runs them: a workspace with data, a map whose layers
 * (Points, Lines, Regions, top first) come in through XML, the public API.
 */
public class LayerJobsTest {

	/**
	 * JUnit builds a new instance for every test method, so each test starts from its own
	 * workspace and map.
	 */
	private final Workspace workspace = Fixture.workspace();

	private final Datasource mem = workspace.getDatasources().get("mem");

	private final Map map = Fixture.map(workspace);

	private final Layers layers = map.getLayers();

	/**
	 * The three layers are taken once, top first, so after reordering or reloading the map these
	 * fields still name the original Layer objects.
	 */
	private final Layer points = layers.get(0);

	private final Layer lines = layers.get(1);

	private final Layer regions = layers.get(2);

	/** Draws the whole map into a new image dataset, as the engine draws it. */
	private void draw(String name) {
		// outputMapToDatasetImage returns the image dataset it wrote, so a null result fails the
		// test.
		assertNotNull(map.outputMapToDatasetImage(mem, name, 1, new Rectangle2D(0, 0, 100, 100), EncodeType.NONE));
	}

	/** What a control draws of the Fixture's map once the job has set up its Regions layer. */
	private static BufferedImage regionsShown(Consumer<Layer> job) {
		// The job gets index 2 of the control's own map, built by Fixture.shown, not this test's
		// regions field.
		return Fixture.shown(map -> job.accept(map.getLayers().get(2)));
	}

	@Test
	public void l1NameCaptionDescription() {
		// A layer's name is dataset@datasource, while its caption starts as the bare dataset name.
		assertEquals("Points@mem", points.getName());
		assertEquals("Points", points.getCaption());
		ArrayList<String> events = new ArrayList<String>();
		// The listener records each caption change as old>new, which gives "[Points>Towns]" below.
		layers.addLayerCaptionChangedListener(e -> events.add(e.getOldCaption() + ">" + e.getNewCaption()));
		points.setCaption("Towns");
		assertEquals("Towns", points.getCaption());
		assertEquals("[Points>Towns]", events.toString());
		// A null description reads back as an empty string.
		points.setDescription(null);
		assertEquals("", points.getDescription());

		// A blank caption is refused. The caption stays "Towns" and no second event fires.
		assertThrows(IllegalArgumentException.class, () -> points.setCaption(" "));
		assertEquals("Towns", points.getCaption());
		assertEquals(1, events.size());
	}

	@Test
	public void l2VisibilityAndScaleRange() {
		ArrayList<String> drawn = new ArrayList<String>();
		layers.addLayerDrawingListener(e -> drawn.add(e.getLayer().getName()));
		boolean[] visible = { true };
		layers.addLayerVisibleChangedListener(e -> visible[0] = e.isVisible());
		lines.setVisible(false);
		assertFalse(lines.isVisible());
		assertFalse(visible[0]);
		// With the range set to 0.001..0.01, 0.005 is inside, 0.02 is above and 0.0005 is below.
		regions.setMinVisibleScale(0.001);
		regions.setMaxVisibleScale(0.01);
		assertTrue(regions.isVisibleScale(0.005));
		assertFalse(regions.isVisibleScale(0.02));
		assertFalse(regions.isVisibleScale(0.0005));
		draw("Hidden");
		// Only Points reaches the drawing listener, because Lines is hidden and Regions has its
		// scale range limited above.
		assertEquals("[Points@mem]", drawn.toString());

		assertThrows(IllegalArgumentException.class, () -> regions.setMinVisibleScale(-1));
		assertThrows(IllegalArgumentException.class, () -> regions.setMaxVisibleScale(-1));
		assertThrows(IllegalArgumentException.class, () -> regions.setMinVisibleGeometrySize(-0.5));
		// The refused negative minimum leaves the earlier 0.001 in place.
		assertEquals(0.001, regions.getMinVisibleScale(), 0);
	}

	@Test
	public void l2l3MinimumSizeAndOpacityShowInTheDrawing() {
		// Region 1, the square 0..40, is 40 across. A minimum size of 40 still draws it, while 41
		// hides it.
		assertTrue(Fixture.drawn(regionsShown(regions -> regions.setMinVisibleGeometrySize(40)), 20, 20));
		assertFalse(Fixture.drawn(regionsShown(regions -> regions.setMinVisibleGeometrySize(41)), 20, 20));
		// Pixel (20, 80) is map (20, 20) because y flips: 100 - 20 = 80. That point lies inside
		// region 1.
		int opaque = regionsShown(regions -> { }).getRGB(20, 80);
		int unseen = regionsShown(regions -> regions.setOpaqueRate(0)).getRGB(20, 80);
		int half = regionsShown(regions -> regions.setOpaqueRate(50)).getRGB(20, 80);
		// At opacity 0 only the white background shows. At 50 the colour lies apart from both the
		// fully opaque and the unseen colour.
		assertEquals(Color.white.getRGB(), unseen);
		assertTrue(opaque != unseen && half != opaque && half != unseen);
	}

	@Test
	public void l3SymbolAndDrawingOptions() {
		// Opacity is clamped to 0..100, so 150 reads back as 100 and -5 reads back as 0.
		lines.setOpaqueRate(150);
		assertEquals(100, lines.getOpaqueRate());
		lines.setOpaqueRate(-5);
		assertEquals(0, lines.getOpaqueRate());
		lines.setSymbolScalable(true);
		lines.setSymbolScale(2.5);
		lines.setCompleteLineSymbolDisplayed(true);
		lines.setCrossroadOptimized(true);
		assertTrue(lines.isSymbolScalable() && lines.isCompleteLineSymbolDisplayed() && lines.isCrossroadOptimized());
		assertEquals(2.5, lines.getSymbolScale(), 0);
		// Before any change, the fill marker order is LayerTopLeft.
		assertEquals(FillMarkerOrderMode.LayerTopLeft, lines.getFillMarkerOrder());
		lines.setFillMarkerOrder(FillMarkerOrderMode.GeometryTopLeft);
		assertEquals(FillMarkerOrderMode.GeometryTopLeft, lines.getFillMarkerOrder());
		lines.setRepresentationField("Rep");
		lines.setRepresentationEnabled(true);
		assertEquals("Rep", lines.getRepresentationField());
		assertTrue(lines.isRepresentationEnabled());

		// A negative symbol scale and a blank representation field are both refused.
		assertThrows(IllegalArgumentException.class, () -> lines.setSymbolScale(-1));
		assertThrows(IllegalArgumentException.class, () -> lines.setRepresentationField(" "));
	}

	@Test
	public void l4FlagsFireTheirEvents() {
		ArrayList<String> events = new ArrayList<String>();
		layers.addLayerSelectableChangedListener(e -> events.add("selectable " + e.getLayer().getName()));
		layers.addLayerEditableChangedListener(e -> events.add("editable " + e.isEditable()));
		layers.addLayerSnapableChangedListener(e -> events.add("snapable " + e.getLayer().getName()));
		assertTrue(points.isSelectable() && points.isSnapable() && !points.isEditable());
		points.setSelectable(false);
		points.setSnapable(false);
		assertFalse(points.isSelectable() || points.isSnapable());
		// setEditable addresses the layer by its index in the collection.
		layers.moveToTop(2);
		lines.setEditable(true);
		assertTrue(lines.isEditable());
		assertFalse(regions.isEditable() || points.isEditable());
		// The selectable and snapable events carry the layer, the editable event carries the new
		// flag, and the events arrive in the order the setters ran.
		assertEquals("[selectable Points@mem, snapable Points@mem, editable true]", events.toString());
	}

	@Test
	public void l5Dataset() {
		DatasetVector pointsData = (DatasetVector) mem.getDatasets().get("Points");
		assertSame(pointsData, points.getDataset());
		regions.getSelection();
		// Regions is given a selection before its dataset is switched, so the count of 0 below
		// shows that setDataset clears it.
		regions.setSelection(regions.hitTest(new Point2D(20, 20), 0));
		regions.setDataset(pointsData);
		assertSame(pointsData, regions.getDataset());
		assertEquals(0, regions.getSelection().getCount());
		// Now drawing Points, a tolerance of 60 around (50, 50) takes all three points: (10, 10)
		// and (90, 90) are each about 56.6 away.
		assertEquals(3, regions.hitTest(new Point2D(50, 50), 60).getCount());

		assertThrows(IllegalArgumentException.class, () -> regions.setDataset(null));
		Workspace other = Fixture.workspace();
		// A dataset from another workspace is refused with a message naming the workspace, and the
		// layer keeps pointsData.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> regions.setDataset(other.getDatasources().get("mem").getDatasets().get("Regions")));
		assertTrue(e.getMessage().contains("does not belong to the workspace"));
		assertSame(pointsData, regions.getDataset());
	}

	@Test
	public void l6DisplayFilterIsACopy() {
		assertNull(points.getDisplayFilter());
		QueryParameter filter = new QueryParameter();
		filter.setAttributeFilter("SmID > 1");
		// setDisplayFilter copies the filter, so changing it afterwards to "SmID = 3" leaves the
		// layer on "SmID > 1".
		points.setDisplayFilter(filter);
		filter.setAttributeFilter("SmID = 3");
		QueryParameter shown = points.getDisplayFilter();
		assertEquals("SmID > 1", shown.getAttributeFilter());
		// Setting the filter again updates the object getDisplayFilter returned earlier, so that
		// same live object now reads "SmID = 3".
		points.setDisplayFilter(filter);
		assertEquals("SmID = 3", shown.getAttributeFilter());
		assertSame(shown, points.getDisplayFilter());

		// Both null and a disposed filter are refused.
		assertThrows(IllegalArgumentException.class, () -> points.setDisplayFilter(null));
		filter.dispose();
		assertThrows(IllegalArgumentException.class, () -> points.setDisplayFilter(filter));
	}

	@Test
	public void l6DisplayFilterLimitsDrawingAndHitTests() {
		QueryParameter filter = new QueryParameter();
		filter.setAttributeFilter("SmID > 1");
		// "SmID > 1" hides region 1 at (20, 20) and keeps region 2 at (80, 80).
		BufferedImage image = regionsShown(regions -> regions.setDisplayFilter(filter));
		assertFalse(Fixture.drawn(image, 20, 20));
		assertTrue(Fixture.drawn(image, 80, 80));
		regions.setDisplayFilter(filter);
		// Without the filter, tolerance 15 at (50, 50) reaches both regions (see l10). With it,
		// only region 2 is found.
		assertEquals(1, regions.hitTest(new Point2D(50, 50), 15).getCount());
		// The compound hit test at (20, 20) also skips the filtered region 1.
		assertFalse(regions.hitTestGeoCompound(new Point2D(20, 20), 1, "", new ArrayList<GeoCompound>()));
		map.fromXML("<map name=\"T\"><layer datasource=\"mem\" dataset=\"Regions\"><theme type=\"LABEL\"/></layer></map>");
		Layer labels = map.getLayers().get(0);
		labels.setDisplayFilter(filter);
		// The filter applies to label hit tests too: the label of region 1 is not found, but the
		// label of region 2 is.
		assertFalse(labels.hitTest(new Point2D(20, 20), 0.5, new ArrayList<GeoText>()));
		assertTrue(labels.hitTest(new Point2D(80, 80), 0.5, new ArrayList<GeoText>()));
	}

	@Test
	public void l7AdditionalSettingPerDatasetType() {
		// getAdditionalSetting returns the layer's live setting, and setAdditionalSetting copies
		// into it, so vector turns red.
		LayerSettingVector vector = (LayerSettingVector) regions.getAdditionalSetting();
		assertEquals(LayerSettingType.VECTOR, vector.getType());
		LayerSettingVector red = new LayerSettingVector();
		red.getStyle().setLineColor(Color.red);
		regions.setAdditionalSetting(red);
		assertEquals(Color.red, vector.getStyle().getLineColor());

		mem.getDatasets().create(new DatasetGridInfo("Heights", 3, 3));
		// An image dataset is output here so that the next map has an image layer to test.
		DatasetImage photo = map.outputMapToDatasetImage(mem, "Photo", 1, new Rectangle2D(0, 0, 10, 10), EncodeType.NONE);
		map.fromXML("<map name=\"R\"><layer datasource=\"mem\" dataset=\"Heights\"/><layer datasource=\"mem\" dataset=\""
				+ photo.getName() + "\"/></map>");
		Layer heights = map.getLayers().get(0);
		LayerSettingGrid grid = (LayerSettingGrid) heights.getAdditionalSetting();
		assertNotNull(grid.getColorTable());
		ColorDictionary dictionary = grid.getColorDictionary();
		LayerSettingGrid detached = new LayerSettingGrid();
		detached.getColorDictionary().setColor(1, Color.blue);
		detached.setBrightness(30);
		heights.setAdditionalSetting(detached);
		// As with vectors, the detached grid setting is copied into the existing dictionary and
		// the existing grid object.
		assertEquals(Color.blue, dictionary.getColor(1));
		assertEquals(30, grid.getBrightness());
		// A special value never set falls back to the grid's no-value value.
		assertEquals(-9999, grid.getSpecialValue(), 0);

		LayerSettingImage image = (LayerSettingImage) map.getLayers().get(1).getAdditionalSetting();
		LayerSettingImage bands = new LayerSettingImage();
		// On the first set only the tolerance of 7 carries over, and the colour space stays RGB.
		// CMYK arrives with the second set, once band indexes are given.
		bands.setTransparentColorTolerance(7);
		bands.setDisplayColorSpace(ColorSpaceType.CMYK);
		map.getLayers().get(1).setAdditionalSetting(bands);
		assertEquals(7, image.getTransparentColorTolerance());
		assertEquals(ColorSpaceType.RGB, image.getDisplayColorSpace());
		bands.setDisplayBandIndexes(new int[] { 2, 1, 0 });
		map.getLayers().get(1).setAdditionalSetting(bands);
		assertArrayEquals(new int[] { 2, 1, 0 }, image.getDisplayBandIndexes());
		assertEquals(ColorSpaceType.CMYK, image.getDisplayColorSpace());

		// A grid layer refuses a vector setting and also refuses null.
		assertThrows(IllegalArgumentException.class, () -> heights.setAdditionalSetting(red));
		assertThrows(IllegalArgumentException.class, () -> heights.setAdditionalSetting(null));
		map.fromXML("<map name=\"T\"><layer datasource=\"mem\" dataset=\"Regions\"><theme type=\"UNIQUE\"/></layer></map>");
		// A layer carrying a UNIQUE theme has no additional setting, and setting one throws
		// UnsupportedOperationException.
		assertNull(map.getLayers().get(0).getAdditionalSetting());
		assertThrows(UnsupportedOperationException.class, () -> map.getLayers().get(0).setAdditionalSetting(null));
	}

	@Test
	public void l8ThemeAndItsConversions() {
		map.fromXML("<map name=\"T\"><layer datasource=\"mem\" dataset=\"Regions\"><theme type=\"LABEL\" expression=\"SmID\"/>"
				+ "</layer><layer datasource=\"mem\" dataset=\"Points\"/></map>");
		Layer labels = map.getLayers().get(0);
		Layer plain = map.getLayers().get(1);
		ThemeLabel theme = (ThemeLabel) labels.getTheme();
		assertEquals(ThemeType.LABEL, theme.getType());
		// Expressions and element positions set on the labelled layer read back unchanged.
		labels.setValueExpressions(new String[] { "A", "B" });
		assertArrayEquals(new String[] { "A", "B" }, labels.getValueExpressions());
		labels.setThemeElementPosition(1, new Point2D(5, 6));
		assertEquals(6, labels.getThemeElementPosition(1).getY(), 0);

		// The first converted text is "1", from the SmID expression, and it sits at x = 5, the
		// position set for element 1.
		DatasetVector converted = labels.themeToDatasetVector(mem, "Labels");
		Recordset recordset = converted.getRecordset(false, CursorType.STATIC);
		GeoText first = (GeoText) recordset.getGeometry();
		assertEquals("1", first.getText());
		assertEquals(5, first.getPart(0).getX(), 0);
		// There is one symbol geometry per region, two in all, and the second is a GeoText.
		Geometry[] symbols = labels.themeSymbolsToGeometrys(recordset);
		assertEquals(2, symbols.length);
		assertTrue(symbols[1] instanceof GeoText);

		// Removing a position succeeds once and then returns false. After
		// clearThemeElementPositions, element 2 is gone as well.
		assertTrue(labels.removeThemeElementPosition(1));
		assertFalse(labels.removeThemeElementPosition(1));
		labels.setThemeElementPosition(2, new Point2D(1, 1));
		labels.clearThemeElementPositions();
		assertFalse(labels.removeThemeElementPosition(2));

		assertNull(plain.getTheme());
		// A layer with no theme returns null and creates no dataset. The name "Labels", already
		// taken, is still refused, so the name is checked before the theme.
		assertNull(plain.themeToDatasetVector(mem, "Nothing"));
		assertNull(mem.getDatasets().get("Nothing"));
		assertThrows(IllegalArgumentException.class, () -> plain.themeToDatasetVector(mem, "Labels"));
		assertThrows(IllegalArgumentException.class, () -> labels.themeToDatasetVector(null, "Other"));
		// A null recordset and a disposed recordset are both refused.
		assertThrows(IllegalArgumentException.class, () -> labels.themeSymbolsToGeometrys(null));
		recordset.dispose();
		assertThrows(IllegalArgumentException.class, () -> labels.themeSymbolsToGeometrys(recordset));
	}

	@Test
	public void l9SelectionIsCopiedIntoTheLayers() {
		Selection own = regions.getSelection();
		// getSelection returns the same object on every call.
		assertSame(own, regions.getSelection());
		assertEquals(0, own.getCount());
		Selection hit = regions.hitTest(new Point2D(80, 80), 0);
		regions.setSelection(hit);
		hit.dispose();
		// setSelection copies the hit into the layer's own selection, which keeps 1 object after
		// the hit is disposed. The layer's selection cannot itself be disposed.
		assertEquals(1, own.getCount());
		assertEquals("Regions", own.getDataset().getName());
		assertThrows(IllegalStateException.class, own::dispose);

		assertThrows(IllegalArgumentException.class, () -> regions.setSelection(null));
		assertThrows(IllegalArgumentException.class, () -> regions.setSelection(hit));
		// A selection on another layer's dataset is refused with a message, and own still holds 1
		// object.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> regions.setSelection(points.hitTest(new Point2D(10, 10), 1)));
		assertTrue(e.getMessage().contains("must be on the dataset of this layer"));
		assertEquals(1, own.getCount());
	}

	@Test
	public void l10HitTests() {
		// The nearest region corners to (50, 50) are (40, 40) and (60, 60), each about 14.1 away.
		// Tolerance 15 reaches both, while tolerance 10 finds nothing and returns null.
		Selection hit = regions.hitTest(new Point2D(50, 50), 15);
		assertEquals(2, hit.getCount());
		assertNull(regions.hitTest(new Point2D(50, 50), 10));
		Rectangle2D bounds = lines.getBounds();
		assertEquals(100, bounds.getRight(), 0);
		assertEquals(100, bounds.getTop(), 0);

		ArrayList<GeoCompound> compounds = new ArrayList<GeoCompound>();
		// (50, 99) is 1 away from the line at y = 100, within tolerance 2. Part 1 of the compound
		// is the SmID text "2".
		assertTrue(lines.hitTestGeoCompound(new Point2D(50, 99), 2, "SmID", compounds));
		assertEquals(1, compounds.size());
		assertEquals("2", ((GeoText) compounds.get(0).getPart(1)).getText());
		compounds.get(0).dispose();

		ArrayList<GeoText> texts = new ArrayList<GeoText>();
		// Without a label theme, the text hit test on regions finds nothing.
		assertFalse(regions.hitTest(new Point2D(20, 20), 5, texts));
		map.fromXML("<map name=\"T\"><layer datasource=\"mem\" dataset=\"Regions\"><theme type=\"LABEL\"/></layer></map>");
		Layer labels = map.getLayers().get(0);
		assertTrue(labels.hitTest(new Point2D(80, 80), 0.5, texts));
		assertEquals("2", texts.get(0).getText());
		// A text passed to the hit test replaces the label text in the result.
		assertTrue(labels.hitTest(new Point2D(20, 20), 0.5, "Region", texts));
		assertEquals("Region", texts.get(0).getText());
		texts.get(0).dispose();

		assertThrows(IllegalArgumentException.class, () -> labels.hitTest(new Point2D(0, 0), -1));
		assertThrows(IllegalArgumentException.class, () -> labels.hitTest(new Point2D(0, 0), -1, texts));
		// The refused calls leave texts empty, and a null result list throws NullPointerException.
		assertTrue(texts.isEmpty());
		assertThrows(NullPointerException.class, () -> labels.hitTest(new Point2D(0, 0), 1, "", null));
		assertThrows(NullPointerException.class, () -> labels.hitTestGeoCompound(new Point2D(0, 0), 1, "", null));
		hit.dispose();
		// A disposed selection throws on any use.
		assertThrows(IllegalStateException.class, hit::getCount);
	}

	@Test
	public void l11ClipRegionIsACopy() {
		assertNull(regions.getClipRegion());
		GeoRegion square = new GeoRegion(Fixture.points(0, 0, 10, 0, 10, 10, 0, 10));
		// setClipRegion copies the square, so the clip survives the square's disposal with a top
		// of 10.
		regions.setClipRegion(square);
		regions.setClipRegionEnabled(true);
		square.dispose();
		GeoRegion clip = regions.getClipRegion();
		assertEquals(10, clip.getBounds().getTop(), 0);
		assertTrue(regions.isClipRegionEnabled());
		regions.setClipRegion(new GeoRegion(Fixture.points(0, 0, 30, 0, 30, 30)));
		// A later set updates the same clip object, whose top becomes 30. Setting null clears it,
		// and a disposed region is refused.
		assertEquals(30, clip.getBounds().getTop(), 0);
		regions.setClipRegion(null);
		assertNull(regions.getClipRegion());

		assertThrows(IllegalArgumentException.class, () -> regions.setClipRegion(square));
	}

	@Test
	public void l12ElementDrawingListenerSeesAndCancelsEachGeometry() {
		ArrayList<Geometry> seen = new ArrayList<Geometry>();
		ElementDrawingListener listener = e -> {
			seen.add(e.getGeometry());
			e.setCancel(true);
		};
		points.addElementDrawingListener(listener);
		// The listener is registered twice but sees each of the three points once, so a repeated
		// add does not double the calls. After one removal it sees nothing more.
		points.addElementDrawingListener(listener);
		draw("Drawn");
		assertEquals(3, seen.size());
		assertTrue(seen.get(0) instanceof GeoPoint);
		points.removeElementDrawingListener(listener);
		draw("Again");
		assertEquals(3, seen.size());
	}

	@Test
	public void l13DisposedLayersAndDeprecatedListeners() {
		ArrayList<String> order = new ArrayList<String>();
		points.addVisibleChangedListener(e -> order.add("layer"));
		layers.addLayerVisibleChangedListener(e -> order.add("layers"));
		points.setVisible(false);
		// The layer's own listener fires before the collection's listener.
		assertEquals("[layer, layers]", order.toString());

		assertFalse(points.isDisposed());
		layers.remove(0);
		// Removing a layer from the collection disposes it. Disposing the map disposes the layers
		// still in it, after which calls throw IllegalStateException.
		assertTrue(points.isDisposed());
		assertThrows(IllegalStateException.class, points::getCaption);
		map.dispose();
		assertTrue(regions.isDisposed());
		assertThrows(IllegalStateException.class, regions::getDataset);
	}
}
