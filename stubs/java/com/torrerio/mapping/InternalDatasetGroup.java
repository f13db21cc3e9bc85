package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGroup;
import com.torrerio.data.Datasource;

/**
 * Part of the stand-in for the native map engine: passes DatasetGroup's protected static for new
 * group content on to MapStandIn.
 */
class InternalDatasetGroup extends DatasetGroup {

	private InternalDatasetGroup() {
	}

	protected static long createContent(Datasource datasource, String name, Dataset[] datasets) {
		return DatasetGroup.createContent(datasource, name, datasets);
	}
}
