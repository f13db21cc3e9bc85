package com.torrerio.data;

/**
 * The version of a workspace's stored format.
 */
public final class WorkspaceVersion extends Enum {

	public static final WorkspaceVersion VERSION_1 = new WorkspaceVersion(1, 1);

	public static final WorkspaceVersion VERSION_2 = new WorkspaceVersion(2, 2);

	private WorkspaceVersion(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
