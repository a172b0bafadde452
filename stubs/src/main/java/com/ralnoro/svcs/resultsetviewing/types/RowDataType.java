package com.ralnoro.svcs.resultsetviewing.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the result set viewing service's row data: the cells of a row.
 */
public class RowDataType {

	private final List<CellType> cells = new ArrayList<CellType>();

	public List<CellType> getCells() {
		return cells;
	}
}
