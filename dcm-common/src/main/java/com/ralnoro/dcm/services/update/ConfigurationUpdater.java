package com.ralnoro.dcm.services.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.ServletContext;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.sql.DataSource;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.context.ServletContextAware;

/**
 * Run database scripts to update the database to the latest version. This should occur on
 * application startup.
 * 
 */
public class ConfigurationUpdater implements InitializingBean, ServletContextAware
{

    private DataSource             dbSource;
    private ServletContext         context;
    private String                 scriptDir;
    private String                 dbName;
    /**
     * Filled by updateDB and read by createPatchTable to seed the patch value, so it must be set
     * before createPatchTable runs.
     */
    private TreeSet<VersionScript> files    = null;

    /**
     * These values are also the subfolder names under scriptDir.
     */
    private static final String    POSTGRES = "postgres";
    private static final String    ORACLE   = "oracle";

    private static final Logger    lgr      =
                    LogManager
                                    .getLogger( ConfigurationUpdater.class.getName() );

    /**
     * Spring applies the ServletContextAware callback before this method, so context is set when
     * updateDB runs.
     */
    @Override
    public void afterPropertiesSet()
        throws Exception {
        updateDB();
    }

    /**
     * Initial update database entry point. Processes files found in scriptDir variable for
     * files that begin with the dbname variable. Scripts are located by using absolution
     * addressing and selecting the folder where the applications context root points to.
     * This restricts the update to scripts located within the current application.
     * 
     */
    public void updateDB() {
        try
        {
            // Nothing touches the database unless the system property sas.development.mode is
            // "true", in any letter case.
            String isDevMode = System.getProperty( "sas.development.mode" );
            if ( isDevMode != null && isDevMode.equalsIgnoreCase( "true" ) )
            {

                lgr.debug( "Starting Database Update for " + dbName );

                // Get the database brand, as indicated by the connection
                String dbBrand = getDatabaseBrand();
                // getRealPath returns null when the container cannot map the path to the file
                // system.
                String realPath = context.getRealPath( scriptDir + "/" + dbBrand );
                lgr.debug( "Real path for the database update scripts " + realPath );
                boolean foundPath = false;

                // If the real path of the update scripts is not found, log a message
                if ( realPath == null )
                {
                    lgr.debug( "Unable to find file location " + scriptDir + "/" + dbBrand );
                }
                else
                {
                    foundPath = true;
                    File dir = new File( realPath );
                    lgr.debug( "Found location of database update scripts, Attempting to execute scripts within " +
                               dir.getAbsolutePath() );
                    // files stays null when no path is found, and it is only used further when
                    // foundPath is true.
                    files = findScriptsFromFolder( dir );
                }

                // Search for a table within the database
                // ie <DCM>_VERSION in the oracle database
                if ( versionTableExists( dbBrand ) )
                {
                    // A table to track completed updates is DB is created.
                    createPatchTable( dbBrand );

                    // The patch table is created first because filterVersion reads it through
                    // queryDBForVersion.
                    if ( foundPath )
                    {
                        // If some scripts exist, run them, and log them.
                        files = filterVersion( files );
                        // Scripts newer than the stored version run until the first failure, and
                        // the last successful one is recorded. If none succeeds, the stored
                        // version is unchanged.
                        VersionScript successVersion = runDBScripts( files );
                        logUpdates( successVersion, files );
                        updateDBVersion( successVersion );
                    }
                }
                else
                    lgr.info( "No version table available skipping update process for " +
                              dbName );
            }
            else
                lgr.debug( "Database auto update disabled." );
        }
        catch ( Exception e )
        {
            // Any failure ends the update with an info message only, so application startup
            // continues.
            lgr.info( "Skipping DB updater execution. Turn on debug logging for more details." );
            lgr.debug( "The following exception occurred while running the database updater",
                       e );
        }
    }

    // Internal update process methods

