package com.ralnoro.iom.SASIOMDefs;

/**
 * Stand-in for the CORBA holder of a sequence of IOM longs, an out parameter of IOM calls.
 */
public final class LongSeqHolder {

	public int[] value;
}
