/*
 * Holds the string codes for sort directions and analysis measures; the private constructor keeps
 * the class from being instantiated.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

public final class DataViewConstants {
	public static final String SORT_ASCENDING = "ASC";
	public static final String SORT_DESCENDING = "DESC";
	public static final String ANALYSIS_MIN = "MIN";
	public static final String ANALYSIS_MAX = "MAX";
	public static final String ANALYSIS_MEAN = "MEAN";
	public static final String ANALYSIS_FREQ = "FREQ";
	
    private DataViewConstants() { }
}