    /**
     * Run the scripts in order, stopping at the first script that fails.
     * 
     * @param files a sorted list of scripts found within scriptDir
     * @return the last script that ran successfully, or null if none did
     */
    private VersionScript runDBScripts( TreeSet<VersionScript> files ) {

        FileReader readFile = null;
        BufferedReader readScripts = null;
        Connection con = null;
        Statement st = null;
        VersionScript newVersion = null;
        // Scripts run in ascending version order. Each one is a single JDBC batch on its own
        // connection.
        beginScripts: for ( VersionScript file : files )
        {
            try
            {
                readFile = new FileReader( file.getFile() );
                readScripts = new BufferedReader( readFile );
                String fileData;
                String trimmedSql;
                con = dbSource.getConnection();
                st = con.createStatement();
                int executeCount = 0;

                // Buffer to adequately parse scripts delimited by newline
                StringBuffer buf = new StringBuffer();
                while ( ( fileData = readScripts.readLine() ) != null )
                {
                    // Lines build up until one whose trimmed text ends in ';', so a statement may
                    // span lines. Text after the last such line in a file is never run.
                    buf.append( fileData ).append( "\n" );
                    trimmedSql = fileData.trim();
                    // A statement ends at a line ending in ';'
                    if ( trimmedSql.endsWith( ";" ) )
                    {
                        lgr.debug( "====== START DB UPDATE SQL QUERY =======" );
                        lgr.debug( buf.toString() );
                        lgr.debug( "====== END DB UPDATE SQL QUERY =======" );
                        // The ';' and anything after it are cut off, since drivers such as
                        // Oracle's reject a statement ending in ';'.
                        st.addBatch( buf.toString().substring( 0, buf.lastIndexOf( ";" ) ) );
                        buf = new StringBuffer();
                        executeCount++;
                    }
                }

                lgr.debug( "Total Number of Batches Added " + executeCount );
                // A failing batch either throws BatchUpdateException, a SQLException, or marks
                // entries EXECUTE_FAILED; both paths end in the catch below.
                int[] ranSuccess = st.executeBatch();

                // If a statement failed, exit loop and don't update database version.
                for ( int i = 0; i < ranSuccess.length; i++ )
                    if ( ranSuccess[i] == Statement.EXECUTE_FAILED )
                    {
                        // Turned into a SQLException so both kinds of failure share the stop
                        // logic.
                        throw new SQLException();
                    }
            }
            catch ( SQLException e )
            {
                // Stop executing scripts if error occurs.
                lgr.error( e );
                // Stops all later scripts; newVersion keeps the last script whose batch fully
                // succeeded.
                break beginScripts;
            }
            catch ( FileNotFoundException e )
            {
                // This leaves runDBScripts, so updateDBVersion never runs, even for scripts that
                // succeeded before.
                throw new RuntimeException( e );
            }
            catch ( IOException e )
            {
                throw new RuntimeException( e );
            }
            finally
            {
                try
                {
                    readScripts.close();
                    // Closing the script's connection closes its statement too.
                    if ( con != null )
                        con.close();
                }
                catch ( IOException e )
                {
                    throw new RuntimeException( e );
                }
                catch ( SQLException e )
                {
                    lgr.error( e );
                }
            }

            // Reached only when the whole batch succeeded.
            newVersion = file;
        }

        return newVersion;
    }

    /**
     * Update schema version. Occurs after scripts run successfully.
     * 
     * @param newVersion script version that was run successfully
     */
    private void updateDBVersion( VersionScript newVersion ) {
        // null means no script succeeded; the stored version stays as it is.
        if ( newVersion == null )
            return;

        String updateQuery;

        // Neither update has a WHERE clause, so both tables are expected to hold a single row. The
        // version goes to the <DBNAME>_VERSION table and the patch to the <DBNAME>_PATCH table.
        updateQuery =
                        "UPDATE " + dbName.toUpperCase() + "_VERSION set " + dbName +
                                        "_data_model_version_txt = '" + newVersion.getVersion() +
                                        "'";
        sendDBQuery( updateQuery, false );
        updateQuery =
                        "UPDATE " + dbName.toUpperCase() + "_PATCH set PATCHVERSION = '" +
                                        newVersion.getPatch() + "'";
        sendDBQuery( updateQuery, false );
    }

