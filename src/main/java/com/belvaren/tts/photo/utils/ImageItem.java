package com.belvaren.tts.photo.utils;

/**
 * One picture of an album folder; ImageBucket keeps a folder's pictures as a list of these. No
 * code reads a picture's details, so it carries none.
 */
public class ImageItem {
}
