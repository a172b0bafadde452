package com.ralnoro.svcs.workspace.client;

import com.ralnoro.iom.SAS.Workspace;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.ResultSetViewType;
import com.ralnoro.svcs.resultsetviewing.types.RowDataType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Stand-in for an open data set of the workspace service: its rows, read page by page through an
 * MVAConnection on the workspace, each cell with its column name.
 */
class DatasetServiceImpl implements DatasetServiceInterface {

	private static final int PAGE = 100;

	private final Workspace workspace;
	private final String member;
	private long next = 1;
	private boolean afterLast;

	private DatasetServiceImpl(Workspace workspace, String member) {
		this.workspace = workspace;
		this.member = member;
	}

	/**
	 * @return the data set, or null when the library does not hold it.
	 */
	static DatasetServiceImpl open(Workspace workspace, String libref, String name)
			throws ResultSetViewingServiceExceptionHolder {
		try (Connection sql = new MVAConnection(workspace, null); PreparedStatement ps = sql.prepareStatement(
				"select memname from dictionary.members where libname=? and upper(memname)=?")) {
			ps.setString(1, libref.toUpperCase());
			ps.setString(2, name.toUpperCase());
			ResultSet found = ps.executeQuery();
			return found.next() ? new DatasetServiceImpl(workspace, libref + ".'" + found.getString(1).replace("'", "''") + "'n") : null;
		} catch (SQLException e) {
			throw new ResultSetViewingServiceExceptionHolder(e.getMessage());
		}
	}

	public void setViewByColumn(boolean viewByColumn) throws ResultSetViewingServiceExceptionHolder {
		if (viewByColumn) {
			throw new ResultSetViewingServiceExceptionHolder("Only views by row are served.");
		}
	}

	public ResultSetViewType viewAbsolute(BigInteger row)
			throws ResultSetViewingServiceExceptionHolder, IllegalArgumentExceptionHolder {
		if (row.signum() <= 0) {
			throw new IllegalArgumentExceptionHolder("Rows are counted from 1.");
		}
		next = row.longValue();
		return viewNext();
	}

	public ResultSetViewType viewNext() throws ResultSetViewingServiceExceptionHolder {
		ResultSetViewType view = new ResultSetViewType();
		try (Connection sql = new MVAConnection(workspace, null); ResultSet rows = sql.createStatement()
				.executeQuery("select * from " + member + "(firstobs=" + next + " obs=" + (next + PAGE - 1) + ")")) {
			ResultSetMetaData columns = rows.getMetaData();
			while (rows.next()) {
				RowType row = new RowType();
				row.setRowData(new RowDataType());
				for (int i = 1; i <= columns.getColumnCount(); i++) {
					CellType cell = new CellType();
					cell.setColumnName(columns.getColumnLabel(i));
					cell.setContent(rows.getString(i) == null ? "" : rows.getString(i));
					row.getRowData().getCells().add(cell);
				}
				view.getRows().add(row);
			}
		} catch (SQLException e) {
			throw new ResultSetViewingServiceExceptionHolder(e.getMessage());
		}
		next += PAGE;
		afterLast = view.getRows().size() < PAGE;
		return view;
	}

	public boolean isAfterLast() {
		return afterLast;
	}

	public void destroy() {
	}
}
