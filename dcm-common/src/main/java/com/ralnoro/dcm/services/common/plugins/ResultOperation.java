package com.ralnoro.dcm.services.common.plugins;

/**
 * @ResultOperation Operation which returns a @{com.ralnoro.dcm.services.common.plugins.Result} 
 * Object via execute(...)
 */
public interface ResultOperation extends Operation {
	 /**
	  * Overloads, not overrides, execute(Component); implementers must provide both.
	  */
	 public void execute(Component c, Result result);
}