    protected TreeSet<VersionScript> filterVersion( TreeSet<VersionScript> files ) {
        // Scripts with equal version codes count as duplicates, and only the first one added is
        // kept.
        TreeSet<VersionScript> newFiles = new TreeSet<VersionScript>( new Comparator<VersionScript>()
        {
            @Override
            public int compare( VersionScript a, VersionScript b ) {
                // order scripts by version.
                // example, used if added script to add version 1.0 in future, then later
                // add 2.0
                long compare = ( a.getVersionCode() - b.getVersionCode() );
                // The long difference is reduced to -1, 0 or 1 because casting it to int could
                // flip its sign.
                if ( compare < 0 )
                    return -1;
                else if ( compare == 0 )
                    return 0;
                else
                    return 1;
            }

        } );

        // Only codes strictly above the stored one are kept. Example: version "1.2" with patch "3"
        // is stored as 1002003, so a script with that same code is skipped.
        long dbVersion = queryDBForVersion();
        for ( VersionScript file : files )
            if ( file.getVersionCode() > dbVersion )
                newFiles.add( file );

        return newFiles;
    }

    /**
     * Find all SQL scripts located in the folder directory.
     * 
     * @param folder folder of the dbBrand directory where the sql scripts should be
     *            located.
     */
    protected TreeSet<VersionScript> findScriptsFromFolder( File folder ) {
        // Sort the scripts ensure scripts get executed in order
        TreeSet<VersionScript> files = new TreeSet<VersionScript>( new Comparator<VersionScript>()
        {
            @Override
            public int compare( VersionScript a, VersionScript b ) {
                // order scripts by version.
                // example, used if added script to add version 1.0 in future, then later
                // add 2.0
                long compare = ( a.getVersionCode() - b.getVersionCode() );
                if ( compare < 0 )
                    return -1;
                else if ( compare == 0 )
                    return 0;
                else
                    return 1;
            }

        } );

        // Only select SQL script that begin with the given db name, ex. dcm.version-1.0.sql
        // Any invalid file names will not be used.
        String isValidScript = "^([a-zA-Z0-9_])+\\.version-\\d+\\.\\d+(\\.\\d+)?\\.sql$";

        // Only a null folder is handled here; listFiles below needs an existing, readable
        // directory.
        if ( folder == null ) // If the directory does not exist yet.
            return files;

        // Subfolders are searched recursively and merged into one ordering. startsWith means
        // dbName "dcm" also accepts "dcmx.version-1.0.sql".
        for ( File fileEntry : folder.listFiles() )
            if ( fileEntry.isDirectory() ) // Recursively search child folders
                files.addAll( findScriptsFromFolder( fileEntry ) );
            else if ( fileEntry.getName().matches( isValidScript ) &&
                      fileEntry.getName().startsWith( dbName ) )
                files.add( new VersionScript( fileEntry ) );
        return files;
    }

    /**
     * Query the current version and patch version of the database.
     * 
     * @return the version code of the database
     */
    protected long queryDBForVersion() {
        ResultSet rs = null;
        try
        {

            // Query current database version from <DCM>_VERSION
            String statement = "select * from " + dbName + "_version";
            // Only the first column of the first row is read, from each of the two tables.
            rs = sendDBQuery( statement, true );
            boolean hasResults = rs.next();
            if ( !hasResults )
            {
                // An empty table is reported the same as a missing one.
                throw new TableUnavailableException( dbName + "_version" );
            }
            String versionString = rs.getString( 1 );

            // Query current database patch version
            // Patch version used when updating a particular version
            statement = "select * from " + dbName + "_patch";
            rs = sendDBQuery( statement, true );
            hasResults = rs.next();
            if ( !hasResults )
            {
                throw new TableUnavailableException( dbName + "_patch" );
            }
            String patchString = rs.getString( 1 );
            // Example: "2.5" with patch "3" gives 2005003.
            return parseVersion( versionString.trim(), patchString.trim() );
        }
        catch ( SQLException e )
        {
            throw new RuntimeException( e );
        }
        catch ( TableUnavailableException e )
        {
            // These errors caught internally and not logged as errors, upper level is
            // scripts haven't been run yet.
            lgr.debug( "Unable to fetch data from " + e.getMessage() );
            // Rethrown unchecked, so the catch in updateDB ends the whole update.
            throw new RuntimeException( e );
        }
    }

