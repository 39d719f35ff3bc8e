/*
 * Empty marker interface that declares no methods.
 */
package com.selvono.widget;

public interface ModuleFilterMarker {
}
