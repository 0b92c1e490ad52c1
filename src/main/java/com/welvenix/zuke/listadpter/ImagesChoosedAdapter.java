package com.welvenix.zuke.listadpter;

/**
 * Declares no members and adds nothing beyond Object.
 */
public class ImagesChoosedAdapter {
}
