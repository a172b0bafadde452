/*
 * Provides a data viewer over SAS workspace sessions. Sessions come from the workspace management
 * service; a started session gets a private _SAS_DV_ library with a REPOSTRY sublibrary and a
 * _DVMAP_ cache table, plus an extended format search path. Each data request decodes the
 * URL-encoded reference and resolves it through setupMember into a library, member name, type and
 * optional case-preserved physical name, carried in a MemberInformation. The request then builds
 * SQL against the SAS dictionary tables and the target member over a JDBC connection on the
 * workspace's data service. Queries run only while the session is IDLE; otherwise the method
 * returns null or an empty result. Ending a session runs cleanupSession before the session is
 * ended and released.
 */
package com.ralnoro.dcm.dataviewer.dataview.impl;

import com.ralnoro.dcm.dataviewer.dataview.client.AnalysisSpecification;
import com.ralnoro.dcm.dataviewer.dataview.client.ColumnFrequency;
import com.ralnoro.dcm.dataviewer.dataview.client.ColumnInformation;
import com.ralnoro.dcm.dataviewer.dataview.client.ColumnStatistics;
import com.ralnoro.dcm.dataviewer.dataview.client.DataAnalysisSpecification;
import com.ralnoro.dcm.dataviewer.dataview.client.DataFileInformation;
import com.ralnoro.dcm.dataviewer.dataview.client.DataSelectionResults;
import com.ralnoro.dcm.dataviewer.dataview.client.DataSelectionSpecification;
import com.ralnoro.dcm.dataviewer.dataview.client.DataViewConstants;
import com.ralnoro.dcm.dataviewer.dataview.client.DataViewException;
import com.ralnoro.dcm.dataviewer.dataview.client.SasDataViewerService;
import com.ralnoro.dcm.dataviewer.dataview.client.SortSpecifier;
import com.ralnoro.dcm.dataviewer.execution.client.InvalidSasSessionException;
import com.ralnoro.dcm.dataviewer.execution.sasworkspace.server.SasWorkspaceManagementService;
import com.ralnoro.dcm.dataviewer.execution.server.SASSession;
import com.ralnoro.dcm.dataviewer.execution.session.client.ConnectionException;
import com.ralnoro.dcm.dataviewer.execution.session.client.Session;
import com.ralnoro.dcm.dataviewer.execution.session.client.SessionException;
import com.ralnoro.dcm.dataviewer.resource.server.FileResourceService;
import com.ralnoro.dcm.dataviewer.utils.UriUtils;
import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IOptionServicePackage.SetErrorSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.rio.MVAConnection;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.omg.CORBA.StringHolder;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.MessageSource;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.util.Assert;

/**
 * Default implementation of SasDataViewerService that performs requested functionality using SAS.
 */
@SuppressWarnings("nls")
public class SasDataViewerServiceImpl implements SasDataViewerService {
	private static final String CLASS_NAME = SasDataViewerServiceImpl.class
			.getName();
	/**
	 * Class-wide logger keyed by the class name, used for debug traces and for failures that are
	 * logged instead of rethrown.
	 */
	protected static final Log logger = LogFactory.getLog(CLASS_NAME);
	
	/**
	 * Libref of the private work library that initializeSession creates under the session's work
	 * directory; it holds _DVMAP_ and the cached copies made by getRowData, and its directory is
	 * the parent of REPOSTRY.
	 */
	private static final String DATAVIEW_WORK_LIBREF = "_SAS_DV_";
	/**
	 * Libref of the REPOSTRY subdirectory of _SAS_DV_; SDD: references are copied there as
	 * .sas7bdat files, and it is the second library appended to FMTSEARCH in startSession.
	 */
	private static final String DATAVIEW_WORK_REPO_LIBREF = "REPOSTRY";
	/**
	 * Libref that setupMember points, for each WORK: request, at the folder of the requested file
	 * inside the user's workspace path.
	 */
	private static final String DATAVIEW_WORK_WORKSPACE_LIBREF = "WRKSPC";

	/**
	 * DATA members without sort rules are read in place by getRowData; members of any other type
	 * are first copied into _SAS_DV_.
	 */
	private static final String MEMBER_TYPE_DATA = "DATA";
	private static final String MEMBER_TYPE_VIEW = "VIEW";
	/**
	 * Only a SAS: reference's third component can yield AUTO, which makes getDataFileInformation
	 * look up the real member type in dictionary.tables.
	 */
	private static final String MEMBER_TYPE_AUTO = "AUTO";

	/**
	 * Source of sessions, their SAS workspaces and library setup; required by the container.
	 */
	private SasWorkspaceManagementService sasWorkspaceManagementService;
	/**
	 * Optional dependency needed only by SDD: references; setupMember asserts it is set before
	 * using it.
	 */
	private FileResourceService fileResourceService;
	/**
	 * Wrapped accessor so exception messages can be fetched by key alone, without passing a locale
	 * or arguments.
	 */
	private MessageSourceAccessor messageSource;

	@Required
	public void setMessageSource(MessageSource messageSource) {
		this.messageSource = new MessageSourceAccessor(messageSource);
	}

	@Required
	public void setSasWorkspaceManagementService(
			SasWorkspaceManagementService sasWorkspaceManagementService) {
		this.sasWorkspaceManagementService = sasWorkspaceManagementService;
	}

	/**
	 * Unlike the other two setters this one is not marked required, so leaving it unset disables
	 * only SDD: references.
	 */
	public void setFileResourceService(final FileResourceService fileResourceService) {
		this.fileResourceService = fileResourceService;
	}

	/**
	 * This method will end the session that is being closed.
	 * 
	 * @param session representing the session that is being closed.
	 * @return a session with an updated state, or null if ending the session failed.
	 */
	@Override
	public Session endSession(final Session session) {
		// Stays null when ending fails, which is how callers learn of the failure.
		Session ret = null;
		
		try {
			try {
				// Cleanup runs first, while the session is still alive to deassign librefs; it
				// also throws for ACTIVE, ENDED or BROKEN sessions, and those failures must not
				// stop the session from ending.
				cleanupSession(session);
			} catch (final Exception e) { // NOPMD
				// ignore - cleanup failures do not prevent ending the session
			}
			// The session returned by endSession carries the updated state, and that object is
			// what gets released and returned.
			ret = sasWorkspaceManagementService.endSession(session);
			sasWorkspaceManagementService.releaseEndedSession(ret);
		} catch (final Exception ex) {
			// Failures are logged and swallowed: if ending fails ret is null, but if only the
			// release fails the already ended session is returned.
			logger.error(ex);
		}

		return ret;
	}

