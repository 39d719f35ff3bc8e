/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.selvono.view;

public interface ViewMarker {
}
