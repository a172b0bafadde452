/*
 * Declares the data viewer contract: a caller starts a Session on a named server for an HTTP
 * session, passes it to calls that describe a data file, fetch rows or compute column statistics,
 * then ends it alone or with every session of that HTTP session.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import com.ralnoro.dcm.dataviewer.execution.client.InvalidSasSessionException;
import com.ralnoro.dcm.dataviewer.execution.session.client.ConnectionException;
import com.ralnoro.dcm.dataviewer.execution.session.client.Session;

import java.util.List;

/**
 * Data calls take a Session obtained from startSession. They declare InvalidSasSessionException
 * for a session that cannot be used.
 */
public interface SasDataViewerService 
{
	/**
	 * Declares no checked exception, unlike the other calls that take a session.
	 */
	public Session endSession(Session sasSession);
	public void initializeSession(Session sasSession) throws InvalidSasSessionException;
	
	public void cleanupSession(Session sasSession) throws InvalidSasSessionException, DataViewException;
	
	public DataFileInformation getDataFileInformation(Session sasSession, String dataFile, boolean calculateRowCount) throws InvalidSasSessionException, DataViewException;
	
	public DataSelectionResults getRowData(Session sasSession, String dataFile, DataSelectionSpecification selectionSpec) throws InvalidSasSessionException, DataViewException;
	
	public List<ColumnStatistics> getColumnStatistics(Session sasSession, String dataFile, DataAnalysisSpecification analysisSpec) throws InvalidSasSessionException, DataViewException;
	
	/**
	 * Takes the same HTTP session identifier that was passed to startSession.
	 */
	public void endSessions(String httpSessionId);
	
	/**
	 * Declares ConnectionException rather than the SessionException used by
	 * SasWorkspaceManagementService.
	 */
	public Session startSession(String serverName, String httpSessionId) throws ConnectionException;
	
}
