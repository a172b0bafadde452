package com.ralnoro.iom.SASIOMDefs;

/**
 * Stand-in for the CORBA holder of a two-dimensional array of strings, an out parameter of IOM calls.
 */
public final class VariableArray2dOfStringHolder {

	public String[][] value;
}