	/**
	 * @see com.ralnoro.dcm.dataviewer.dataview.client.SasDataViewerService#initializeSession(com.ralnoro.dcm.dataviewer.execution.session.client.Session)
	 */
	@Override
	public void initializeSession(final Session session) throws InvalidSasSessionException {
		// Same three checks as cleanupSession and setupMember: an unknown identifier, an ACTIVE
		// (busy) session, or an ENDED or BROKEN session each raise InvalidSasSessionException with
		// its own message key.
		Assert.notNull(session, "Session to which data is being viewed cannot be null."); //$NON-NLS-1$

		// Verify that the session exists and is neither busy nor terminated.
		final Session execSession = sasWorkspaceManagementService.getSession(session.getIdentifier());
		if (execSession == null) {
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.invalidSession.msg")); //$NON-NLS-1$
		}

		if (execSession.getState() == Session.SessionState.ACTIVE) {
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.failedSessionActive.msg")); //$NON-NLS-1$
		}

		if ((execSession.getState() == Session.SessionState.ENDED) || (execSession.getState() == Session.SessionState.BROKEN)) {
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.failedSessionTerminated.msg")); //$NON-NLS-1$
		}
			
		final SASSession sasSession = sasWorkspaceManagementService.getSASSession(execSession);
		// The work directory is the root under which the _SAS_DV_ and REPOSTRY directories are
		// created.
		String workPath = sasSession.getWorkDir();

		// CHECK: is the "_SAS_DV_" library already setup?
		try {
		    final StringSeqHolder stringSeqHolder = new StringSeqHolder();
		    // Checking the assigned librefs first makes the method repeatable: once _SAS_DV_ is
		    // assigned (matched ignoring case) nothing below runs again, so directories, the cache
		    // table and options are not redone.
		    sasSession.getWorkspace().DataService().ListLibrefs(stringSeqHolder);
		    boolean initialized = false;
		    for (final String s : stringSeqHolder.value) {
		        if (s.equalsIgnoreCase(DATAVIEW_WORK_LIBREF)) {
			        initialized = true;
			        break;
		        }
		    }
		    if (!initialized) {
        		// Example: a work directory /tmp/w gives /tmp/w/_SAS_DV_ for the library and
        		// /tmp/w/_SAS_DV_/REPOSTRY for the repository.
        		final String dataViewWorkLibPath = workPath +  "/" + DATAVIEW_WORK_LIBREF;
        		final String dataViewWorkRepoLibPath = dataViewWorkLibPath + "/" + DATAVIEW_WORK_REPO_LIBREF;
        		
        		// Each directory must exist before a libref points at it, and REPOSTRY is created
        		// inside _SAS_DV_, so the order of these four calls matters.
        		sasSession.getWorkspace().FileService().MakeDirectory(workPath, DATAVIEW_WORK_LIBREF);
                sasSession.getWorkspace().DataService().AssignLibref(DATAVIEW_WORK_LIBREF, "", dataViewWorkLibPath, "");

                sasSession.getWorkspace().FileService().MakeDirectory(dataViewWorkLibPath, DATAVIEW_WORK_REPO_LIBREF);
                sasSession.getWorkspace().DataService().AssignLibref(DATAVIEW_WORK_REPO_LIBREF, "", dataViewWorkRepoLibPath, "");
                
		        try {
		            final IDataService dataService = sasSession.getWorkspace().DataService();
		            // A separate connection with default properties is opened just for the table
		            // creation and closed in the finally block.
		            final Connection sqlConn = new MVAConnection(dataService, new java.util.Properties());
		            try {
		                // _DVMAP_ maps a key made of session identifier plus member name to the
		                // MD5 hex digest of library, filter and sort; the 32-character digest fits
		                // the 128-character column.
		                final String sqlStatement = "create table " + DATAVIEW_WORK_LIBREF + "._DVMAP_ (tableid char(255), sortAndQuery char(128))";
		                final PreparedStatement ps = sqlConn.prepareStatement(sqlStatement);
		                ps.execute();
		            } finally {
		                sqlConn.close();
		            }
		        } catch (final Exception e) {
		            // A failure here does not fail initialization; cache lookups in getRowData
		            // then fail and log their own errors.
		            logger.error("Error handling DataView cache table.  Performance is in jeopardy: ", e);
		        }
		        
		        try {
		            final LongSeqHolder errorIndexes = new LongSeqHolder();
		            final SetErrorSeqHolder errors = new SetErrorSeqHolder();
		            final StringSeqHolder errorMessages = new StringSeqHolder();
		            // VALIDVARNAME=ANY and VALIDMEMNAME=EXTEND let columns and members be named as
		            // quoted name literals such as 'My Col'n, which is how the queries in this
		            // class refer to them.
		            sasSession.getWorkspace().Utilities().OptionService().SetOptions(new String[]{"VALIDVARNAME", "VALIDMEMNAME"}, new String[] {"ANY", "EXTEND"}, errorIndexes, errors, errorMessages);
	            	// SetOptions reports per-option failures through the holders instead of
	            	// throwing, so the index list is checked and only the first message is logged.
	            	if (errorIndexes.value.length > 0) {
	                    logger.error("Error setting VALIDVARNAME=ANY and VALIDMEMNAME=EXTEND. Error is " + ((errorMessages.value.length > 0)? errorMessages.value[0] : "unknown"));
	            	}
		        } catch (final Exception ex) {
		            logger.error("Error setting VALIDVARNAME=ANY and VALIDMEMNAME=EXTEND: ", ex);
		        }
		    }		    
		} catch (final Exception e) {
			// Any failure in listing librefs, creating directories or assigning librefs is
			// reported with the work-directory message from the bundle; the original exception is
			// not attached.
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.errorCreatingWorkDir.msg")); //$NON-NLS-1$
		}
		
	}

	/**
	 * @see com.ralnoro.dcm.dataviewer.dataview.client.SasDataViewerService#cleanupSession(com.ralnoro.dcm.dataviewer.execution.session.client.Session)
	 */
	@Override
	public void cleanupSession(final Session session) throws InvalidSasSessionException, DataViewException {
		// Validation mirrors initializeSession, so when endSession calls this for a session that
		// is already ended or broken it throws, and endSession ignores that.
		Assert.notNull(session, "Session to which data is being viewed cannot be null."); //$NON-NLS-1$

		// Verify that the session exists and is neither busy nor terminated.
		final Session execSession = sasWorkspaceManagementService.getSession(session.getIdentifier());
		if (execSession == null) {
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.invalidSession.msg")); //$NON-NLS-1$
		}

		if (execSession.getState() == Session.SessionState.ACTIVE) {
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.failedSessionActive.msg")); //$NON-NLS-1$
		}

		if ((execSession.getState() == Session.SessionState.ENDED) || (execSession.getState() == Session.SessionState.BROKEN)) {
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.failedSessionTerminated.msg")); //$NON-NLS-1$
		}
			
		final SASSession sasSession = sasWorkspaceManagementService.getSASSession(execSession);
		
		try {
			// Both deassignments share one try, so if _SAS_DV_ cannot be deassigned the REPOSTRY
			// deassignment is skipped too.
			sasSession.getWorkspace().DataService().DeassignLibref(DATAVIEW_WORK_LIBREF);
			sasSession.getWorkspace().DataService().DeassignLibref(DATAVIEW_WORK_REPO_LIBREF);
		} catch (final Exception e) { // NOPMD
			// Ignore deassignment failures.
		}
	}

	/**
	 * @see com.ralnoro.dcm.dataviewer.dataview.client.SasDataViewerService#getDataFileInformation(com.ralnoro.dcm.dataviewer.execution.session.client.Session,
	 *      java.lang.String, boolean)
	 */
	@Override
	public DataFileInformation getDataFileInformation(final Session session, String dataFile,
			final boolean calculateRowCount) throws InvalidSasSessionException, DataViewException {
		// The reference arrives URL-encoded; decoding turns, for example, %3A into a colon before
		// setupMember looks for the SAS:, WORK: or SDD: prefix, and turns a plus sign into a
		// space.
		dataFile = decode(dataFile);
		
		if (session != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Data viewing invoked for session=" + session.getIdentifier());
			}
		}

