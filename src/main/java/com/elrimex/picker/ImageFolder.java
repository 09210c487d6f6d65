/*
 * Holds one scanned group's image file paths; callers fill the public list directly.
 */
package com.elrimex.picker;

import java.util.ArrayList;

/**
 * 图片文件夹
 */
public class ImageFolder {
    public ArrayList<String> images = new ArrayList<>();
}
