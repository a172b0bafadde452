package com.ralnoro.iom.SASIOMDefs;

/**
 * Stand-in for the CORBA holder of a sequence of strings, an out parameter of IOM calls.
 */
public final class StringSeqHolder {

	public String[] value;
}
