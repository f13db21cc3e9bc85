/*
 * Tests LayerSettingNetCDF in two states. A detached setting is built with the no-argument
 * constructor and filled by detached(). A bound setting is the additional setting of the grid
 * layer that gridLayer() loads from map XML. Passing a setting to Layer.setAdditionalSetting
 * copies its values into the bound object the layer already holds. Removing the layer from the map
 * leaves that bound object unusable. JUnit makes a new instance for each test method, so every
 * test gets its own workspace and map from the two fields.
 */
package com.torrerio.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torrerio.Fixture;
import com.torrerio.data.Colors;
import com.torrerio.data.Workspace;

import java.awt.Color;

import org.junit.Test;

/**
 * The NetCDF setting jobs N1-N3: detached settings, and the setting of a layer over a grid of a
 * NetCDF datasource, brought into a map through XML.
 */
public class LayerSettingNetCDFJobsTest {

	private final Workspace workspace = Fixture.workspace();

	private final Map map = new Map(workspace);

	/**
	 * Fixture.netCDF must run before fromXML so that the datasource "nc" and its dataset "Grid"
	 * can be resolved; the map's only layer is returned.
	 */
	private Layer gridLayer() {
		Fixture.netCDF(workspace);
		map.fromXML("<map name=\"N\"><layer datasource=\"nc\" dataset=\"Grid\"/></map>");
		return map.getLayers().get(0);
	}

	/**
	 * Every value is set away from the defaults the bound setting shows (special value -9999,
	 * brightness 0), so a copy can be told from a fresh setting. The color table gets exactly one
	 * entry, which n1 relies on when it checks the original's count.
	 */
	private static LayerSettingNetCDF detached() {
		LayerSettingNetCDF setting = new LayerSettingNetCDF();
		setting.getColorTable().add(Color.red);
		setting.setSpecialValueColor(Color.green);
		setting.setSpecialValue(-1);
		setting.setBrightness(50);
		setting.setContrast(-20);
		setting.setOpaqueRate(60);
		setting.setSpecialValueTransparent(true);
		setting.setXDimension("lon");
		setting.setOptionalDimIndex(2);
		return setting;
	}

	@Test
	public void n1BuildOrCopyASetting() {
		LayerSettingNetCDF setting = detached();
		LayerSettingNetCDF copy = new LayerSettingNetCDF(setting);
		assertEquals(LayerSettingType.NetCDF, copy.getType());
		assertEquals(50, copy.getBrightness());
		assertEquals(-20, copy.getContrast());
		assertEquals(60, copy.getOpaqueRate());
		assertEquals(Color.green, copy.getSpecialValueColor());
		assertEquals(-1, copy.getSpecialValue(), 0);
		assertTrue(copy.isSpecialValueTransparent());
		assertEquals("lon", copy.getXDimension());
		assertEquals(2, copy.getOptionalDimIndex());
		// The copy constructor gives the copy its own color table: adding blue to the copy leaves
		// the original at one entry.
		assertNotSame(setting.getColorTable(), copy.getColorTable());
		copy.getColorTable().add(Color.blue);
		assertEquals(1, setting.getColorTable().getCount());

		// A null source is refused, and so is a bound source whose layer has been removed; copying
		// then throws IllegalArgumentException, while reading from it throws IllegalStateException
		// (see n2).
		assertThrows(IllegalArgumentException.class, () -> new LayerSettingNetCDF(null));
		Layer layer = gridLayer();
		LayerSettingNetCDF bound = (LayerSettingNetCDF) layer.getAdditionalSetting();
		map.getLayers().remove(0);
		assertThrows(IllegalArgumentException.class, () -> new LayerSettingNetCDF(bound));
	}

	@Test
	public void n2GridDisplayParametersDetachedAndOnALayer() {
		Layer layer = gridLayer();
		LayerSettingNetCDF bound = (LayerSettingNetCDF) layer.getAdditionalSetting();
		assertEquals(LayerSettingType.NetCDF, bound.getType());
		Colors table = bound.getColorTable();
		// A bound setting hands out the same Colors object every time, so the table captured here
		// shows red after the next line; the layer copies entries into this table rather than
		// swapping in a new one.
		assertSame(table, bound.getColorTable());
		assertEquals(-9999, bound.getSpecialValue(), 0);
		// The detached setting's values are copied into bound; bound stays the layer's setting and
		// now reads back each copied value.
		layer.setAdditionalSetting(detached());
		assertEquals(Color.red, table.get(0));
		assertEquals(50, bound.getBrightness());
		assertEquals(-20, bound.getContrast());
		assertEquals(60, bound.getOpaqueRate());
		assertEquals(Color.green, bound.getSpecialValueColor());
		assertEquals(-1, bound.getSpecialValue(), 0);
		assertTrue(bound.isSpecialValueTransparent());
		assertEquals(50, new LayerSettingNetCDF(bound).getBrightness());
		LayerSettingNetCDF unset = new LayerSettingNetCDF();
		// Copying a brand-new setting copies its defaults too, so the special value returns from
		// -1 to -9999.
		layer.setAdditionalSetting(unset);
		assertEquals(-9999, bound.getSpecialValue(), 0);

		// Out-of-range brightness (101), contrast (-101) and opaque rate (-1) throw
		// IllegalStateException, on detached and bound settings alike. A null color table throws
		// IllegalArgumentException, and a null special-value color throws NullPointerException.
		assertThrows(IllegalStateException.class, () -> unset.setBrightness(101));
		assertThrows(IllegalStateException.class, () -> bound.setContrast(-101));
		assertThrows(IllegalStateException.class, () -> bound.setOpaqueRate(-1));
		assertThrows(IllegalArgumentException.class, () -> bound.setColorTable(null));
		assertThrows(NullPointerException.class, () -> unset.setSpecialValueColor(null));
		// The refused setters changed nothing: brightness is still the 0 copied from the unset
		// setting.
		assertEquals(0, bound.getBrightness());
		map.getLayers().remove(0);
		// Once the layer leaves the map, getters and setters on the bound setting both throw
		// IllegalStateException.
		assertThrows(IllegalStateException.class, bound::getBrightness);
		assertThrows(IllegalStateException.class, () -> bound.setBrightness(1));
	}

	@Test
	public void n3DimensionsAndSlices() {
		LayerSettingNetCDF bound = (LayerSettingNetCDF) gridLayer().getAdditionalSetting();
		// The fixture grid's dimensions are named x and y, with end indexes 3 and 2.
		assertEquals("x", bound.getXDimension());
		assertEquals(3, bound.getXEndIndex());
		assertEquals("y", bound.getYDimension());
		assertEquals(2, bound.getYEndIndex());
		// The slice setters report success as a boolean instead of throwing.
		assertTrue(bound.setYStartIndex(1));
		assertEquals(1, bound.getYStartIndex());
		assertTrue(bound.setOptionalDimension("time"));
		assertTrue(bound.setOptionalDimIndex(4));
		assertEquals("time", bound.getOptionalDimension());
		assertEquals(4, bound.getOptionalDimIndex());

		// A negative start index is refused with false, and the stored start index stays 0.
		assertFalse(bound.setXStartIndex(-1));
		assertEquals(0, bound.getXStartIndex());
	}
}