    /**
     * Create the patch table within the schema being updated if it does not exist yet.
     * 
     */
    protected void createPatchTable( String dbBrand ) {
        // Oracle lists tables in user_tables and Postgres in information_schema. upper() on both
        // sides makes the name match case-insensitive.
        String tableExistsQuery =
                        "select * from user_tables where upper(table_name) = upper('" +
                                        dbName + "_PATCH')";
        if ( dbBrand != null && dbBrand.equals( POSTGRES ) )
        {
            tableExistsQuery =
                            "select * from information_schema.tables where upper(table_name) = upper('" +
                                            dbName + "_PATCH')";
        }
        ResultSet rs = sendDBQuery( tableExistsQuery, true );

        try
        {
            // Query the patch table, if we receive a result-set, the table exists.
            if ( rs.next() )
            {
                // An existing table keeps its stored patch value.
                return;
            }
            else
            {
                // Initial patch value is taken from the newest script, or 0 if there are none.
                lgr.debug( "No patch table found for " + dbName + " creating one." );
                // With no scripts found, the patch starts at "0".
                String value = "0";
                if ( files != null && files.size() > 0 )
                {
                    value = files.last().getPatch();
                }

                String createPatchTable =
                                "CREATE TABLE " + dbName + "_PATCH (patchversion varchar (50))";
                sendDBQuery( createPatchTable, false );

                String insertInitialValue =
                                "INSERT INTO " + dbName + "_PATCH VALUES ('" + value + "')";
                sendDBQuery( insertInitialValue, false );

            }
        }
        catch ( SQLException e )
        {
            throw new RuntimeException( e );
        }
    }

    /**
     * Same brand switch as createPatchTable. Any brand other than postgres is queried through
     * user_tables.
     */
    protected boolean versionTableExists( String dbBrand ) {
        String tableExistsQuery =
                        "select * from user_tables where upper(table_name) = upper('" +
                                        dbName + "_version')";
        if ( dbBrand != null && dbBrand.equals( POSTGRES ) )
        {
            tableExistsQuery =
                            "select * from information_schema.tables where upper(table_name) = upper('" +
                                            dbName + "_version')";
        }
        ResultSet rs = sendDBQuery( tableExistsQuery, true );

        try
        {
            if ( rs.next() )
            {
                lgr.debug( "FOUND VERSION TABLE " + dbName );
                return true;
            }
            else
            {
                lgr.debug( "Unable to find " + dbName );
                return false;
            }
        }
        catch ( SQLException e )
        {
            throw new RuntimeException( e );
        }
    }

    /**
     * Determines the database brand the data-source points to. This value is used to select
     * the right directory for DB scripts.
     * 
     * @return "oracle" or "postgres"
     */
    protected String getDatabaseBrand() {
        Connection conn = null;
        String dataName;
        try
        {
            conn = dbSource.getConnection();
            DatabaseMetaData data = conn.getMetaData();
            dataName = data.getDatabaseProductName();
            conn.close();
        }
        catch ( SQLException e )
        {
            throw new RuntimeException( e );
        }
        // Only the exact product name "PostgreSQL" selects postgres; every other database is
        // treated as oracle.
        if ( !dataName.equals( "PostgreSQL" ) )
        {
            return ORACLE;
        }
        else
        {
            return POSTGRES;
        }
    }

    /**
     * Query the database using a SQL query string.
     * 
     * @param query SQL statements to run against the database
     * @param hasResultSet indicate if the query should return a result-set
     * @return a result-set for the query, null if no result-set is applicable.
     */
    protected ResultSet sendDBQuery( String query, boolean hasResultSet ) {
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try
        {
            // Every call takes a new connection from dbSource and closes it before it returns.
            conn = dbSource.getConnection();
            st = conn.prepareStatement( query );

            if ( hasResultSet )
            {
                rs = st.executeQuery();
                // The caller reads the rows after return, so they are copied into a row set that
                // needs no connection.
                CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
                rows.populate( rs );
                return rows;
            }
            else
            {
                st.executeUpdate();
            }
        }
        catch ( SQLException e )
        {
            throw new RuntimeException( e );
        }
        finally
        {
            try
            {
                if ( conn != null )
                    conn.close();
            }
            catch ( SQLException e )
            {
                lgr.error( e );
            }
        }
        // Statements without a result set always return null.
        return null;

    }

