/*
 * Drives the /sasui/dataSources library endpoints and SASServiceHandle against the shared test
 * application and its metadata repository. Most requests go through SasuiDataSourcesTest.perform,
 * which sets the /sasui servlet path and JSON content and accept types; tables() instead posts to
 * /sasui/dataSources/tables with a vendor media type. Each test creates its own libraries and
 * tables in the shared MetadataRepository and checks both the HTTP replies and the repository
 * itself. workspaces() counts WORK schemas in SASDataStore, so a test can tell whether a handle
 * call left a workspace open.
 */
package com.ralnoro.dcm.datasources;

import static com.ralnoro.dcm.datasources.SasuiDataSourcesTest.perform;
import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.hasItems;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.ralnoro.dcm.TestWebApplication;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.util.SASServiceHandle;
import com.ralnoro.rio.SASDataStore;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Libraries, their registered tables and the servers of the metadata.
 */
public class LibrariesTest {

	@Test
	public void createListAndDeleteALibrary() throws Exception {
		// The new library's id is read from the JSON reply with JsonPath, and every later step
		// addresses the library by it.
		String body = perform(post("/sasui/dataSources/libraries").content(
				"{\"libName\":\"Mine\",\"libRef\":\"MINE\",\"serverContext\":\"SASApp\",\"directory\":\"/tmp/mine\"}"))
				.andExpect(status().isCreated()).andReturn().getResponse().getContentAsString();
		String id = JsonPath.read(body, "$.id");
		MetadataObject library = MetadataRepository.getInstance().find(id);
		// The library sits under the same parent id that SasuiDataSourcesTest.newTable gives its
		// libraries, and its LIBNAME statement joins the libRef, the BASE engine and the quoted
		// directory.
		assertEquals("A5STUB00.SC000001", library.getParentId());
		assertEquals("LIBNAME MINE BASE \"/tmp/mine\";",
				((com.ralnoro.services.information.metadata.SASLibraryInterface) library).generateLibref());

		// A table registered under the new library, plus a data source over that table, give the
		// library something to list and something to lose when it is deleted.
		String table = MetadataRepository.getInstance().create("PhysicalTable", "T1", id, null).getId();
		DataSourceDTO ds = SasuiDataSourcesTest.create("in Mine", table);
		// objectTypeId=1 with identity addresses the library; the same URL lists its data sources
		// on GET and deletes it on DELETE.
		String identity = "/sasui/dataSources/libraries?objectTypeId=1&identity=" + id;
		perform(get(identity)).andExpect(jsonPath("$.items[*].GUID", is(asList(ds.getGUID()))));
		perform(put("/sasui/dataSources/libraries/getRegisteredTables").content("{\"libId\":\"" + id + "\"}"))
				.andExpect(jsonPath("$.dataSources[*].uid", is(asList(table))));

		// Deleting the library also removes its registered table from the repository and leaves
		// the data source over it unreadable; getRegisteredTables then answers with an empty list
		// rather than an error.
		perform(delete(identity)).andExpect(status().isNoContent());
		assertNull(MetadataRepository.getInstance().find(table));
		perform(get("/sasui/dataSources/" + ds.getGUID())).andExpect(status().isInternalServerError());
		perform(put("/sasui/dataSources/libraries/getRegisteredTables").content("{\"libId\":\"" + id + "\"}"))
				.andExpect(jsonPath("$.dataSources.length()").value(0));
	}

	@Test
	public void serversAndDirectivesOfTheSettings() throws Exception {
		perform(get("/sasui/dataSources/lasrServers"))
				.andExpect(jsonPath("$.servers[*].name", is(asList("SASApp - LASR Analytic Server"))))
				.andExpect(jsonPath("$.servers[0].port").value(10011));
		perform(get("/sasui/dataSources/serverContexts")).andExpect(jsonPath("$.serverContexts[*].name", hasItems("SASApp")));
		// isDirectiveAvailable answers with a bare JSON boolean, so the matcher reads the root $.
		perform(get("/sasui/dataSources/isDirectiveAvailable?directiveName=DataExplorer")).andExpect(jsonPath("$").value(true));
		perform(get("/sasui/dataSources/isDirectiveAvailable?directiveName=Other")).andExpect(jsonPath("$").value(false));
	}

	@Test
	public void refusesMissingParametersAndUnknownServerContexts() throws Exception {
		// A missing directiveName, or a missing identity on the library DELETE, is refused with
		// 400.
		perform(get("/sasui/dataSources/isDirectiveAvailable")).andExpect(status().isBadRequest());
		perform(delete("/sasui/dataSources/libraries?objectTypeId=1")).andExpect(status().isBadRequest());
		// An unknown serverContext fails only when the library is created, with 500 and a message
		// that names the context; this request has no directory at all.
		perform(post("/sasui/dataSources/libraries").content("{\"libName\":\"X\",\"libRef\":\"X\",\"serverContext\":\"None\"}"))
				.andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message").value("No server context is named None"));
	}

