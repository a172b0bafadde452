/*
 * Runs SAS code on a workspace server chosen from a library's metadata and reads the results back.
 * Code templates come from a properties resource loaded once per class. Each public operation
 * opens a workspace through initWorkspace and submits code through runSASStatement. Table listing
 * also reads its result through getTableData and getDatasetServiceInterface. The workspace is then
 * destroyed in a finally block and the field cleared. The workspace fields are shared by every
 * call on an instance, so one instance should run one operation at a time.
 */
package com.ralnoro.dcm.util;

import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.services.common.util.ContextHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.types.CellType;
import com.ralnoro.svcs.resultsetviewing.types.ResultSetViewType;
import com.ralnoro.svcs.resultsetviewing.types.RowType;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.DatasetServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.LibrefServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.OpenDatasetType;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.svcs.workspace.client.types.UseLibref;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is the handle to the SAS Workspace service.
 *
 */
public class SASServiceHandle {

	/**
	 * Templates keyed by name, filled once in the static block; if loading failed it stays empty,
	 * getProperty returns null and String.format then throws NullPointerException.
	 */
	private static Properties queries;
	private static Logger logger;

	private String workspaceServerName;
	/**
	 * Non-null only between initWorkspace and the finally block of the public operation that
	 * opened it.
	 */
	private WorkspaceServiceInterface workspace;

	private static final String ALL_TABLES_CODE_KEY = "pullAllTablesList";
	private static final String REGISTER_TABLE_CODE_KEY = "registerTableInLib";

	static {
		queries = new Properties();
		logger = LogManager.getLogger(SASServiceHandle.class.getName());

		// Try-with-resources closes the stream; an IOException is only logged, so the class still
		// loads with no templates.
		try (InputStream queryFile =
			SASServiceHandle.class.getResourceAsStream("/com/ralnoro/dcm/util/sascode/sascode.properties")) {
			queries.load(queryFile);
		}
		catch (IOException e) {
			logger.error("Unable to load query file", e);
		}
	}


	/**
	 * Returns two strings: the libref statement and the libref for the first metadata object
	 * matching the id. Both stay null when nothing matches or the match is not a SAS library.
	 */
	public String[] getLibraryRef(String selectedLibraryId, UserContextInterface  user) throws ServiceException, RemoteException {
		String[] retArray = new String[2];

		ServerInterface serverInterface = user.getAuthServer();
		FilterInterface filter = new IdFilter(selectedLibraryId);
		List<MetadataInterface> metaInterfaces = serverInterface.search(filter);
		if (metaInterfaces.size() > 0) {
			MetadataInterface metaInterface = metaInterfaces.get(0);
			if (metaInterface instanceof SASLibraryInterface) {
				SASLibraryInterface library = (SASLibraryInterface) metaInterface;
				String libRefStatement = library.generateLibref();
				StringBuilder sb = new StringBuilder();
				// Splitting on single spaces and re-appending one space after each token drops
				// trailing spaces and adds exactly one: "libname x base  " becomes "libname x base
				// ". A null statement yields "".
				if (libRefStatement != null){
					String[] tmp = libRefStatement.split(" ");
					for (String str :tmp){
						sb.append(str).append(" ");
					}
				}
				retArray[0] = sb.toString();
				retArray[1] = library.getLibref();
			}
		}

		return retArray;
	}

	private void initWorkspace(String libId, UserContextInterface user)
			throws ServiceException, RemoteException, GeneralServiceExceptionHolder,
			IllegalArgumentExceptionHolder, MissingIdentityForDomainException, ConnectionExceptionHolder {
		// Reuses an open workspace and then ignores libId, so a second library in the same
		// operation runs on the first library's server.
		if (workspace == null) {
			WorkspaceFactoryServiceInterface workspaceFactoryService = (WorkspaceFactoryServiceInterface) ContextHolder.getBeanForInterface(WorkspaceFactoryServiceInterface.class);
			// A missing factory is only logged here and does not stop the method.
			if (null == workspaceFactoryService) {
				logger.error("getWorkspaceFactoryService() is null");
			}
			// May be null when the library is not found or lists no workspace servers; it is
			// passed to the factory as is.
			workspaceServerName = getWorkspaceNameForLibrary(libId, user);
			workspace = workspaceFactoryService.newWorkspaceByLogicalName(workspaceServerName);
		}
	}