		// Throws for unusable sessions or unsupported references, and may assign a libref or copy
		// a repository file as a side effect.
		final MemberInformation memberInfo = setupMember(session, dataFile);

		DataFileInformation dataFileInfo = null;
		
		// For any state other than IDLE no query runs and the method returns null.
		if (memberInfo.execSession.getState() == Session.SessionState.IDLE) {
			logger.debug("DataView, getDataFileInformation; session state is IDLE for session=" + session.getIdentifier());

			final SASSession sasSession = sasWorkspaceManagementService.getSASSession(memberInfo.execSession);
			
			final IWorkspace workspace = sasSession.getWorkspace();
			final IDataService dataService = workspace.DataService();

			Connection sqlConn = null;
			PreparedStatement ps = null;
			ResultSet sqlRslt = null;
			try {
				final java.util.Properties props = new java.util.Properties();
				// resolve formats
				props.put("applyFormats", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				sqlConn = new MVAConnection(dataService, props);

				// make sure library name is defined
				sasWorkspaceManagementService.setupLibrary(sasSession, (null != memberInfo.metadataLibName) ? memberInfo.metadataLibName : memberInfo.libName);

				// for auto types, the member type is taken from the dictionary
				// when exactly one member matches
				if (MEMBER_TYPE_AUTO.equals(memberInfo.memberType)) {
					// Without a type filter several members with the same name, such as a DATA and
					// a VIEW, can match; the loop keeps the last row's values, but they are
					// applied only when exactly one row came back.
					ps = sqlConn.prepareStatement("select memlabel, nobs, crdate, modate, encoding, memtype "
							+ "from dictionary.tables where upper(libname)=? and upper(memname)=?");
					// setupMember upper-cases library and member names, so they match
					// upper(libname) and upper(memname) here.
					ps.setString(1, memberInfo.libName);
					ps.setString(2, memberInfo.memberName);

					sqlRslt = ps.executeQuery();

					dataFileInfo = new DataFileInformation();
					int count = 0;
					String memlabel = null;
					long nobs = 0;
					String crdate = null;
					String modate = null;
					String encoding = null;
					String memtype = null;

					while (sqlRslt.next()) {
						memlabel = sqlRslt.getString("memlabel").trim(); //$NON-NLS-1$
						nobs = sqlRslt.getLong("nobs"); //$NON-NLS-1$
						crdate = sqlRslt.getString("crdate").trim(); //$NON-NLS-1$
						modate = sqlRslt.getString("modate").trim(); //$NON-NLS-1$
						encoding = sqlRslt.getString("encoding").trim(); //$NON-NLS-1$
						memtype = sqlRslt.getString("memtype").trim(); //$NON-NLS-1$
						count++;
					}
					sqlRslt.close();

					// With zero or several matches the info keeps its defaults and memberType
					// stays AUTO, so the column query below filters on memtype 'AUTO'.
					if (count == 1) {
						dataFileInfo.setLabel(memlabel);
						dataFileInfo.setRowCount(nobs);

						dataFileInfo.setDateCreated(crdate);
						dataFileInfo.setDateModified(modate);

						dataFileInfo.setEncoding(encoding);

						// Replacing AUTO with the real type lets the column query and the
						// reference string below use it.
						memberInfo.memberType = memtype;
					}
				} 
				else {
					ps = sqlConn.prepareStatement("select memlabel, nobs, crdate, modate, encoding "
							+ "from dictionary.tables where upper(libname)=? and upper(memname)=? and upper(memtype)=?");
					ps.setString(1, memberInfo.libName);
					ps.setString(2, memberInfo.memberName);
					ps.setString(3, memberInfo.memberType);

					sqlRslt = ps.executeQuery();
					dataFileInfo = new DataFileInformation();
					// Only the first matching row is read; with no match the label, dates,
					// encoding and row count keep their defaults.
					if (sqlRslt.next()) {
						dataFileInfo.setLabel(sqlRslt.getString("memlabel").trim()); //$NON-NLS-1$
						dataFileInfo.setRowCount(sqlRslt.getLong("nobs")); //$NON-NLS-1$
						dataFileInfo.setDateCreated(sqlRslt.getString("crdate").trim()); //$NON-NLS-1$
						dataFileInfo.setDateModified(sqlRslt.getString("modate").trim()); //$NON-NLS-1$
						dataFileInfo.setEncoding(sqlRslt.getString("encoding").trim()); //$NON-NLS-1$
					}
					sqlRslt.close();
				}

				// Example: library MYLIB, member CLASS and type DATA give the reference
				// MYLIB.CLASS.DATA.
				dataFileInfo.setLibMemberReference(memberInfo.libName + "." + memberInfo.memberName + "." + memberInfo.memberType);
				// The column query uses the same three upper-cased keys; with no match the list
				// stays empty and the column and row-count handling below is skipped.
				ps = sqlConn.prepareStatement("select name, type, length, label, format, "
						+ "informat, idxusage, notnull, sortedby, varnum, "
						+ "npos, precision, scale, transcode, xtype "
						+ "from dictionary.columns " + "where upper(libname)=? and upper(memname)=? and upper(memtype)=?");
				ps.setString(1, memberInfo.libName);
				ps.setString(2, memberInfo.memberName);
				ps.setString(3, memberInfo.memberType);

				sqlRslt = ps.executeQuery();

				final List<ColumnInformation> colInfos = new ArrayList<ColumnInformation>();
				while (sqlRslt.next()) {
					final ColumnInformation colInfo = new ColumnInformation();

					// The name goes through trimToEmpty, so null becomes an empty string; the
					// other text columns call trim directly, and transcode and xtype are stored
					// untrimmed.
					colInfo.setName(trimStringValue(sqlRslt.getString("name"))); //$NON-NLS-1$
					colInfo.setType(sqlRslt.getString("type").trim()); //$NON-NLS-1$
					colInfo.setLength(sqlRslt.getLong("length")); //$NON-NLS-1$
					colInfo.setLabel(sqlRslt.getString("label").trim()); //$NON-NLS-1$
					colInfo.setFormat(sqlRslt.getString("format").trim()); //$NON-NLS-1$
					colInfo.setInformat(sqlRslt.getString("informat").trim()); //$NON-NLS-1$
					colInfo.setIndexUsage(sqlRslt.getString("idxusage").trim()); //$NON-NLS-1$
					colInfo.setNotNull(sqlRslt.getString("notnull").trim()); //$NON-NLS-1$
					colInfo.setSortedBy(sqlRslt.getInt("sortedby")); //$NON-NLS-1$
					colInfo.setVarNum(sqlRslt.getInt("varnum")); //$NON-NLS-1$
					colInfo.setnPos(sqlRslt.getInt("npos")); //$NON-NLS-1$
					colInfo.setPrecision(sqlRslt.getInt("precision")); //$NON-NLS-1$
					colInfo.setScale(sqlRslt.getInt("scale")); //$NON-NLS-1$
					colInfo.setTranscode(sqlRslt.getString("transcode")); //$NON-NLS-1$
					colInfo.setxType(sqlRslt.getString("xtype")); //$NON-NLS-1$

					colInfos.add(colInfo);
				}
				sqlRslt.close();

				// When no columns are found the row count stays as the dictionary reported it,
				// even if calculateRowCount is false.
				if (colInfos.size() > 0) {
					dataFileInfo.setColumnInformation(colInfos);
					
					if (calculateRowCount) {
						// A dictionary count of zero or less triggers an explicit count(*); a
						// positive count is kept as is.
						if (dataFileInfo.getRowCount() <= 0) {
							// If the dictionary does not report a row count,
							// count the rows explicitly.  This is expensive.
							if (null != memberInfo.physicalTableName) {
							    // The case-preserved physical name is used when known, written as
							    // a name literal with embedded quotes doubled, so O'Brien becomes
							    // 'O''Brien'n; the reference string is rewritten with that name
							    // too.
							    ps = sqlConn.prepareStatement("select count(*) from "
									+ memberInfo.libName + "." + "'" + memberInfo.physicalTableName.replaceAll("'", "''") + "'n");
								dataFileInfo.setLibMemberReference(memberInfo.libName + "." + memberInfo.physicalTableName + "." + memberInfo.memberType);
							} else {
							    ps = sqlConn.prepareStatement("select count(*) from "
									+ memberInfo.libName + "." + "'" + memberInfo.memberName.replaceAll("'", "''") + "'n");
							}
							sqlRslt = ps.executeQuery();
							// count(*) yields a single row, so the loop just takes its value.
							while (sqlRslt.next()) {
								dataFileInfo.setRowCount(sqlRslt.getLong(1));
							}
							sqlRslt.close();
						}
					} else {
						// caller doesn't want us to spend time counting rows.  Send an
						// invalid row count so the calling code knows what is going on.
						dataFileInfo.setRowCount(-1L);
					}
				}
			} catch (final SQLException e) {
				// Every failure is logged and rethrown as DataViewException with the cause
				// chained, so callers handle one checked type.
				logger.error("Exception caught", e);
				throw new DataViewException(e.getMessage(), e);
			} catch (SessionException e) {
				logger.error("Exception caught", e);
				throw new DataViewException(e.getMessage(), e);
			} catch (Exception e) {
				logger.error("Exception caught", e);
				throw new DataViewException(e.getMessage(), e);
			} finally {
				// Only the connection is closed here; the individual statements and result sets
				// opened above are not closed separately.
				try {
					if (sqlConn != null) {
						sqlConn.close();
					}
				} catch (final SQLException e) {
					logger.error("Exception caught", e);
				}
			}
		}

		return dataFileInfo;
	}
	
