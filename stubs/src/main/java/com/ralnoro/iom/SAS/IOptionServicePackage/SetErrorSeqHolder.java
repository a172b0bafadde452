package com.ralnoro.iom.SAS.IOptionServicePackage;

/**
 * Stand-in for the CORBA holder of the option service's errors: one error code per rejected option.
 */
public final class SetErrorSeqHolder {

	public int[] value;
}
