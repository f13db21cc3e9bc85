/*
 * Checks, under JUnit, the data-package rules the mapping code relies on. A licence refusal
 * reports a code and a message. A handle wrapped twice shares one content, and only its owner may
 * free it. A dataset resolves by handle only within its own workspace, dataset names are
 * validated, and a region survives a round trip through XML. Tests that need a workspace build
 * their own and dispose it.
 */
package com.torrerio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The rules of the data package that the mapping jobs rest on. The test lives in the data package,
 * so it reaches the protected statics that the relays pass on.
 */
public class DataModuleTest {

	@Test
	public void licenceRefusesWithMessage() {
		// The test expects verify to refuse with a nonzero code whose message begins with "No
		// licence", and the chart check to report -1.
		int code = Toolkit.verifyLicense(Toolkit.getMappingProducts()).verify();
		assertNotEquals(0, code);
		assertTrue(License.getErrorMessage(code).startsWith("No licence"));
		assertEquals(-1, Toolkit.CheckChartLicenseState());
	}

	@Test
	public void wrappersOfOneHandleShareContentAndTheOwnerFreesIt() {
		GeoStyle owner = new GeoStyle();
		long handle = InternalHandle.getHandle(owner);
		// createInstance wraps the owner's handle, so a line width set through the wrapper reads
		// back through the owner. Only the owner may dispose.
		GeoStyle wrapper = GeoStyle.createInstance(handle);
		wrapper.setLineWidth(2.5);
		assertEquals(2.5, owner.getLineWidth(), 0);
		try {
			wrapper.dispose();
			fail("a wrapper that does not own its handle must refuse dispose");
		} catch (IllegalStateException expected) {
		}
		owner.dispose();
		// Once the owner frees the handle, the handle maps to no content.
		assertNull(InternalHandle.getContent(handle));

		GeoText text = new GeoText();
		text.addPart(new TextPart("", new Point2D(1, 2)));
		GeoCompound compound = new GeoCompound();
		compound.addPart(text);
		// The compound's part stays usable after the GeoText added to it is disposed, so the
		// compound keeps a part of its own.
		text.dispose();
		((GeoText) compound.getPart(0)).getPart(0).setText("north");
		assertEquals("north", ((GeoText) compound.getPart(0)).getText());
	}

	@Test
	public void datasetIsFoundByHandleInItsWorkspace() {
		Workspace workspace = new Workspace();
		Datasource datasource = workspace.getDatasources().open(new DatasourceConnectionInfo());
		DatasetVector dataset = datasource.getDatasets().create(new DatasetVectorInfo("roads", DatasetType.LINE));
		long handle = InternalHandle.getHandle(dataset);
		assertSame(dataset, Toolkit.toManageDataset(workspace, handle));
		Workspace other = new Workspace();
		// A dataset handle resolves only in the workspace that opened its datasource; any other
		// workspace gives null.
		assertNull(Toolkit.toManageDataset(other, handle));
		workspace.dispose();
		other.dispose();
		// Disposing the workspace resets the dataset's handle to 0.
		assertEquals(0, InternalHandle.getHandle(dataset));
	}

	@Test
	public void datasetNamesAreCheckedForAvailability() {
		Workspace workspace = new Workspace();
		Datasets datasets = workspace.getDatasources().open(new DatasourceConnectionInfo()).getDatasets();
		assertTrue(datasets.isAvailableDatasetName("roads_2"));
		datasets.create(new DatasetVectorInfo("roads_2", DatasetType.LINE));
		// The check ignores case, so "ROADS_2" is taken once "roads_2" exists, and a name with a
		// space is refused.
		assertFalse(datasets.isAvailableDatasetName("ROADS_2"));
		assertFalse(datasets.isAvailableDatasetName("two words"));
		workspace.dispose();
	}

	@Test
	public void regionSurvivesXml() {
		Point2Ds ring = new Point2Ds();
		ring.add(new Point2D(0.1, 0.2));
		ring.add(new Point2D(10, 0.2));
		ring.add(new Point2D(10, 7.5));
		GeoRegion region = new GeoRegion(ring);
		// Part 0 still starts at (0.1, 0.2) after the ring is changed, so the constructor takes
		// the points by value. Part 1 then starts at (-3, -4).
		ring.setItem(0, new Point2D(-3, -4));
		region.addPart(ring);

		GeoRegion copy = new GeoRegion();
		assertTrue(copy.fromXML(region.toXML()));
		assertEquals(2, copy.getPartCount());
		assertEquals(0.1, copy.getPart(0).getItem(0).getX(), 0);
		assertEquals(-4, copy.getPart(1).getItem(0).getY(), 0);
		assertEquals(region.getBounds(), copy.getBounds());
		// fromXML returns false when given a point's XML.
		assertFalse(copy.fromXML(new GeoPoint(1, 2).toXML()));
	}
}