	/**
	 * @return the filter, refused unless it is one expression: no statement end, no comment, and
	 * its parentheses and quotes closed within it.
	 */
	private static String checkFilter(final String filter) throws DataViewException {
		// depth counts open parentheses outside quotes; -1 marks a rejected filter and also ends
		// the loop through its condition.
		int depth = 0;
		char quote = 0;
		// The loop stops early once depth goes negative, whether from an unmatched closing
		// parenthesis or a forbidden token.
		for (int i = 0; (i < filter.length()) && (depth >= 0); i++) {
			final char c = filter.charAt(i);
			// Inside quotes every character, including semicolons and parentheses, is skipped
			// until the same quote character returns; a doubled quote as in 'it''s' closes and
			// reopens, so it still ends balanced.
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if ((c == '\'') || (c == '"')) {
				quote = c;
			} else if ((c == ';') || filter.startsWith("/*", i) || filter.startsWith("--", i)) {
				depth = -1;
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			}
		}
		// Example: "age > (10" ends with depth 1 and is rejected; "name = 'a)b'" ends with depth 0
		// and no open quote and is accepted unchanged.
		if ((depth != 0) || (quote != 0)) {
			throw new DataViewException("The query is not a valid filter expression: " + filter);
		}
		return filter;
	}

	/**
	 * Trim that tolerates null: null and all-whitespace values both become an empty string.
	 */
	private String trimStringValue(String string) {
		return StringUtils.trimToEmpty(string);
	}
	
	
	/**
	 * @see com.ralnoro.dcm.dataviewer.dataview.client.SasDataViewerService#getRowData(com.ralnoro.dcm.dataviewer.execution.session.client.Session,
	 *      java.lang.String, com.ralnoro.dcm.dataviewer.dataview.client.DataSelectionSpecification)
	 */
	@Override
	public DataSelectionResults getRowData(final Session session, String dataFile,
			final DataSelectionSpecification selectionSpec) throws InvalidSasSessionException, DataViewException
	{

	    dataFile = decode(dataFile);
		
		final DataSelectionResults ret = new DataSelectionResults();

		logger.debug("Data viewing invoked for session=" + session.getIdentifier());

		Assert.notNull(selectionSpec, "selectionSpec cannot be null."); //$NON-NLS-1$

		// Resolves the reference; getRowData later changes libName on this instance when it reads
		// from a cached copy.
		final MemberInformation memberInfo = setupMember(session, dataFile);

		// create column spec and filters
		String columns = "*"; //$NON-NLS-1$
		// A null or empty column list leaves the asterisk, so every column is returned.
		if ((selectionSpec.getColumnNames() != null) && (selectionSpec.getColumnNames().length > 0)) {
			columns = "";
			for (final String columnName : selectionSpec.getColumnNames()) {
				String columnFormat = ""; //$NON-NLS-1$

				if (columns.length() > 0) {
					columns += ", "; //$NON-NLS-1$
				}
				// Each column becomes a quoted name literal with quotes doubled: columns A and B'C
				// give 'A'n, 'B''C'n.
				columns += "'" + columnName.replaceAll("'", "''") + "'n"; //$NON-NLS-1$
				if (columnFormat.length() > 0) {
					columns += " format="+columnFormat;
				}
			}
		}

		String pageSpec = ""; //$NON-NLS-1$
		// Paging applies only when the start is at least 1 and the end is not before it; start 11
		// and end 20 give (firstobs=11 obs=20), observations 11 through 20.
		if ((selectionSpec.getStartRow() > 0) && (selectionSpec.getEndRow() >= selectionSpec.getStartRow())) {
			pageSpec = "(firstobs=" + selectionSpec.getStartRow() + " obs=" + selectionSpec.getEndRow() + ")"; //$NON-NLS-1$
		}

		String queryString = selectionSpec.getQuery();
		if (queryString == null) { //$NON-NLS-1$
			queryString = ""; //$NON-NLS-1$
		} else {
			// The checked filter is wrapped in parentheses after where, so it stays one grouped
			// condition in each statement it is appended to.
			queryString = " where (" + checkFilter(queryString) + ")"; //$NON-NLS-1$
		}

		String sqlStatement = ""; //$NON-NLS-1$

		String sortRules = ""; //$NON-NLS-1$
		if (selectionSpec.getSortSpecs() != null) {
			for (final SortSpecifier sortSpec : selectionSpec.getSortSpecs()) {
				// Each direction must equal one of the two direction constants, ignoring case, and
				// is appended as given; the first spec opens ORDER BY and later specs are joined
				// with commas.
				if (!DataViewConstants.SORT_ASCENDING.equalsIgnoreCase(sortSpec.getDirection())
						&& !DataViewConstants.SORT_DESCENDING.equalsIgnoreCase(sortSpec.getDirection())) {
					throw new DataViewException("The sort direction must be ASC or DESC: " + sortSpec.getDirection());
				}
				if (sortRules.length() == 0) {
					sortRules = " ORDER BY '" + sortSpec.getColumnName().replaceAll("'", "''") + "'n "+sortSpec.getDirection(); //$NON-NLS-1$
				} else {
					sortRules += ", '" + sortSpec.getColumnName().replaceAll("'", "''") + "'n "+sortSpec.getDirection(); //$NON-NLS-1$
				}
			}
		}

		// For any state other than IDLE the empty result object is returned without querying.
		if (memberInfo.execSession.getState() == Session.SessionState.IDLE) {
			logger.debug("DataView, getRowData; session state is IDLE for session=" + session.getIdentifier());

			final SASSession sasSession = sasWorkspaceManagementService.getSASSession(memberInfo.execSession);

			final IWorkspace workspace = sasSession.getWorkspace();
			final IDataService dataService = workspace.DataService();

			Connection sqlConn = null;
			ResultSet sqlRslt = null;
			try {
				final java.util.Properties props = new java.util.Properties();
				// resolve formats
				props.put("applyFormats", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				sqlConn = new MVAConnection(dataService, props);
				PreparedStatement ps = null;
				// The count uses the same filter but no paging, so it reports how many rows match
				// in total rather than the size of the page.
				if (selectionSpec.isCalculateRowCount()) {
					
					if (null != memberInfo.physicalTableName) {
						sqlStatement = "select count(*) from " + memberInfo.libName + ".'" + memberInfo.physicalTableName.replaceAll("'", "''") + "'n" //$NON-NLS-1$
								+ queryString;
					} else {
						sqlStatement = "select count(*) from " + memberInfo.libName + ".'" + memberInfo.memberName.replaceAll("'", "''") + "'n" //$NON-NLS-1$
								+ queryString;
					}
					ps = sqlConn.prepareStatement(sqlStatement);
					sqlRslt = ps.executeQuery();

					while (sqlRslt.next()) {
						ret.setAvailableRows(sqlRslt.getLong(1));
					}
					sqlRslt.close();					
				} else {
					// row count not requested
					ret.setAvailableRows(-1L);
				}

				// Sorted requests and non-DATA members are copied into the _SAS_DV_
				// library, one copy per member name; the _DVMAP_ table records the hash of
				// the library, query and sort of each cached copy so later page requests can reuse it.
				if ((sortRules.length() > 0) || (!MEMBER_TYPE_DATA.equalsIgnoreCase(memberInfo.memberType))) {
					// The digest covers library, filter and sort but not the member name, which is
					// part of the lookup key instead; for library MYLIB, no filter and a sort on
					// AGE, the input is MYLIB. followed by the ORDER BY clause.
					final String hashedQuerySort = DigestUtils.md5Hex(memberInfo.libName + "." + queryString + sortRules);
					
					boolean useCachedData = false;
					ResultSet sqlRsltCache = null;							
					try {
						sqlStatement = "select sortAndQuery from " + DATAVIEW_WORK_LIBREF + "._DVMAP_ where tableid = ?";
						ps = sqlConn.prepareStatement(sqlStatement);
						// The lookup key is the session identifier followed by the member name, so
						// different sessions and members never share an entry.
						ps.setString(1, session.getIdentifier() + memberInfo.memberName);
						ps.execute();
						sqlRsltCache = ps.executeQuery();
	
						while (sqlRsltCache.next()) {
							final String cachedQuerySort = sqlRsltCache.getString("sortAndQuery").trim();
							// Any stored row with an equal digest allows reuse; a different filter
							// or sort for the same member forces a rebuild, since only one copy
							// per member name exists.
							if (hashedQuerySort.equals(cachedQuerySort)) {
								useCachedData = true;
								break;
							}
						}
					} catch (final Exception e) {
						// Cache lookup failures never break the request.
						logger.error("Error handling DataView cache table.  Performance is in jeopardy: ", e);
					} finally {
						// The statement and result set are closed quietly whether the lookup
						// succeeded or not, so a failed lookup simply counts as a cache miss.
						try {
							if (ps != null) {
								ps.close();
							}
							if (sqlRsltCache != null)
								sqlRsltCache.close();
						} catch (final Exception e) {
							// Do nothing.
						}							
					}
	
					// A miss or an explicit refresh rebuilds the copy; the copy holds only
					// filtered rows in sorted order, so later page requests read it in that order.
					if ((useCachedData == false) || (selectionSpec.getRefresh() == true)) {
						if (null != memberInfo.physicalTableName) {
							// The copy is named after the source member inside _SAS_DV_, giving
							// one cached copy per member name.
							sqlStatement = "create table "
									+ DATAVIEW_WORK_LIBREF + ".'" + memberInfo.physicalTableName.replaceAll("'", "''")
									+ "'n as select * from " + memberInfo.libName + ".'"
									+ memberInfo.physicalTableName.replaceAll("'", "''") + "'n" + queryString + sortRules;
						} else {
							sqlStatement = "create table "
									+ DATAVIEW_WORK_LIBREF + ".'" + memberInfo.memberName.replaceAll("'", "''")
									+ "'n as select * from " + memberInfo.libName + ".'"
									+ memberInfo.memberName.replaceAll("'", "''") + "'n" + queryString + sortRules;
						}
						ps = sqlConn.prepareStatement(sqlStatement);
						ps.execute();
	
						try {
							// Place this query/sort in the map so we can retain a little more info about 
							// what's been cached
							sqlStatement = "delete from " + DATAVIEW_WORK_LIBREF + "._DVMAP_ where tableid = ?";
							// Deleting before inserting keeps at most one map row per key,
							// matching the single physical copy.
							ps = sqlConn.prepareStatement(sqlStatement);
							ps.setString(1, session.getIdentifier() + memberInfo.memberName);
							ps.execute();
	
							sqlStatement = "insert into " + DATAVIEW_WORK_LIBREF + "._DVMAP_ values (?, ?)";
							ps = sqlConn.prepareStatement(sqlStatement);
							ps.setString(1, session.getIdentifier() + memberInfo.memberName);
							ps.setString(2, hashedQuerySort);
							ps.execute();
						} catch (final Exception e) {
							logger.error("Error handling DataView cache table.  Performance is in jeopardy: ", e);
						}				
					}
					// From here the page query reads the cached copy instead of the source
					// library; the filter is still appended to it below.
					memberInfo.libName = DATAVIEW_WORK_LIBREF;
				}

				if (null != memberInfo.physicalTableName) {
					// Paging options attach to the table name and the filter follows, for example
					// select * from MYLIB.'CLASS'n(firstobs=1 obs=50) where (AGE > 12).
					sqlStatement = "select " + columns + " from " + memberInfo.libName + ".'" + memberInfo.physicalTableName.replaceAll("'", "''") + "'n" + pageSpec + queryString;
				} else {
					sqlStatement = "select " + columns + " from " + memberInfo.libName + ".'" + memberInfo.memberName.replaceAll("'", "''") + "'n" + pageSpec + queryString;
				}
				ps = sqlConn.prepareStatement(sqlStatement);
				sqlRslt = ps.executeQuery();

				final List<String[]> allRowValues = new ArrayList<String[]>();
				while (sqlRslt.next()) {
					final List<String> rowValues = new ArrayList<String>();
					// Every value is read as a string and trimmed, so null values become empty
					// strings and each row keeps the selected column order.
					final ResultSetMetaData md = sqlRslt.getMetaData();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						final String value = sqlRslt.getString(i);
						rowValues.add(trimStringValue(value));
					}
					allRowValues.add(rowValues.toArray(new String[0]));
				}
				ret.setRowValues(allRowValues.toArray(new String[0][]));
				// returnedRows is the size of this page, while availableRows holds the total from
				// the count or -1.
				ret.setReturnedRows(allRowValues.size());
			} catch (final SQLException e) {
				// SQL errors become DataViewException carrying only the localized message; other
				// runtime failures propagate unchanged.
				throw new DataViewException(e.getLocalizedMessage());
			} finally {
				try {
					if (sqlRslt != null) {
						sqlRslt.clearWarnings();
					}
					if (sqlConn != null) {
						sqlConn.close();
					}
				} catch (final SQLException e) {
					logger.error("Exception caught", e);
				}
			}
		}

		return ret;
	}

