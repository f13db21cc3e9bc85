/*
 * Abstract with a private constructor, so it exists only for its two static forwarders, which
 * build Dataset wrappers and test whether a dataset is vector.
 */
package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetType;
import com.torrerio.data.Datasource;

/**
 * Passes Dataset's protected statics on to this package.
 */
abstract class InternalDataset extends Dataset {

	private InternalDataset() {
	}

	protected static Dataset createInstance(long handle, DatasetType type, Datasource datasource) {
		return Dataset.createInstance(handle, type, datasource);
	}

	protected static boolean getIsVector(Dataset dataset) {
		return Dataset.getIsVector(dataset);
	}
}
