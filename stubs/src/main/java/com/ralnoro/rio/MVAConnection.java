/*
 * Runs SAS SQL locally on H2 by text rewriting rather than on a workspace server. Statements from
 * createStatement and prepareStatement are proxies built by wrap. A statement prepared here is
 * rewritten once, up front. A plain statement's execute methods check the SQL for a LIBNAME
 * statement and hand it to the workspace, and rewrite any other SQL just before it runs. rewrite
 * masks quoted literals with numbered placeholders so the later regex steps cannot alter them,
 * then restores the literals. A CREATE TABLE first has the target dropped on a separate H2
 * statement. prepareCall is not wrapped, so its SQL reaches H2 unchanged.
 */
package com.ralnoro.rio;

import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.Workspace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the JDBC connection over a workspace server's data service: a connection to the SAS
 * data store (SASDataStore) that rewrites the SAS SQL that the application sends into H2 SQL:
 * 'name'n literals, double-quoted strings, the (firstobs= obs=) data set option, format= after a
 * select item, mean(), the alias values, the workspace's librefs, the dictionary views (which show
 * the workspace's librefs only), and CREATE TABLE, which replaces an existing table as SAS does. A
 * LIBNAME statement assigns a libref in the workspace. Every other method is the H2 connection's.
 */
public class MVAConnection implements Connection {

	private static final Pattern LITERAL = Pattern.compile("'((?:[^']|'')*)'([nN]\\b)?|\"((?:[^\"]|\"\")*)\"");
	private static final Pattern PLACEHOLDER = Pattern.compile("\uE000(\\d+)\uE001");
	private static final Pattern PAGE = Pattern.compile("(?i)\\(\\s*firstobs\\s*=\\s*(\\d+)\\s+obs\\s*=\\s*(\\d+)\\s*\\)");
	private static final Pattern LIBREF = Pattern.compile("(?<![\\w.\uE001])(\\w+)\\s*\\.\\s*(?=[A-Za-z_\uE000])");
	private static final Pattern DICTIONARY = Pattern.compile("(?i)\\bdictionary\\s*\\.\\s*(tables|columns|members)\\b");
	private static final Pattern CREATE = Pattern.compile("(?is)\\s*create\\s+table\\s+((?:\"[^\"]*\"|\\w+)(?:\\.(?:\"[^\"]*\"|\\w+))?).*");
	private static final Pattern LIBNAME = Pattern.compile(
			"(?is)\\s*libname\\s+(\\w+)(?:\\s+(\\w+)\\b(?!\\s*=))?(?:\\s*([\"'])(.*?)\\3)?\\s*(.*?)\\s*;?\\s*");

	private final Workspace workspace;
	private final Connection h2;

	/**
	 * @param properties the driver's options; none changes what the stand-in does
	 */
	public MVAConnection(IDataService dataService, Properties properties) throws SQLException {
		this.workspace = (Workspace) dataService;
		this.h2 = SASDataStore.connect();
	}