	/**
	 * Repeats the metadata search of getLibraryRef and returns the name of the library's first
	 * workspace server, or null if the id matches nothing, a non-library or a library with no
	 * servers.
	 */
	private String getWorkspaceNameForLibrary(String selectedLibraryId,
			UserContextInterface user) throws ServiceException, RemoteException {
		ServerInterface serverInterface = user.getAuthServer();
		FilterInterface filter = new IdFilter(selectedLibraryId);
		List<MetadataInterface> metaInterfaces = serverInterface.search(filter);
		if (metaInterfaces.size() > 0) {
			MetadataInterface metaInterface = metaInterfaces.get(0);
			if (metaInterface instanceof SASLibraryInterface) {
				SASLibraryInterface library = (SASLibraryInterface) metaInterface;
				library.getUsingPackages();

				List<LogicalServerInterface> workspaceServers = library.getWorkspaceServers();
				// Only the first workspace server of the library is used
				for (Iterator<LogicalServerInterface> iterator = workspaceServers.iterator(); iterator.hasNext();) {
					LogicalServerInterface server = iterator.next();
					logger.debug("workspace server name:" + server.getName());
					return server.getName();
				}
			}
		}
		return null;
	}


	/**
	 * Returns "" when SAS logs no errors, the error lines each ending in a newline ("E1\nE2\n" for
	 * two), or the exception's string form on any failure; it never throws.
	 */
	public String exportToLasr(String sasCode, String selectedLibraryId, UserContextInterface user) {
		try {
			initWorkspace(selectedLibraryId, user);

			List<LogLineItem> errors = runSASStatement(sasCode);
			// Null means submission failed, so it is turned into an exception and reported through
			// the catch below.
			if(errors == null){
				throw new GeneralServiceExceptionHolder();
			}
			if(errors.size() == 0){
				return "";
			}
			final StringBuffer sb = new StringBuffer();
			for(final LogLineItem log : errors){
				sb.append(log.getLine());
				sb.append("\n");
			}
			return sb.toString();
		}catch(Exception e){
			logger.error(e.getMessage(), e);
			return String.valueOf(e);
		}
		finally{
			// Always destroys and clears the workspace, so the next operation opens a fresh one on
			// its own library's server.
			try{
				if(null != workspace){
					workspace.destroy();
				}
			}
			catch(GeneralServiceExceptionHolder gseHolder){
				logger.error(gseHolder.getMessage(),gseHolder);
			}
			workspace = null;
		}
	}

	/**
	 * Registers each table and flags a DTO as failed when its submission failed or SAS logged
	 * errors. DTOs without errors keep their previous flag. The same list is returned, and
	 * exceptions from initWorkspace propagate after cleanup.
	 */
	public List<DataSourceDTO> registerTables(List<DataSourceDTO> tableDTOList,
			String selectedLibraryId, UserContextInterface user) throws ServiceException,
			RemoteException, GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder,
			MissingIdentityForDomainException, ConnectionExceptionHolder {
		try{
			initWorkspace(selectedLibraryId, user);

			for (DataSourceDTO dSource : tableDTOList) {
				final List<LogLineItem> errors = registerTable(selectedLibraryId, dSource);
				if(errors == null || (errors != null && !errors.isEmpty())){
					dSource.setError(true);
				}
			}
		}
		finally{
			try{
				if(null != workspace){
					workspace.destroy();
				}
			}
			catch(GeneralServiceExceptionHolder gseHolder){
				logger.error(gseHolder.getMessage(),gseHolder);
			}
			workspace = null;
		}

		return tableDTOList;
	}

	/**
	 * Uses the open workspace without opening one. Called with none open, the workspace call fails
	 * inside runSASStatement, which logs the failure and returns null.
	 */
	public List<LogLineItem> registerTable(String selectedLibraryId, DataSourceDTO dSource) throws GeneralServiceExceptionHolder {
		// Keeps the part after the first dot, so "abc.def" gives "def"; with no dot, indexOf gives
		// -1 and the whole id is kept.
		final String libShortId = selectedLibraryId.substring(selectedLibraryId.indexOf('.')+1);
		// The template receives three arguments in this order: short library id, table name,
		// metadata description.
		final String sasCode = String.format(queries.getProperty(REGISTER_TABLE_CODE_KEY),
				libShortId, dSource.getName(), dSource.getMetadataDescription());

		return runSASStatement(sasCode);
	}

