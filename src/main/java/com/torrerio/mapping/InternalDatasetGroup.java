package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGroup;
import com.torrerio.data.Datasource;

/**
 * Passes DatasetGroup's protected statics on to this package (for the engine stand-in).
 */
class InternalDatasetGroup extends DatasetGroup {

	private InternalDatasetGroup() {
	}

	protected static long createContent(Datasource datasource, String name, Dataset[] datasets) {
		return DatasetGroup.createContent(datasource, name, datasets);
	}
}
