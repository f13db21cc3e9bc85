package com.torrerio.data;

/**
 * <p>
 * 许可。
 * </p>
 * The licence of the library's products. No licence is ever issued for this library: there is no key,
 * file or setting that grants one, so verify() always answers a nonzero error code.
 */
public class License {

	/**
	 * The error code of verify(): no licence for the products is installed.
	 */
	private static final int NO_LICENSE = 1;

	License() {
	}

	/**
	 * Checks the licence of the products: 0 when it is valid, otherwise an error code. This
	 * library issues no licence, so the answer is always an error code.
	 */
	public int verify() {
		return NO_LICENSE;
	}

	/**
	 * Says why verify() refused.
	 */
	public static String getErrorMessage(int errorCode) {
		return "No licence for the products of this library is installed (error " + errorCode + ").";
	}

	public void disconnect() {
	}

	public void dispose() {
	}
}
