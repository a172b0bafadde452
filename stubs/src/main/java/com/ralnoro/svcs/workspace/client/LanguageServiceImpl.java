package com.ralnoro.svcs.workspace.client;

import com.ralnoro.iom.SAS.Workspace;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.rio.SASDataStore;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the workspace's language service. It runs LIBNAME statements and the statements of
 * PROC SQL steps through an MVAConnection on the workspace, PROC METALIB steps that register the
 * SELECTed tables of the library of OMR LIBID= as PhysicalTable objects of the metadata, and DATA
 * _NULL_ steps of metadata_setattr calls on such a table; any other statement or step gets an ERROR
 * line in the log summary, as SAS writes for what it cannot run.
 */
class LanguageServiceImpl implements LanguageServiceInterface {

	private static final Pattern STATEMENT = Pattern.compile("(?:[^;'\"]|'[^']*'|\"[^\"]*\")+");
	private static final Pattern OMR = Pattern.compile("(?is)omr\\s*=?\\s*\\(\\s*libid\\s*=\\s*[\"']?([^\"'\\s)]+).*");
	private static final Pattern SELECT = Pattern.compile("(?is)select\\s*=?\\s*\\((.*)\\)");
	private static final Pattern SETATTR = Pattern.compile(
			"(?is)\\w+\\s*=\\s*metadata_setattr\\(\\s*\"(.*?)\"\\s*,\\s*\"(.*?)\"\\s*,\\s*\"(.*)\"\\s*\\)");
	private static final Pattern TABLE_URI = Pattern.compile(
			"omsobj:PhysicalTable\\?PhysicalTable\\[@Name='(.*)'\\]\\[TablePackage/SASLibrary\\[@Id contains '(.*)'\\]\\]");

	private final Workspace workspace;
	private final SASLogSummary log = new SASLogSummary();

	LanguageServiceImpl(Workspace workspace) {
		this.workspace = workspace;
	}

	public void submit(SubmitType code) {
		List<String> statements = new ArrayList<String>();
		Matcher statement = STATEMENT.matcher(code.getSourceLine().replaceAll("(?s)/\\*.*?\\*/", ""));
		while (statement.find()) {
			if (!statement.group().trim().isEmpty()) {
				statements.add(statement.group().trim());
			}
		}
		try (Connection sql = new MVAConnection(workspace.DataService(), null)) {
			for (int i = 0; i < statements.size(); i++) {
				String first = statements.get(i);
				int end = i;
				if (first.matches("(?is)(proc|data)\\b.*")) {
					// A step ends here only at RUN or QUIT. SAS also ends a step at the next DATA
					// or PROC statement, which here is taken into the body instead. SAS ignores
					// RUN inside PROC SQL, but here RUN ends that step, so any SQL statement after
					// it is read as a top-level statement and gets an ERROR line.
					while (end < statements.size() && !statements.get(end).matches("(?i)run|quit")) {
						end++;
					}
				}
				List<String> body = statements.subList(i + 1, Math.max(i + 1, Math.min(end, statements.size())));
				if (first.matches("(?is)libname\\s.*")) {
					run(sql, first);
				} else if (first.matches("(?is)proc\\s+sql\\b.*")) {
					for (String s : body) {
						run(sql, s);
					}
				} else if (first.matches("(?is)proc\\s+metalib\\s*")) {
					metalib(body);
				} else if (first.matches("(?is)data\\s+_null_\\s*")) {
					setAttributes(body);
				} else if (!first.matches("(?i)run|quit")) {
					error("The workspace server stand-in cannot run: " + first);
				}
				i = end;
			}
		} catch (SQLException e) {
			error(e.getMessage());
		}
	}

	private void run(Connection sql, String statement) {
		try (Statement s = sql.createStatement()) {
			s.execute(statement);
		} catch (SQLException e) {
			error(e.getMessage());
		}
	}

	private void metalib(List<String> statements) throws SQLException {
		String libid = null;
		List<String> selected = null;
		for (String s : statements) {
			Matcher omr = OMR.matcher(s);
			Matcher select = SELECT.matcher(s);
			if (omr.matches()) {
				libid = omr.group(1);
			} else if (select.matches()) {
				selected = new ArrayList<String>();
				for (String table : select.group(1).trim().split("[\\s,]+")) {
					selected.add(table.replaceAll("^[\"']|[\"']$", ""));
				}
			} else {
				error("Statement is not valid in PROC METALIB: " + s);
				return;
			}
		}
		MetadataObject library = null;
		for (MetadataObject l : MetadataRepository.getInstance().search("SASLibrary", null)) {
			if (libid != null && l.getId().endsWith("." + libid)) {
				library = l;
			}
		}
		if (library == null || library.getAttribute("libref") == null) {
			error("There is no library " + libid + " in the metadata.");
			return;
		}
		Map<String, String> held = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		try (Connection store = SASDataStore.connect();
				PreparedStatement members = store.prepareStatement("SELECT MEMNAME FROM DICTIONARY.MEMBERS WHERE LIBNAME=?")) {
			members.setString(1, library.getAttribute("libref").toUpperCase(Locale.ROOT));
			ResultSet rows = members.executeQuery();
			while (rows.next()) {
				held.put(rows.getString(1), rows.getString(1));
			}
		}
		for (String table : selected != null ? selected : new ArrayList<String>(held.values())) {
			if (!held.containsKey(table)) {
				error("Table " + table + " is not in the library " + library.getName() + ".");
			} else if (table(library, table) == null) {
				MetadataRepository.getInstance().create("PhysicalTable", held.get(table), library.getId(), null);
			}
		}
	}

	private void setAttributes(List<String> statements) {
		for (String s : statements) {
			Matcher set = SETATTR.matcher(s);
			Matcher uri = set.matches() ? TABLE_URI.matcher(set.group(1)) : null;
			if (uri == null || !uri.matches()) {
				error("The workspace server stand-in cannot run: " + s);
				continue;
			}
			for (MetadataObject library : MetadataRepository.getInstance().search("SASLibrary", null)) {
				MetadataObject table = library.getId().contains(uri.group(2)) ? table(library, uri.group(1)) : null;
				if (table != null) {
					table.setAttribute("Desc".equalsIgnoreCase(set.group(2)) ? "description" : set.group(2), set.group(3));
				}
			}
		}
	}

	private static MetadataObject table(MetadataObject library, String name) {
		for (MetadataObject table : MetadataRepository.getInstance().children(library.getId(), "PhysicalTable")) {
			if (table.getName().equalsIgnoreCase(name)) {
				return table;
			}
		}
		return null;
	}

	private void error(String message) {
		LogLineItem line = new LogLineItem();
		line.setLine("ERROR: " + message.split("; SQL statement:|\\R")[0]);
		log.getSASErrors().getItems().add(line);
	}

	public SASLogSummary getSASLogSummary() {
		return log;
	}

	public void destroy() {
	}
}