    /**
     * Log success and failures of database updates.
     * 
     * @param lastSuccessful last successful version to ran on the database
     * @param files a sorted list of SQL scripts found within the folder directory
     */
    protected void logUpdates(
                               VersionScript lastSuccessful, TreeSet<VersionScript> files )
    {
        // With lastSuccessful null, one error line is logged per file; with no files, nothing is
        // logged.
        for ( VersionScript file : files )
        {
            if ( lastSuccessful != null )
            {

                // Files at or below the last successful code ran. Files above it failed or were
                // never reached.
                if ( file.getVersionCode() <= lastSuccessful.getVersionCode() )
                    lgr.log( Level.INFO, dbName + " database successfully updated to: " +
                                         file.getVersion() );

                if ( file.getVersionCode() > lastSuccessful.getVersionCode() )
                    lgr.log( Level.WARN, "Attempted " + dbName +
                                         " database update to: " + file.getVersion() +
                                         " failed" );
            }
            else
                lgr.error( "No scripts ran successfully." );
        }
    }

    /**
     * Takes a sematic version of "{major}.{minor}" and creates a long of {major.minor.build}
     * for database scripting purposes. This allows for quick evaluation of database scripts
     * using basic mathematic functions.
     * 
     * @param versionString the major and minor semantic versions
     * @param patchString the patch version
     * @return the build number of the sematic version
     */
    protected long parseVersion( String versionString, String patchString ) {
        StringTokenizer breakVersion = new StringTokenizer( versionString, "." );
        // Expers in semantic version. Only allow 3 numbers delimited by '.' per major
        // version, minor version and build numbers. patch version is not a native
        // product version number.
        int[] tempVersion = { 0, 0, 0 };

        try
        {
            // Only the first two tokens are used. Extra tokens are ignored and missing ones stay
            // 0.
            for ( int i = 0; i < 2 && breakVersion.hasMoreTokens(); i++ )
                tempVersion[i] = Integer.parseInt( breakVersion.nextToken() );

            // Example: "2.5" and "3" give 2*1000000 + 5*1000 + 3 = 2005003. A part of 1000 or more
            // spills into the next, and the major term is computed in int before widening.
            tempVersion[2] = Integer.parseInt( patchString );
        }
        catch ( NumberFormatException e )
        {
            // A non-numeric part or an empty patch ends the update through the catch in updateDB.
            throw new RuntimeException( e );
        }

        // Represents major, minor and patch version as a long number ie this pads version
        // numbers with the correct zeros so operations can take place using basic
        // operations.
        return tempVersion[0] * 1000 * 1000 + tempVersion[1] * 1000 + tempVersion[2];
    }

    /**
     * Set or inject the resource location of the SQL scripts. All SQL scripts should reside
     * in {scriptDir}/{dbbrand}
     * 
     * @param script the location of the SQL scripts
     */
    public void setScriptDir( String script ) {
        this.scriptDir = script;
    }

    /**
     * Get the location of the SQL scripts
     * 
     * @return the location of the SQL scripts
     */
    public String getScriptDir() {
        return scriptDir;
    }

    /**
     * Set the name of the database the updater updates. Only SQL scripts whose file names
     * begin with this name are used.
     * 
     * @param string Database name, it should only be the database name
     *            (dwcore, dragon, dcm, etc...)
     */
    public void setDbName( String string ) {
        // dbName goes into table names and the file-name filter, and into the column
        // "<dbName>_data_model_version_txt".
        this.dbName = string;
    }

    /**
     * Get the name of the database the updater updates.
     * 
     * @return the database name
     */
    public String getDbName() {
        return dbName;
    }

    public void setDbSource( DataSource source ) {
        this.dbSource = source;
    }

    public DataSource getDbSource() {
        return dbSource;
    }

    @Override
    public void setServletContext( ServletContext servletContext ) {
        this.context = servletContext;
    }

}
