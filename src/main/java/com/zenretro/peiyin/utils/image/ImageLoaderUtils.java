/*
 * Declares a class with an empty body: no fields, constructors or methods.
 */
package com.zenretro.peiyin.utils.image;

public class ImageLoaderUtils {
}