	/**
	 * @return the H2 statement and the DROP statement that must run before it (or null).
	 */
	private String[] rewrite(String sas) {
		List<String> literals = new ArrayList<String>();
		StringBuffer masked = new StringBuffer();
		Matcher m = LITERAL.matcher(sas);
		while (m.find()) {
			if (m.group(3) != null) {
				literals.add("'" + m.group(3).replace("\"\"", "\"").replace("'", "''") + "'");
			} else {
				literals.add(m.group(2) == null ? m.group()
						: "\"" + m.group(1).replace("''", "'").replace("\"", "\"\"") + "\"");
			}
			m.appendReplacement(masked, "\uE000" + (literals.size() - 1) + "\uE001");
		}
		m.appendTail(masked);
		String suffix = "";
		Matcher page = PAGE.matcher(masked);
		if (page.find()) {
			long first = Long.parseLong(page.group(1));
			suffix = " OFFSET " + (first - 1) + " ROWS FETCH NEXT " + (Long.parseLong(page.group(2)) - first + 1) + " ROWS ONLY";
		}
		String sql = page.replaceAll("").replaceAll("(?i)\\s+format\\s*=\\s*[\\w$.]+", "")
				.replaceAll("(?i)\\bmean\\s*\\(", "AVG(").replaceAll("(?i)\\bvalues\\b(?!\\s*\\()", "\"values\"");
		StringBuffer out = new StringBuffer();
		Matcher libref = LIBREF.matcher(sql);
		while (libref.find()) {
			String schema = workspace.schema(libref.group(1));
			libref.appendReplacement(out, Matcher.quoteReplacement(schema == null || schema.equalsIgnoreCase(libref.group(1))
					? libref.group() : "\"" + schema + "\"."));
		}
		libref.appendTail(out);
		StringBuilder librefs = new StringBuilder();
		workspace.schemas().forEach((name, schema) -> librefs.append(librefs.length() == 0 ? "" : ", ")
				.append("('").append(name).append("', '").append(schema).append("')"));
		sql = DICTIONARY.matcher(out).replaceAll("(SELECT SAS_L.LIBREF LIBNAME, SAS_D.* EXCEPT (LIBNAME) FROM DICTIONARY.$1 SAS_D JOIN"
				+ " (VALUES " + librefs + ") SAS_L(LIBREF, SCHEMA) ON SAS_D.LIBNAME = SAS_L.SCHEMA)");
		Matcher placeholder = PLACEHOLDER.matcher(sql);
		out = new StringBuffer();
		while (placeholder.find()) {
			placeholder.appendReplacement(out, Matcher.quoteReplacement(literals.get(Integer.parseInt(placeholder.group(1)))));
		}
		placeholder.appendTail(out);
		sql = out + suffix;
		Matcher create = CREATE.matcher(sql);
		return new String[] {sql, create.matches() ? "DROP TABLE IF EXISTS " + create.group(1) : null};
	}

	private interface Prepare {
		PreparedStatement with(String sql) throws SQLException;
	}

	private PreparedStatement prepare(String sas, Prepare prepare) throws SQLException {
		String[] sql = rewrite(sas);
		return wrap(PreparedStatement.class, prepare.with(sql[0]), sql[1]);
	}

