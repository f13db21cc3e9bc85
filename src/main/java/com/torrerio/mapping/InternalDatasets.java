package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.Datasets;

/**
 * Passes Datasets's protected statics on to this package.
 */
class InternalDatasets extends Datasets {

	private InternalDatasets() {
	}

	protected static void add(Datasets datasets, Dataset dataset) {
		Datasets.add(datasets, dataset);
	}
}
