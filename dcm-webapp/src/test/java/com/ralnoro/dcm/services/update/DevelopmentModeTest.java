/*
 * Tests ConfigurationUpdater and DCMWebApplicationContext in development mode against a PostgreSQL
 * server on localhost, in a database named with the current time. The update test writes versioned
 * SQL scripts into a temporary folder and starts a development-mode context that maps
 * /WEB-INF/dbupdate/ onto that folder. It then calls updateDB repeatedly and checks the version,
 * patch and log tables between runs. inDevelopmentMode sets two system properties around each call
 * and restores them all afterwards.
 */
package com.ralnoro.dcm.services.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.ServletContextResource;

import com.ralnoro.dcm.TestWebApplication;
import com.ralnoro.dcm.webappcontext.DCMWebApplicationContext;

/**
 * Development mode: DCMWebApplicationContext loads the -DEV context files, whose ConfigurationUpdater
 * updates a PostgreSQL database (localhost:5432, user postgres) that the test creates and drops.
 */
public class DevelopmentModeTest {

	private static final String SERVER = "jdbc:postgresql://localhost:5432/";
	private static final String DATABASE = "dcm_test_" + System.currentTimeMillis();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void updaterRunsNewerScriptsInVersionOrderAndStopsAtTheFirstFailure() throws Exception {
		File scripts = folder.newFolder("postgres");
		// 3.3.1 is written before 3.3, yet 3.3 must run first because it creates dcm_log, so the
		// result shows that the updater orders scripts by version.
		script(scripts, "dcm.version-3.3.1.sql", "INSERT INTO dcm_log VALUES ('3.3.1');");
		script(scripts, "dcm.version-3.3.sql", "CREATE TABLE dcm_log (step varchar(20));",
				"INSERT INTO dcm_log VALUES ('3.3');");
		execute("postgres", "CREATE DATABASE " + DATABASE);
		try {
			ConfigurationUpdater updater = start().getBean(ConfigurationUpdater.class);
			assertEquals("no dcm_version table: untouched", "[]",
					query("SELECT table_name FROM information_schema.tables WHERE table_schema = 'public'"));

			// Stored version 3.2 makes both scripts newer; after the run, dcm_version holds 3.3.1
			// and dcm_patch holds 1, its third part.
			execute(DATABASE, "CREATE TABLE dcm_version (dcm_data_model_version_txt varchar(20))",
					"INSERT INTO dcm_version VALUES ('3.2')");
			inDevelopmentMode(updater::updateDB);
			assertEquals("[3.3.1]", query("SELECT * FROM dcm_version"));
			assertEquals("[1]", query("SELECT * FROM dcm_patch"));
			assertEquals("[3.3, 3.3.1]", query("SELECT step FROM dcm_log ORDER BY step"));

			inDevelopmentMode(updater::updateDB);
			assertEquals("nothing newer: nothing runs", "[3.3, 3.3.1]", query("SELECT step FROM dcm_log ORDER BY step"));

			// 3.4 fails at its second statement, on a table that does not exist. The assertions
			// below show that its first insert is not kept, 3.5 never runs and the version stays
			// at 3.3.1.
			script(scripts, "dcm.version-3.4.sql", "INSERT INTO dcm_log VALUES ('3.4');",
					"INSERT INTO dcm_missing VALUES (1);", "INSERT INTO dcm_log VALUES ('3.4 after');");
			script(scripts, "dcm.version-3.5.sql", "INSERT INTO dcm_log VALUES ('3.5');");
			inDevelopmentMode(updater::updateDB);
			assertEquals("[3.3, 3.3.1]", query("SELECT step FROM dcm_log ORDER BY step"));
			assertEquals("[3.3.1]", query("SELECT * FROM dcm_version"));
			assertEquals("the updater closes its connections", "[0]", query("SELECT count(*) FROM pg_stat_activity"
					+ " WHERE datname = current_database() AND pid <> pg_backend_pid()"));
		} finally {
			// FORCE ends any sessions still attached, since PostgreSQL will not drop a database
			// that has connections.
			execute("postgres", "DROP DATABASE " + DATABASE + " WITH (FORCE)");
		}
	}