	/**
	 * @return the statement, which runs the DROP statement first and rewrites the SQL that its
	 *         execute methods take; a LIBNAME statement is run by the workspace.
	 */
	private <T extends Statement> T wrap(Class<T> type, T statement, String drop) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			String dropFirst = drop;
			if (method.getName().startsWith("execute") && args != null && args[0] instanceof String) {
				Matcher libname = LIBNAME.matcher((String) args[0]);
				if (libname.matches()) {
					libname(libname);
					if (method.getReturnType() == ResultSet.class) {
						throw new SQLException("A LIBNAME statement has no result set.");
					}
					return method.getReturnType() == boolean.class ? (Object) false
							: method.getReturnType() == long.class ? (Object) 0L : (Object) 0;
				}
				String[] sql = rewrite((String) args[0]);
				args[0] = sql[0];
				dropFirst = sql[1];
			}
			if (dropFirst != null && method.getName().startsWith("execute")) {
				try (Statement dropper = h2.createStatement()) {
					dropper.execute(dropFirst);
				}
			}
			try {
				return method.invoke(statement, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}));
	}

	private void libname(Matcher libname) throws SQLException {
		try {
			workspace.AssignLibref(libname.group(1), libname.group(2), libname.group(4), libname.group(5));
		} catch (RuntimeException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public Statement createStatement() throws SQLException { return wrap(Statement.class, h2.createStatement(), null); }
	public Statement createStatement(int type, int concurrency) throws SQLException { return wrap(Statement.class, h2.createStatement(type, concurrency), null); }
	public Statement createStatement(int type, int concurrency, int holdability) throws SQLException { return wrap(Statement.class, h2.createStatement(type, concurrency, holdability), null); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { return prepare(sql, h2::prepareStatement); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { return prepare(sql, s -> h2.prepareStatement(s, type, concurrency)); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { return prepare(sql, s -> h2.prepareStatement(s, type, concurrency, holdability)); }
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return prepare(sql, s -> h2.prepareStatement(s, autoGeneratedKeys)); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return prepare(sql, s -> h2.prepareStatement(s, columnIndexes)); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return prepare(sql, s -> h2.prepareStatement(s, columnNames)); }
	public String nativeSQL(String sql) { return rewrite(sql)[0]; }

	public CallableStatement prepareCall(String sql) throws SQLException { return h2.prepareCall(sql); }
	public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { return h2.prepareCall(sql, type, concurrency); }
	public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException { return h2.prepareCall(sql, type, concurrency, holdability); }
	public void setAutoCommit(boolean autoCommit) throws SQLException { h2.setAutoCommit(autoCommit); }
	public boolean getAutoCommit() throws SQLException { return h2.getAutoCommit(); }
	public void commit() throws SQLException { h2.commit(); }
	public void rollback() throws SQLException { h2.rollback(); }
	public void close() throws SQLException { h2.close(); }
	public boolean isClosed() throws SQLException { return h2.isClosed(); }
	public DatabaseMetaData getMetaData() throws SQLException { return h2.getMetaData(); }
	public void setReadOnly(boolean readOnly) throws SQLException { h2.setReadOnly(readOnly); }
	public boolean isReadOnly() throws SQLException { return h2.isReadOnly(); }
	public void setCatalog(String catalog) throws SQLException { h2.setCatalog(catalog); }
	public String getCatalog() throws SQLException { return h2.getCatalog(); }
	public void setTransactionIsolation(int level) throws SQLException { h2.setTransactionIsolation(level); }
	public int getTransactionIsolation() throws SQLException { return h2.getTransactionIsolation(); }
	public SQLWarning getWarnings() throws SQLException { return h2.getWarnings(); }
	public void clearWarnings() throws SQLException { h2.clearWarnings(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { return h2.getTypeMap(); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { h2.setTypeMap(map); }
	public void setHoldability(int holdability) throws SQLException { h2.setHoldability(holdability); }
	public int getHoldability() throws SQLException { return h2.getHoldability(); }
	public Savepoint setSavepoint() throws SQLException { return h2.setSavepoint(); }
	public Savepoint setSavepoint(String name) throws SQLException { return h2.setSavepoint(name); }
	public void rollback(Savepoint savepoint) throws SQLException { h2.rollback(savepoint); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { h2.releaseSavepoint(savepoint); }
	public Clob createClob() throws SQLException { return h2.createClob(); }
	public Blob createBlob() throws SQLException { return h2.createBlob(); }
	public NClob createNClob() throws SQLException { return h2.createNClob(); }
	public SQLXML createSQLXML() throws SQLException { return h2.createSQLXML(); }
	public boolean isValid(int timeout) throws SQLException { return h2.isValid(timeout); }
	public void setClientInfo(String name, String value) throws SQLClientInfoException { h2.setClientInfo(name, value); }
	public void setClientInfo(Properties properties) throws SQLClientInfoException { h2.setClientInfo(properties); }
	public String getClientInfo(String name) throws SQLException { return h2.getClientInfo(name); }
	public Properties getClientInfo() throws SQLException { return h2.getClientInfo(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return h2.createArrayOf(typeName, elements); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return h2.createStruct(typeName, attributes); }
	public void setSchema(String schema) throws SQLException { h2.setSchema(schema); }
	public String getSchema() throws SQLException { return h2.getSchema(); }
	public void abort(Executor executor) throws SQLException { h2.abort(executor); }
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { h2.setNetworkTimeout(executor, milliseconds); }
	public int getNetworkTimeout() throws SQLException { return h2.getNetworkTimeout(); }
	public <T> T unwrap(Class<T> iface) throws SQLException { return h2.unwrap(iface); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return h2.isWrapperFor(iface); }
}
