package com.selvono.im.adapter;

/**
 * One image in the picker: its file path and whether the user has selected it.
 */
public class ImageChooserGridAdapter$ImageItem {
    public String imagePath;
    public boolean isSelected = false;
}
