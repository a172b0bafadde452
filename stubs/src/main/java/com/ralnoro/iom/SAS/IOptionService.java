package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IOptionServicePackage.SetErrorSeqHolder;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

/**
 * Stand-in for the workspace server's option service (IOM).
 */
public interface IOptionService {

	/**
	 * Sets each named option to its value. The holders are filled with the indexes, errors and
	 * messages of the options that were rejected; they are empty when every option was set.
	 */
	void SetOptions(String[] names, String[] values, LongSeqHolder errorIndexes, SetErrorSeqHolder errors,
			StringSeqHolder errorMessages);
}
