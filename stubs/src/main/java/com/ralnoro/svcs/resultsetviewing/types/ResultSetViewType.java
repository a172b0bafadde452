package com.ralnoro.svcs.resultsetviewing.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the result set viewing service's view: the rows of one page of a result set.
 */
public class ResultSetViewType {

	private final List<RowType> rows = new ArrayList<RowType>();

	public List<RowType> getRows() {
		return rows;
	}
}
