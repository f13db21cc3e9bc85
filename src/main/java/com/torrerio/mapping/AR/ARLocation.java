/*
 * Declares an empty class with no fields or methods.
 */
package com.torrerio.mapping.AR;

public class ARLocation {

}
