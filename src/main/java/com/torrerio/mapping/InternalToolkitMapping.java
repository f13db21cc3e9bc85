/*
 * Forwards calls from the mapping package to static helpers of Toolkit, so classes here can reach
 * them through this package-private subclass. Each method passes its arguments unchanged and
 * returns Toolkit's result. The class keeps no state beyond four static bounds for double and
 * float values.
 */
package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGroup;
import com.torrerio.data.License;
import com.torrerio.data.ProductType;
import com.torrerio.data.Toolkit;
import com.torrerio.data.Workspace;

import java.util.ArrayList;

class InternalToolkitMapping extends Toolkit {

    static double DBL_MAX_VALUE = Double.MAX_VALUE;

    /**
     * This is negated Double.MAX_VALUE, the most negative finite double, unlike Double.MIN_VALUE,
     * which is the smallest positive double (about 4.9e-324).
     */
    static double DBL_MIN_VALUE = -Double.MAX_VALUE;

    static float FLT_MAX_VALUE = Float.MAX_VALUE;

    /**
     * Same pattern for float: about -3.4e38, rather than Float.MIN_VALUE's tiny positive value.
     */
    static float FLT_MIN_VALUE = -Float.MAX_VALUE;

    /**
     * Has no body, so construction only runs Toolkit's no-argument constructor.
     */
    public InternalToolkitMapping()
    {
    }

    protected static void setHandleBooleanValue(long handle, boolean value) {
        Toolkit.setHandleBooleanValue(handle, value);
    }

    protected static boolean getHandleBooleanValue(long handle) {

        return Toolkit.getHandleBooleanValue(handle);
    }

    /**
     * Passes the workspace and handle through and returns the DatasetGroup that Toolkit produces
     * for them.
     */
    protected static DatasetGroup toManageDatasetGroup(Workspace workspace, long handle) {
        return Toolkit.toManageDatasetGroup(workspace,handle);
    }
    protected static String[] splitString(String str, String regex) {
        return Toolkit.splitString(str,regex);
    }
    protected static String joinString(String[] array, String delimeter) {
        return Toolkit.joinString(array, delimeter);
    }
    protected static License verifyLicense(ArrayList<ProductType> products) {
        return Toolkit.verifyLicense(products);
    }
    protected static ArrayList<ProductType> managerProducts(ArrayList<ProductType> products) {
        return Toolkit.managerProducts(products);
    }
    protected static ArrayList<ProductType> getMappingProducts() {
        return Toolkit.getMappingProducts();
    }
    protected static ArrayList<ProductType> getChartProducts() {
        return Toolkit.getChartProducts();
    }
    protected static Dataset toManageDataset(Workspace workspace, long handle) {
        return Toolkit.toManageDataset(workspace, handle);
    }
    protected static int getChartLicenseState() {
        return Toolkit.getChartLicenseState();
    }

    /**
     * Calls a different Toolkit method from getChartLicenseState above, and returns its int
     * unchanged.
     */
    protected static int CheckChartLicenseState() { 
        return Toolkit.CheckChartLicenseState();
    }
    protected static boolean isEscape(int actionValue, boolean mouseInControl) {
    	return Toolkit.isEscape(actionValue, mouseInControl);
    }
	
}
