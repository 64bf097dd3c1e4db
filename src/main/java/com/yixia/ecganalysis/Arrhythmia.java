/*
 * Holds one string and two int values as public fields, with no methods.
 */
package com.yixia.ecganalysis;

public class Arrhythmia {
	public String type;
	public int series;
	public int warninglevel;
}
