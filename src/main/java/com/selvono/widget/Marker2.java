/*
 * Declares an empty interface with no methods for types to implement.
 */
package com.selvono.widget;

public interface Marker2 {
}
