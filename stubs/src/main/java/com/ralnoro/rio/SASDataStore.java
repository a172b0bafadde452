package com.ralnoro.rio;

import com.ralnoro.stubs.Settings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.h2.tools.RunScript;

/**
 * Stand-in for the SAS data store of the workspace servers: one in-memory H2 database per JVM, in
 * which a SAS library is a schema named by its libref. At first use it runs the SQL script that the
 * setting "sas.data.script" names (a path, or classpath:name) and creates the SAS dictionary views
 * DICTIONARY.TABLES, COLUMNS and MEMBERS. Names are not case-sensitive, as in SAS.
 */
public final class SASDataStore {

	private static final String URL = "jdbc:h2:mem:sasdata;DB_CLOSE_DELAY=-1;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

	// H2 keeps no dates of tables: every member shows the time when the store was filled.
	private static final String VIEWS = "CREATE SCHEMA IF NOT EXISTS DICTIONARY;"
			+ "CREATE OR REPLACE VIEW DICTIONARY.TABLES AS SELECT TABLE_SCHEMA LIBNAME, TABLE_NAME MEMNAME,"
			+ " CASE TABLE_TYPE WHEN 'VIEW' THEN 'VIEW' ELSE 'DATA' END MEMTYPE, COALESCE(REMARKS, '') MEMLABEL,"
			+ " CASE TABLE_TYPE WHEN 'VIEW' THEN NULL ELSE ROW_COUNT_ESTIMATE END NOBS, '@' CRDATE, '@' MODATE,"
			+ " 'utf-8  Unicode (UTF-8)' ENCODING FROM INFORMATION_SCHEMA.TABLES"
			+ " WHERE TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'DICTIONARY');"
			+ "CREATE OR REPLACE VIEW DICTIONARY.MEMBERS AS SELECT LIBNAME, MEMNAME, MEMTYPE FROM DICTIONARY.TABLES;"
			+ "CREATE OR REPLACE VIEW DICTIONARY.COLUMNS AS SELECT LIBNAME, MEMNAME, MEMTYPE, NAME, TYPE, LENGTH, LABEL,"
			+ " '' FORMAT, '' INFORMAT, '' IDXUSAGE, NOTNULL, 0 SORTEDBY, VARNUM, COALESCE(SUM(LENGTH) OVER (PARTITION BY"
			+ " LIBNAME, MEMNAME ORDER BY VARNUM ROWS BETWEEN UNBOUNDED PRECEDING AND 1 PRECEDING), 0) NPOS,"
			+ " 0 PRECISION, 0 SCALE, CASE TYPE WHEN 'char' THEN 'yes' ELSE 'no' END TRANSCODE, TYPE XTYPE FROM"
			+ " (SELECT T.*, COLUMN_NAME NAME, CASE WHEN DATA_TYPE LIKE '%CHAR%' THEN 'char' ELSE 'num' END TYPE,"
			+ " CASE WHEN DATA_TYPE LIKE '%CHAR%' THEN CHARACTER_MAXIMUM_LENGTH ELSE 8 END LENGTH,"
			+ " COALESCE(C.REMARKS, '') LABEL, CASE IS_NULLABLE WHEN 'NO' THEN 'yes' ELSE 'no' END NOTNULL,"
			+ " ORDINAL_POSITION VARNUM FROM INFORMATION_SCHEMA.COLUMNS C JOIN DICTIONARY.TABLES T"
			+ " ON T.LIBNAME = C.TABLE_SCHEMA AND T.MEMNAME = C.TABLE_NAME)";

	private static boolean filled;

	private SASDataStore() {
	}

	/**
	 * @return a new connection to the store, filled at the first call.
	 */
	public static synchronized Connection connect() throws SQLException {
		Connection connection = org.h2.Driver.load().connect(URL, new Properties());
		if (!filled) {
			String script = Settings.get("sas.data.script", null);
			if (script != null) {
				try (Reader reader = new InputStreamReader(Settings.open(script), StandardCharsets.UTF_8)) {
					RunScript.execute(connection, reader);
				} catch (IOException e) {
					throw new SQLException("Cannot read the SAS data script " + script, e);
				}
			}
			String now = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.ENGLISH).format(new Date());
			execute(connection, VIEWS.replace("@", now.toUpperCase(Locale.ENGLISH)));
			filled = true;
		}
		return connection;
	}

	/**
	 * Runs statements on a connection of its own.
	 */
	public static void execute(String... sql) throws SQLException {
		try (Connection connection = connect()) {
			execute(connection, sql);
		}
	}

	private static void execute(Connection connection, String... sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			for (String s : sql) {
				statement.execute(s);
			}
		}
	}
}
