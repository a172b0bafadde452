package com.ralnoro.iom.SAS;

/**
 * Stand-in for the workspace server's utilities (IOM).
 */
public interface IUtilities {

	IOptionService OptionService();
}