	@Test
	public void scriptsAreOrderedByTheirVersionNumbers() throws Exception {
		// The expected list shows that a script in a subfolder counts. A different prefix, a
		// one-part version such as 5, and a name without a version are skipped.
		for (String name : new String[] { "dcm.version-3.10.sql", "dcm.version-3.9.1.sql", "dcm.version-3.9.sql",
				"more/dcm.version-4.0.sql", "other.version-1.0.sql", "dcm.version-5.sql", "dcm.sql" }) {
			script(folder.getRoot(), name);
		}
		ConfigurationUpdater updater = new ConfigurationUpdater();
		updater.setDbName("dcm");
		List<String> versions = new ArrayList<String>();
		for (VersionScript script : updater.findScriptsFromFolder(folder.getRoot())) {
			versions.add(script.getVersion());
		}
		// Versions are padded to three parts and compared as numbers, so 3.10 comes after 3.9.1,
		// not before it as text order would put it.
		assertEquals("[3.9.0, 3.9.1, 3.10.0, 4.0.0]", versions.toString());

		// the stored version counts its major and minor parts, the patch table the third
		assertEquals(3003001, updater.parseVersion("3.3.1", "1"));
		// Each part takes three decimal digits: 3.3.1 gives 3*1000000 + 3*1000 + 1 = 3003001, and
		// 3.10 with patch 0 gives 3010000.
		assertEquals(3010000, updater.parseVersion("3.10", "0"));
		try {
			updater.parseVersion("3.2", "");
			fail("an empty patch ends the update");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void developmentModeLoadsTheDevVariantOfEachResource() throws Exception {
		DCMWebApplicationContext context = new DCMWebApplicationContext();
		context.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		// Outside development mode the location comes back unchanged. Inside it, -DEV goes before
		// the last extension, so app.context.xml becomes app.context-DEV.xml.
		assertEquals("/WEB-INF/applicationContext.xml", path(context, "/WEB-INF/applicationContext.xml"));
		assertEquals("/WEB-INF/applicationContext-DEV.xml",
				inDevelopmentMode(() -> path(context, "/WEB-INF/applicationContext.xml")));
		assertEquals("/WEB-INF/app.context-DEV.xml", inDevelopmentMode(() -> path(context, "/WEB-INF/app.context.xml")));
	}

	private static String path(DCMWebApplicationContext context, String location) {
		return ((ServletContextResource) context.getResource(location)).getPath();
	}

	/**
	 * The application's root context in development mode, as web.xml starts it, on a servlet context
	 * whose script folder is the test's. It stays open: closing it would close stand-ins that the
	 * shared context's beans use too.
	 */
	private DCMWebApplicationContext start() throws Exception {
		TestWebApplication.root(); // ContextHolder keeps the first context: the shared one
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader()) {
			@Override
			public String getRealPath(String path) {
				// 18 is the length of "/WEB-INF/dbupdate/", so a path under it resolves inside the
				// temporary folder, where the update test put its postgres script folder.
				return path.startsWith("/WEB-INF/dbupdate/") ? new File(folder.getRoot(), path.substring(18)).getPath()
						: super.getRealPath(path);
			}
		};
		// Refreshing inside development mode makes the context load the -DEV variants of its
		// files; the properties are restored once refresh returns.
		return inDevelopmentMode(() -> {
			DCMWebApplicationContext context = new DCMWebApplicationContext();
			context.setServletContext(servletContext);
			context.setConfigLocation("/WEB-INF/applicationContext.xml");
			context.refresh();
			return context;
		});
	}

	private static void inDevelopmentMode(Runnable run) throws Exception {
		inDevelopmentMode(() -> {
			run.run();
			return null;
		});
	}

	/** Runs the call with development mode on and the test's database, then restores the system properties. */
	private static <T> T inDevelopmentMode(Callable<T> call) throws Exception {
		// The whole property set is cloned and put back, so any property the call sets is undone,
		// not only these two.
		Properties saved = (Properties) System.getProperties().clone();
		System.setProperty("sas.development.mode", "true");
		System.setProperty("dcm.db.url", SERVER + DATABASE);
		try {
			return call.call();
		} finally {
			System.setProperties(saved);
		}
	}

	private static void script(File folder, String name, String... lines) throws Exception {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.asList(lines));
	}

	private static void execute(String database, String... statements) throws SQLException {
		// Connects to the named database, so CREATE and DROP DATABASE run from the postgres
		// database while table statements run in the test's own.
		try (Connection connection = DriverManager.getConnection(SERVER + database, "postgres", "");
				Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}

	/**
	 * Returns the first column of each row from the test's database, formatted like [3.3, 3.3.1],
	 * or [] when there are no rows.
	 */
	private static String query(String sql) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (Connection connection = DriverManager.getConnection(SERVER + DATABASE, "postgres", "");
				ResultSet result = connection.createStatement().executeQuery(sql)) {
			while (result.next()) {
				rows.add(result.getString(1));
			}
		}
		return rows.toString();
	}
}