	/**
	 * @see com.ralnoro.dcm.dataviewer.dataview.client.SasDataViewerService#getColumnStatistics(com.ralnoro.dcm.dataviewer.execution.session.client.Session,
	 *      java.lang.String,
	 *      com.ralnoro.dcm.dataviewer.dataview.client.DataAnalysisSpecification)
	 */
	@Override
	@SuppressWarnings("nls")
	public List<ColumnStatistics> getColumnStatistics(final Session session, String dataFile,
			final DataAnalysisSpecification analysisSpec) throws InvalidSasSessionException, DataViewException {
		dataFile = decode(dataFile);
		
		// At least one column measure is required; a null or empty list fails the assertion before
		// any session work.
		Assert.notNull(analysisSpec, "analysisSpec cannot be null."); //$NON-NLS-1$
		final List<AnalysisSpecification> columnMeasures = analysisSpec.getColumnMeasures();
		Assert.notNull(columnMeasures, "columnMeasures cannot be null."); //$NON-NLS-1$
		Assert.notEmpty(columnMeasures, "columnMeasures cannot be empty."); //$NON-NLS-1$

		// The filter is checked before setupMember, so a bad filter is rejected before any libref
		// is assigned or file copied.
		String queryString = analysisSpec.getQuery();
		if (queryString == null) { //$NON-NLS-1$
			queryString = ""; //$NON-NLS-1$
		} else {
			queryString = " where (" + checkFilter(queryString) + ")"; //$NON-NLS-1$
		}

		final MemberInformation memberInfo = setupMember(session, dataFile);

		String sqlStatement = ""; //$NON-NLS-1$

		final List<ColumnStatistics> ret = new ArrayList<ColumnStatistics>();

		// For any state other than IDLE an empty list is returned.
		if (memberInfo.execSession.getState() == Session.SessionState.IDLE) {
			logger.debug("DataView, getDataFileInformation; session state is IDLE for session=" + session.getIdentifier());
			
			final SASSession sasSession = sasWorkspaceManagementService.getSASSession(memberInfo.execSession);
			
			final IWorkspace workspace = sasSession.getWorkspace();
			final IDataService dataService = workspace.DataService();

			Connection sqlConn = null;
			try {
				final java.util.Properties props = new java.util.Properties();
				// resolve formats
				props.put("applyFormats", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				sqlConn = new MVAConnection(dataService, props);
				// Each measure spec yields one ColumnStatistics in the same order; a spec with
				// none of the recognised measures still adds an entry whose name is never set.
				for (final AnalysisSpecification columnMeasure : columnMeasures) {
					final ColumnStatistics colStats = new ColumnStatistics();

					if (Arrays.asList(columnMeasure.getAnalysisMeasures()).contains(DataViewConstants.ANALYSIS_FREQ)) {
						if (null != memberInfo.physicalTableName) {
							// Values are grouped and sorted ascending, one row per distinct value
							// with its count; for values M, F, M the rows are (F, 1) and (M, 2).
							sqlStatement = "select '" + columnMeasure.getColumnName().replaceAll("'", "''") + "'n as values, " + "count(*) as freqs "
										+ "from " + memberInfo.libName + ".'" + memberInfo.physicalTableName.replaceAll("'", "''") + "'n"
										+ queryString + " group by values order by values asc, freqs desc";
						} else {
							sqlStatement = "select '" + columnMeasure.getColumnName().replaceAll("'", "''") + "'n as values, " + "count(*) as freqs "
										+ "from " + memberInfo.libName + ".'" + memberInfo.memberName.replaceAll("'", "''") + "'n"
										+ queryString + " group by values order by values asc, freqs desc";
						}
						
						final PreparedStatement ps = sqlConn.prepareStatement(sqlStatement);
						final ResultSet sqlRslt = ps.executeQuery();

						colStats.setName(columnMeasure.getColumnName());

						final List<ColumnFrequency> valueFrequences = new ArrayList<ColumnFrequency>();
						while (sqlRslt.next()) {
							final ColumnFrequency colFreq = new ColumnFrequency();
							colFreq.setValue(trimStringValue(sqlRslt.getString("values"))); //$NON-NLS-1$
							colFreq.setFrequency(sqlRslt.getLong("freqs")); //$NON-NLS-1$
							valueFrequences.add(colFreq);
						}
						sqlRslt.close();
						colStats.setValueFrequences(valueFrequences);
					}

					final boolean doMin = Arrays.asList(columnMeasure.getAnalysisMeasures()).contains(DataViewConstants.ANALYSIS_MIN);
					final boolean doMax = Arrays.asList(columnMeasure.getAnalysisMeasures()).contains(DataViewConstants.ANALYSIS_MAX);
					final boolean doMean = Arrays.asList(columnMeasure.getAnalysisMeasures()).contains(DataViewConstants.ANALYSIS_MEAN);

					// A blank format counts as none; otherwise it must look like a SAS format
					// name: optional dollar sign, word characters, a dot and optional digits, such
					// as DATE9. or $CHAR10. or 8.2.
					String format = columnMeasure.getFormat();
					if ((format != null) && (format.trim().length() == 0)) {
						format = null;
					}
					if ((format != null) && !format.trim().matches("\\$?\\w*\\.\\d*")) {
						throw new DataViewException("Not a SAS format: " + format);
					}

					// Requested aggregates share one query, joined with commas; min and mean with
					// format 8.2 give select min('AGE'n) as min format=8.2, mean('AGE'n) as mean
					// format=8.2 followed by the table and filter.
					if (doMin || doMax || doMean) {
						sqlStatement = "select ";
						if (doMin) {
							sqlStatement += "min('" + columnMeasure.getColumnName().replaceAll("'", "''") + "'n) as min"
									 + ((format != null) ? " format=" + format : "");
						}
						if (doMax) {
							if (doMin) {
								sqlStatement += ", ";
							}
							sqlStatement += "max('" + columnMeasure.getColumnName().replaceAll("'", "''") + "'n) as max"
										 + ((format != null) ? " format=" + format : "");
						}
						if (doMean) {
							if (doMin || doMax) {
								sqlStatement += ", ";
							}
							sqlStatement += "mean('" + columnMeasure.getColumnName().replaceAll("'", "''") + "'n) as mean"
										 + ((format != null) ? " format=" + format : "");
						}
						
						if (null != memberInfo.physicalTableName) {
							sqlStatement += " from " + memberInfo.libName + "." + "'" + memberInfo.physicalTableName.replaceAll("'", "''") + "'n"
										 + queryString;
						} else {
							sqlStatement += " from " + memberInfo.libName + "." + "'" + memberInfo.memberName.replaceAll("'", "''") + "'n"
										 + queryString;
						}
						
						final PreparedStatement ps = sqlConn.prepareStatement(sqlStatement);
						final ResultSet sqlRslt = ps.executeQuery();

						// aggregate query: a single result row
						colStats.setName(columnMeasure.getColumnName());
						// An aggregate query without group by returns one row, so the loop runs
						// once and fills only the requested values.
						while (sqlRslt.next()) {
							if (doMin) {
								colStats.setMinValue(trimStringValue(sqlRslt.getString("min"))); //$NON-NLS-1$
							}
							if (doMax) {
								colStats.setMaxValue(trimStringValue(sqlRslt.getString("max"))); //$NON-NLS-1$
							}
							if (doMean) {
								colStats.setMeanValue(trimStringValue(sqlRslt.getString("mean"))); //$NON-NLS-1$
							}
						}
						sqlRslt.close();
					}
					ret.add(colStats);
				}

			} catch (final SQLException e) {
				// SQL errors become DataViewException with only the localized message; the
				// connection is closed in the finally block either way.
				throw new DataViewException(e.getLocalizedMessage());
			} finally {
				if (sqlConn != null) {
					try {
						sqlConn.close();
					} catch (final SQLException e) {
						logger.error("Exception caught", e);
					}
				}
			}
		}

		return ret;

	}

	/**
	 * Validates the session, then turns a decoded reference into library, member name and type and
	 * performs whatever setup the reference needs: SAS: references are parsed, WORK: references
	 * get a libref to the file's folder, and SDD: references are copied into REPOSTRY. Any other
	 * prefix is rejected.
	 */
	private MemberInformation setupMember(
			final Session session,
			final String dataFile) throws InvalidSasSessionException, DataViewException {

		Assert.notNull(session, "Session to which data is being viewed cannot be null."); //$NON-NLS-1$
		Assert.notNull(dataFile, "dataFile being viewed cannot be null."); //$NON-NLS-1$

		String libName = null;
		String memberName = null;
		String memberType = null;
		String metadataLibName = null;
		String physicalTableName = null;

		// Verify that the session exists and is neither busy nor terminated.
		final Session execSession = sasWorkspaceManagementService.getSession(session.getIdentifier());
		if (execSession == null) {
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.invalidSession.msg")); //$NON-NLS-1$
		}

		if (execSession.getState() == Session.SessionState.ACTIVE) {
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.failedSessionActive.msg")); //$NON-NLS-1$
		}

		if ((execSession.getState() == Session.SessionState.ENDED) || (execSession.getState() == Session.SessionState.BROKEN)) {
			throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.failedSessionTerminated.msg")); //$NON-NLS-1$
		}

		if (dataFile.toUpperCase().startsWith("SAS:")) {
			final String[] properties = dataFile.split("\\n");
			final String[] refComps = properties[0].toUpperCase().replaceAll("^SAS:/*", "").split("\\.");
			// Components beyond the third are ignored and missing ones stay null, so sas:mylib
			// leaves member name and type null.
			for (int i = 0; i < refComps.length; ++i) {
				switch (i) {
					case 0:
						libName = refComps[i];
						break;
					case 1:
						memberName = refComps[i];
						break;
					case 2:
						memberType = refComps[i];
						break;
				}
			}

			// The library must be a plain SAS name because it is concatenated into SQL unquoted;
			// an empty or missing library is rejected too.
			if ((libName == null) || !libName.matches("[A-Z_][A-Z0-9_]*")) {
				throw new DataViewException("The library of " + properties[0] + " is not a valid SAS name");
			}

			// Splitting the line in its original case keeps the second component, so a mixed-case
			// member name can be queried as written.
			final String[] physicalTables = properties[0].split("\\.");
			if (physicalTables != null && physicalTables.length > 1) {
				physicalTableName = physicalTables[1];
			}

			for (int i = 1; i < properties.length; i++) {
				// Only lines with exactly one equals sign count, so a=b=c is ignored;
				// metadataLibName, matched ignoring case, is the only key read.
				String[] keyValue = properties[i].split("=");
				if (keyValue.length == 2) {
					String key = keyValue[0].trim();
					String value = keyValue[1].trim();
					if ("metadataLibName".equalsIgnoreCase(key)) {
						metadataLibName = value;
					}
				}
			}
		} else if (dataFile.toUpperCase().startsWith("WORK:")) {
			// make sure the work library is set up.
			final SASSession sasSession = sasWorkspaceManagementService
					.getSASSession(execSession);

			String libPath = sasWorkspaceManagementService.getUserWorkspacePath(execSession);
			// A .. segment, split on either slash, is refused so the library path cannot climb
			// above the user's workspace path.
			if (Arrays.asList(UriUtils.decode(dataFile).split("[/\\\\]")).contains("..")) {
				throw new DataViewException("Work references must stay within the user's workspace");
			}
			// Example: workspace /home/u and a decoded WORK:/dir/cars.sas7bdat give
			// /home/u/dir/cars.sas7bdat, and cutting the last segment leaves /home/u/dir as the
			// library path.
			libPath += ("/" + UriUtils.decode(dataFile).replaceAll("^(?i)WORK:/*", ""));
			libPath = libPath.substring(0, libPath.lastIndexOf("/"));

			libName = DATAVIEW_WORK_WORKSPACE_LIBREF;
			// The member is the last segment upper-cased with the extension after its last dot
			// removed: cars.sas7bdat gives CARS with type DATA, and any other extension, or none,
			// gives VIEW.
			memberName = UriUtils.decode(dataFile).toUpperCase();
			
			memberName = memberName.substring(memberName.lastIndexOf("/")+1);
			final String extension = (memberName.lastIndexOf(".")>=0) ? memberName.substring(memberName.lastIndexOf(".")+1) : "";
			memberName = StringUtils.substringBeforeLast(memberName, ".");
			memberType = extension.startsWith("SAS7BDAT") ? MEMBER_TYPE_DATA : MEMBER_TYPE_VIEW;
			try {
				// WRKSPC is reassigned on each WORK: request, so it points at the folder of the
				// latest such request.
				sasSession.getWorkspace().DataService().AssignLibref(libName, "", libPath, "");
			} catch (final Exception e) {
				throw new InvalidSasSessionException(this.messageSource.getMessage("DataViewService.errorCreatingWorkDir.msg")); //$NON-NLS-1$
			}
		} else if (dataFile.toUpperCase().startsWith("SDD:")) {
			Assert.notNull(fileResourceService, "The resource " + dataFile + "cannot be used without an appropriate fileResourceService. Your configuration does not support this.");

			final SASSession sasSession = sasWorkspaceManagementService.getSASSession(execSession);

			libName = DATAVIEW_WORK_REPO_LIBREF;
			// Unlike WORK:, the extension starts at the first dot, so a.b.sas7bdat gives member A
			// and extension B.SAS7BDAT, which makes it a VIEW.
			memberName = UriUtils.decode(dataFile).toUpperCase();
			
			memberName = memberName.substring(memberName.lastIndexOf("/")+1);
			final String extension = (memberName.indexOf(".")>=0) ? memberName.substring(memberName.indexOf(".")+1) : "";
			memberName = StringUtils.substringBefore(memberName, ".");
			memberType = extension.startsWith("SAS7BDAT") ? MEMBER_TYPE_DATA : MEMBER_TYPE_VIEW;
			
			final String workPath = sasSession.getWorkDir();
			
			// Same paths as initializeSession, which must have created the REPOSTRY directory for
			// the copy target to be writable.
			final String dataViewWorkLibPath = workPath +  "/" + DATAVIEW_WORK_LIBREF;
			final String dataViewWorkRepoLibPath = dataViewWorkLibPath + "/" + DATAVIEW_WORK_REPO_LIBREF;
			
	        // Copy the repository file into the session's REPOSTRY directory.
			try {
				// Clearing REPOSTRM first lets it be reassigned to the target file, the
				// lower-cased member name plus .sas7bdat inside REPOSTRY, so the REPOSTRY library
				// sees it under the member name.
				sasSession.getWorkspace().FileService().DeassignFileref("REPOSTRM");
				final IFileref fileRef = sasSession.getWorkspace().FileService().AssignFileref("REPOSTRM", "", dataViewWorkRepoLibPath + "/" + memberName.toLowerCase() + ".sas7bdat", "", new StringHolder());
				final IBinaryStream bstream = fileRef.OpenBinaryStream(StreamOpenMode.StreamOpenModeForWriting);
					final InputStream repoFileStream = fileResourceService.getStream(dataFile);
					// The resource is read in chunks of up to 256 KB and each chunk's bytes are
					// written to the SAS binary stream; a read returning 0 or -1 ends the loop.
					byte[] bytes = new byte[256 * 1024];
					int numRead = 0;
					while ((numRead = repoFileStream.read(bytes)) > 0) {
						bytes = Arrays.copyOf(bytes, numRead);
						bstream.Write(bytes);
					}
					repoFileStream.close();
				bstream.Close();
			} catch (final Exception e) {
				// Any failure during the copy becomes a DataViewException whose message embeds the
				// underlying localized message.
				throw new DataViewException("Sorry, dude.  Some crazy stuff happened trying to read your file.  Could have been any number of things.  I'm like, what?!?!  See if this means anything to you:\n\n" + e.getLocalizedMessage() + "\n\nWhatevs, right?");
			}
		}
		else {
			// Only SAS:, WORK: and SDD: prefixes, matched ignoring case, are accepted.
			throw new DataViewException("Only sas library and workspace URI references are supported (e.g. sas://libname.membername, work://path/path/file.sas7bdat)");
		}

		logger.debug("LIBNAME.MEMBERNAME = " + libName + "." + memberName + " as " + memberType);
		if (metadataLibName != null) {
			logger.debug("metadataLibName = " + metadataLibName);
		}
		
		final MemberInformation memInfo = new MemberInformation(execSession, libName, memberName, memberType, metadataLibName);
		// The physical name is kept only when it differs from the upper-cased member name, so an
		// all upper-case name leaves it null and queries use memberName.
		if ((null != physicalTableName) && (!physicalTableName.equals(memberName))) {
			memInfo.physicalTableName = physicalTableName;
			logger.debug("Original case senstitive member name: " + memInfo.physicalTableName);
		}
		
		return memInfo;
	}
	
	/**
	 * URL-decodes as UTF-8, turning percent escapes into characters and plus signs into spaces; if
	 * the charset is refused, the string is returned as passed.
	 */
	private String decode(final String str){
		try  {
			return URLDecoder.decode(str, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			logger.error(e.getMessage());
			return str;
		}
	}

	/**
	 * Mutable holder passed from setupMember to the request methods; getDataFileInformation may
	 * rewrite memberType and getRowData may rewrite libName, so each instance serves a single
	 * request.
	 */
	class MemberInformation {
		public Session execSession;
		public String libName;
		public String memberName;
		public String memberType;
		public String metadataLibName;
		/**
		 * Set only after construction, and only when a SAS: reference's original-case member name
		 * differs from its upper-cased form.
		 */
		public String physicalTableName;

		
		/**
		 * Delegates with no metadata library name.
		 */
		public MemberInformation(final Session execSession, final String libName, final String memberName, final String memberType) {
			this(execSession, libName, memberName, memberType, null);
		}
		
		public MemberInformation(final Session execSession, final String libName, final String memberName, final String memberType, final String metadataLibName) {
			this.execSession = execSession;
			this.libName = libName;
			this.memberName = memberName;
			this.memberType = memberType;
			this.metadataLibName = metadataLibName;
		}
	}

	@Override
	public void endSessions(final String httpSessionId) {
		// Each endSession swallows its own failures, so one bad session does not stop the others
		// from being ended.
		final List<Session> sessions = sasWorkspaceManagementService.getSessions(httpSessionId);
		
		for (final Session session : sessions) {
			endSession(session);
		}
	}
	
    /*
     * @see com.ralnoro.dcm.dataviewer.dataview.client.SasDataViewerService#startSession(java.lang.String, java.lang.String)
     */
    @Override
    public Session startSession(final String serverName, final String httpSessionId) throws ConnectionException {
        Session session = null;
        
        try {
            // Every viewer session is started as INTERACTIVE under the same name, tied to the HTTP
            // session so endSessions can find it later.
            session = sasWorkspaceManagementService.startSession("SASDataViewer", Session.SessionType.INTERACTIVE, serverName, httpSessionId);
            // Initialization must succeed before the format path is set, since it creates the
            // REPOSTRY library named in FMTSEARCH.
            this.initializeSession(session);

            final SASSession sasSession = sasWorkspaceManagementService.getSASSession(session);

            try {
                final LongSeqHolder errorIndexes = new LongSeqHolder();
                final SetErrorSeqHolder errors = new SetErrorSeqHolder();
                final StringSeqHolder errorMessages = new StringSeqHolder();

                // APPEND adds WRKSPC and then REPOSTRY to the end of FMTSEARCH, so formats stored
                // in those libraries are searched after the existing entries.
                sasSession.getWorkspace().Utilities().OptionService().SetOptions(new String[]{"APPEND"}, new String[] {"(FMTSEARCH=(" + DATAVIEW_WORK_WORKSPACE_LIBREF + " " + DATAVIEW_WORK_REPO_LIBREF + "))"}, errorIndexes, errors, errorMessages);

                if (errorIndexes.value.length > 0) {
                    logger.error("Error setting FMTSEARCH. Error is " + ((errorMessages.value.length > 0)? errorMessages.value[0] : "unknown"));
                }
            } catch (final Exception ex) {
                // A failure here is only logged; the session is still returned, only without the
                // extended format search.
                logger.error("Error setting FMTSEARCH: ", ex);
            }

        } catch (final Exception ex) {
            // Failures in starting or initializing become ConnectionException carrying only the
            // localized message.
            throw new ConnectionException(ex.getLocalizedMessage());
        } 
             
        return session;
    }

}
