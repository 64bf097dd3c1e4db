package com.belvaren.tts.photo.utils;

/**
 * The same picture helpers as photo.Bimp, under the package some forms import.
 */
public class Bimp extends com.belvaren.tts.photo.Bimp {
}
