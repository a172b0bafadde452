package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;

/**
 * Stand-in for a workspace server libref (IOM).
 */
public interface ILibref {

	/**
	 * Fills the holders with the library's engine, attributes, physical paths (one per level)
	 * and information properties.
	 */
	void LevelInfo(boolean[] infoPropertyFilter, StringSeqHolder engineName, VariableArray2dOfLongHolder engineAttrs,
			LongSeqHolder libraryAttrs, StringSeqHolder physicalName, VariableArray2dOfStringHolder infoPropertyNames,
			VariableArray2dOfStringHolder infoPropertyValues);
}
