/*
 * Declares a class with no fields or methods of its own.
 */
package com.welvenix.zuke.listadpter;

public class ImagesChoosedAdapter {
}