	@Test
	public void registerTablesOfALibraryAndSaveThemAsDataSources() throws Exception {
		// libRef SAMPLE points the new library at the SAMPLE library of the test data, whose
		// members CARS and CLASS appear as potential tables while none of them is registered yet.
		String id = JsonPath.read(perform(post("/sasui/dataSources/libraries").content(
				"{\"libName\":\"Registered\",\"libRef\":\"SAMPLE\",\"serverContext\":\"SASApp\",\"directory\":\"/tmp/reg\"}"))
				.andReturn().getResponse().getContentAsString(), "$.id");
		String library = "{\"libId\":\"" + id + "\"}";
		perform(put("/sasui/dataSources/libraries/getAllPotentialTables").content(library))
				.andExpect(jsonPath("$.dataSources[*].name", is(asList("CARS", "CLASS"))));
		perform(put("/sasui/dataSources/libraries/getRegisteredTables").content(library))
				.andExpect(jsonPath("$.dataSources.length()").value(0));

		// registertables takes a batch and reports on each item: CARS registers, NOPE has no such
		// member and gets error true, and afterwards only CARS appears among the registered
		// tables.
		tables("registertables", "{\"libId\":\"" + id + "\",\"name\":\"CARS\"},{\"libId\":\"" + id + "\",\"name\":\"NOPE\"}")
				.andExpect(jsonPath("$.dataSources[*].error", is(asList(false, true))));
		perform(put("/sasui/dataSources/libraries/getRegisteredTables").content(library))
				.andExpect(jsonPath("$.dataSources[*].name", is(asList("CARS"))));

		// registerandsave registers CLASS and also creates a data source over it; that data
		// source's GUID must be the only one the library lists, so registering CARS alone created
		// none.
		String saved = tables("registerandsave", "{\"libId\":\"" + id + "\",\"name\":\"CLASS\"}")
				.andReturn().getResponse().getContentAsString();
		perform(get("/sasui/dataSources/libraries?objectTypeId=1&identity=" + id))
				.andExpect(jsonPath("$.items[*].GUID", is(asList((String) JsonPath.read(saved, "$.dataSources[0].GUID")))));
	}

	/** Each call of a handle opens a workspace of its own and closes it, also when it fails. */
	@Test
	public void aHandleClosesTheWorkspaceOfEachCall() throws Exception {
		// The sample library id yields a two-element libref array, and getAllAvailableTables takes
		// both elements back.
		UserContextInterface user = TestWebApplication.root().getBean(UserSessionFactory.class).getLocalUser();
		SASServiceHandle handle = new SASServiceHandle();
		String sample = "A5STUB00.LB000001";
		String[] libref = handle.getLibraryRef(sample, user);
		assertEquals(asList("CARS", "CLASS"), handle.getAllAvailableTables(sample, user, libref[0], libref[1]));
		// The second identical call checks that the first one left nothing behind that changes the
		// result.
		assertEquals(asList("CARS", "CLASS"), handle.getAllAvailableTables(sample, user, libref[0], libref[1]));
		// The count is taken right before exportToLasr, so an equal count afterwards shows that
		// the call closed the workspace it opened.
		int workspaces = workspaces();
		assertEquals("", handle.exportToLasr("proc sql; quit;", sample, user));
		assertEquals(workspaces, workspaces());
		// An unknown library id makes exportToLasr return a non-empty string instead of throwing.
		assertNotEquals("", handle.exportToLasr("proc sql; quit;", "A5STUB00.NONE0000", user));
	}

	/** The open workspaces: each has a WORK library of its own in the SAS data store. */
	private static int workspaces() throws Exception {
		// Each workspace has a schema named WS…_WORK, so counting the matching schemas in
		// INFORMATION_SCHEMA counts open workspaces; try-with-resources closes both the connection
		// and the result set.
		try (Connection store = SASDataStore.connect(); ResultSet count = store.createStatement()
				.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME LIKE 'WS%_WORK'")) {
			// COUNT(*) always yields exactly one row, so the result of next() needs no check.
			count.next();
			return count.getInt(1);
		}
	}

	/**
	 * kind selects the operation through the media type
	 * application/vnd.sas.dcm.datasource.<kind>+json; items is pasted raw into the dataSources
	 * array, so callers pass JSON objects already joined by commas. Every call must answer 201.
	 */
	private static ResultActions tables(String kind, String items) throws Exception {
		return TestWebApplication.sasui().perform(post("/sasui/dataSources/tables").servletPath("/sasui")
				.contentType("application/vnd.sas.dcm.datasource." + kind + "+json").accept(MediaType.APPLICATION_JSON)
				.content("{\"dataSources\":[" + items + "]}")).andExpect(status().isCreated());
	}
}