	/**
	 * Submits the table-list template for libRef and libName, then reads dataset contout in
	 * library work, which that code must produce. It returns the name of each row whose memtype is
	 * not "index". For rows (CARS, DATA) and (CARS_IX, INDEX) the result is ["CARS"].
	 */
	public List<String> getAllAvailableTables(String selectedLibraryId,
			UserContextInterface user, String libRef, String libName) throws ServiceException,
			RemoteException, GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder,
			MissingIdentityForDomainException, ConnectionExceptionHolder,
			ResultSetViewingServiceExceptionHolder, com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder  {
		final List<String> retList = new ArrayList<String>();
		try{
			initWorkspace(selectedLibraryId, user);
			final String sasCode = String.format(queries.getProperty(ALL_TABLES_CODE_KEY), libRef, libName);

			if(runSASStatement(sasCode) == null){
				throw new GeneralServiceExceptionHolder();
			}

			// Null here means the dataset could not be opened, and an empty list is then returned.
			List<RowType> allTableRows = getTableData("work", "contout");

			if(allTableRows != null){
				for (final RowType row : allTableRows) {
					final List<CellType> cells = row.getRowData().getCells();
					// Defaults of "" mean a row without a memtype cell is kept, and a row without
					// a name cell adds "".
					String memName = "";
					String memType = "";
					for(final CellType cell : cells){
						if(cell.getColumnName().compareToIgnoreCase("name") == 0){
							memName = cell.getContent().trim();
							continue;
						}
						if(cell.getColumnName().compareToIgnoreCase("memtype") == 0){
							memType = cell.getContent().trim();
							continue;
						}
					}
					if(!memType.equalsIgnoreCase("index")){
						retList.add(memName);
					}
				}
			}
		}
		finally{
			try{
				if(null != workspace){
					workspace.destroy();
				}
			}
			catch(GeneralServiceExceptionHolder gseHolder){
				logger.error(gseHolder.getMessage(),gseHolder);
			}
			workspace = null;
		}

		return retList;
	}

	/**
	 * Submits the code and returns SAS's logged error items: empty means no errors, null means an
	 * exception was thrown and logged. The language service is opened per call and destroyed in
	 * finally.
	 */
	private List<LogLineItem> runSASStatement(String sasCode)
			throws GeneralServiceExceptionHolder {
		logger.debug("sasCode to run:\n" + sasCode);
		LanguageServiceInterface languageService = null;
		try {
			languageService = workspace.getLanguageService(null);
			SubmitType code =  new SubmitType();
			code.setSourceLine(sasCode);
			languageService.submit(code);

			final SASLogSummary sasLogSummary = languageService.getSASLogSummary();
			return sasLogSummary.getSASErrors().getItems();
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
		finally{
			if(null != languageService){
				languageService.destroy();
			}
		}
		return null;
	}

	/**
	 * Reads every row of the dataset. It fetches the first view at row 1 with viewAbsolute, then
	 * appends each viewNext view until isAfterLast. It returns null when the dataset cannot be
	 * opened and destroys the dataset in finally.
	 */
	private List<RowType> getTableData(String libName, String datasetName)
			throws GeneralServiceExceptionHolder, ResultSetViewingServiceExceptionHolder,
			com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder {

		DatasetServiceInterface dataset = null;
		try{
			dataset = getDatasetServiceInterface(libName, datasetName);
			if (dataset == null){
				return null;
			}
			// Requests row-oriented views, which is the form getRows is read from below.
			dataset.setViewByColumn(false);

			ResultSetViewType rowView = dataset.viewAbsolute(BigInteger.valueOf(1));
			List<RowType> rows = rowView.getRows();
			while(!dataset.isAfterLast()){
				rowView = dataset.viewNext();
				rows.addAll(rowView.getRows());
			}

			return rows;
		}
		finally{
			if (dataset != null){
				dataset.destroy();
			}
		}
	}

	/**
	 * Opens the dataset read-only through a libref on the workspace's data service. It throws when
	 * the data service or libref is missing, and returns null, only logging, when the dataset
	 * itself does not open. The libref and data service are destroyed in finally either way.
	 */
	private DatasetServiceInterface getDatasetServiceInterface(String libraryName,
			String datasetName) throws GeneralServiceExceptionHolder, ResultSetViewingServiceExceptionHolder,
			com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder {

		DataServiceInterface dataService = null;
		LibrefServiceInterface libref = null;
		DatasetServiceInterface dataset = null;

		try{
			dataService = workspace.getDataService(null);
			if (dataService == null){
				logger.warn("Unable to locate dataservice from workspace " + workspaceServerName);
				throw new GeneralServiceExceptionHolder();
			}
			UseLibref useLibref = new UseLibref();
			useLibref.setLibrefName(libraryName);
			useLibref.setListeningForEvents(false);
			libref = dataService.useLibref(useLibref);

			if (libref == null){
				logger.warn("Unable to locate library " + libraryName +
						" in workspace " + workspaceServerName);
				throw new GeneralServiceExceptionHolder();
			}

			final OpenDatasetType openDataset = new OpenDatasetType();
			openDataset.setDatasetName(datasetName);
			openDataset.setIsReadonly(true);
			openDataset.setIsSequential(false);
			dataset = libref.openDataset(openDataset);
			if (dataset == null){
				logger.warn("Unable to dataset " + datasetName + " within library " +
						libraryName + " from workspace " + workspaceServerName);
			}
		}
		catch(GeneralServiceExceptionHolder e){
			// Logged here and rethrown, so the finally block still releases the libref and data
			// service before the caller sees the error.
			logger.error(e);
			throw e;
		}
		finally{
			if (libref != null){
				libref.destroy();
			}
			if (dataService != null){
				dataService.destroy();
			}
		}

		return dataset;
	}
}
