package com.ralnoro.iom.SASIOMDefs;

/**
 * Stand-in for the CORBA holder of a two-dimensional array of IOM longs, an out parameter of IOM calls.
 */
public final class VariableArray2dOfLongHolder {

	public int[][] value;
}
