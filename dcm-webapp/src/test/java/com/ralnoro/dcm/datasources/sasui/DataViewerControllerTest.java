/*
 * Runs the /sasui/dataViewer endpoints against the SAMPLE.CARS table of the test data store. Each
 * test gets a fresh session from startSession in @Before and ends it in @After. session holds the
 * raw JSON reply, and call pastes it in as the session object of each request body, together with
 * the data file URI and a spec. The tests cover file information, paged, filtered and sorted rows,
 * column statistics, the separation of sessions and of same-named tables in two libraries, and the
 * refusal of other URI schemes and of ended sessions.
 */
package com.ralnoro.dcm.datasources.sasui;

import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertNotEquals;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.ralnoro.dcm.TestWebApplication;
import com.ralnoro.rio.SASDataStore;

import org.hamcrest.Matcher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The data viewer (/sasui/dataViewer) over the workspace server stand-in, on the table SAMPLE.CARS
 * of the test data: each test starts a session and ends it.
 */
public class DataViewerControllerTest {

	/**
	 * The whole startSession reply, not just its identifier, is sent back as the session value.
	 */
	private String session;

	@Before
	public void startSession() throws Exception {
		session = TestWebApplication.sasui().perform(post("/sasui/dataViewer/startSession").servletPath("/sasui")
				.param("serverName", "SASApp").accept(MediaType.APPLICATION_JSON))
				.andExpect(status().isOk()).andExpect(jsonPath("$.identifier").isNotEmpty())
				.andExpect(jsonPath("$.state").value("IDLE")).andReturn().getResponse().getContentAsString();
	}

	@After
	public void endSession() throws Exception {
		// This also runs after a test that has already ended the session itself; the reply is not
		// checked.
		call("endSession", session);
	}

	private ResultActions call(String endpoint, String body) throws Exception {
		return TestWebApplication.sasui().perform(post("/sasui/dataViewer/" + endpoint).servletPath("/sasui")
				.contentType(MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON).content(body));
	}

	private ResultActions call(String endpoint, String dataFile, String spec) throws Exception {
		// spec is a raw JSON fragment without braces, appended after dataFile inside the same
		// object.
		return call(endpoint, "{\"session\":" + session + ",\"dataFile\":\"" + dataFile + "\"," + spec + "}");
	}

	private static Matcher<Object> listOf(Object... items) {
		// The cast makes the matcher a Matcher<Object>, so it can be compared with whatever list
		// jsonPath extracts.
		return equalTo((Object) asList(items));
	}

	@Test
	public void dataFileInformationGivesTheLabelRowCountAndColumns() throws Exception {
		// Member type AUTO reports the same table as DATA, and libMemberReference names it
		// SAMPLE.CARS.DATA in both cases.
		for (String type : new String[] {"DATA", "AUTO"}) {
			call("dataFileInformation", "sas://SAMPLE.CARS." + type, "\"calculateRowCount\":true")
					.andExpect(status().isOk()).andExpect(jsonPath("$.label").value("Cars by make and model"))
					.andExpect(jsonPath("$.rowCount").value(24))
					.andExpect(jsonPath("$.libMemberReference").value("SAMPLE.CARS.DATA"))
					.andExpect(jsonPath("$.columnInformation[*].name").value(
							listOf("MAKE", "MODEL", "TYPE", "ORIGIN", "MSRP", "HORSEPOWER", "MPG_CITY")))
					.andExpect(jsonPath("$.columnInformation[0].type").value("char"))
					.andExpect(jsonPath("$.columnInformation[0].length").value(13))
					.andExpect(jsonPath("$.columnInformation[4].type").value("num"));
		}
	}

	@Test
	public void rowDataPagesFiltersAndSortsTheRows() throws Exception {
		// The query is in SAS syntax with escaped inner quotes; startRow 2 through endRow 4 comes
		// back as start 1 and limit 3, three of the 9 rows that match the query.
		String query = "\"query\":\"ORIGIN = \\\"USA\\\"\",\"startRow\":2,\"endRow\":4,\"calculateRowCount\":true";
		call("rowData", "sas://SAMPLE.CARS.DATA", "\"selectionSpec\":{" + query
				+ ",\"sortSpecs\":[{\"columnName\":\"MSRP\",\"direction\":\"DESC\"}]}")
				.andExpect(status().isOk()).andExpect(jsonPath("$.availableRows").value(9))
				.andExpect(jsonPath("$.start").value(1)).andExpect(jsonPath("$.limit").value(3))
				.andExpect(jsonPath("$.rowValues[*][1]").value(listOf("Tahoe", "Durango", "Explorer")));
		// Reversing the sort direction gives a different window of the same filtered rows, so
		// sorting happens before paging.
		call("rowData", "sas://SAMPLE.CARS.DATA", "\"selectionSpec\":{" + query
				+ ",\"sortSpecs\":[{\"columnName\":\"MSRP\",\"direction\":\"ASC\"}]}")
				.andExpect(jsonPath("$.rowValues[*][1]").value(listOf("Liberty", "Malibu", "Century")));
	}

	@Test
	public void sessionsAndSameNamedMembersOfTwoLibrariesStayApart() throws Exception {
		// A second session, started and ended at once, must have a different identifier.
		String other = TestWebApplication.sasui().perform(post("/sasui/dataViewer/startSession").servletPath("/sasui")
				.param("serverName", "SASApp").accept(MediaType.APPLICATION_JSON)).andReturn().getResponse().getContentAsString();
		call("endSession", other);
		assertNotEquals(JsonPath.read(session, "$.identifier"), JsonPath.read(other, "$.identifier"));

		// OTHER.CARS holds only the Asian cars, so the row with the top MSRP differs by library;
		// reading SAMPLE again after OTHER shows that the second library's rows did not replace
		// the first's.
		SASDataStore.execute("CREATE SCHEMA OTHER", "CREATE TABLE OTHER.CARS AS SELECT * FROM SAMPLE.CARS WHERE ORIGIN = 'Asia'");
		try {
			String spec = "\"selectionSpec\":{\"startRow\":1,\"endRow\":1,\"sortSpecs\":[{\"columnName\":\"MSRP\",\"direction\":\"DESC\"}]}";
			for (String[] libraryAndModel : new String[][] {{"SAMPLE", "Escalade"}, {"OTHER", "RX 330"}, {"SAMPLE", "Escalade"}}) {
				call("rowData", "sas://" + libraryAndModel[0] + ".CARS.DATA", spec)
						.andExpect(jsonPath("$.rowValues[0][1]").value(libraryAndModel[1]));
			}
		} finally {
			// The schema is dropped in finally, so a failed assertion does not leave OTHER behind
			// for later tests.
			SASDataStore.execute("DROP SCHEMA OTHER CASCADE");
		}
	}

	@Test
	public void columnStatisticsCountsAndMeasuresTheColumns() throws Exception {
		// Measures are computed over the rows the query keeps, here the European cars, and the
		// reply has one entry per column in request order; values come back as strings, and FREQ
		// lists each distinct value with its count.
		call("columnStatistics", "sas://SAMPLE.CARS.DATA", "\"analysisSpec\":{\"query\":\"ORIGIN = \\\"Europe\\\"\","
				+ "\"columnMeasures\":[{\"columnName\":\"MPG_CITY\",\"analysisMeasures\":[\"MIN\",\"MAX\",\"MEAN\"]},"
				+ "{\"columnName\":\"MAKE\",\"analysisMeasures\":[\"FREQ\",\"MIN\",\"MAX\"]}]}")
				.andExpect(status().isOk())
				.andExpect(jsonPath("$[0].minValue").value("15.0")).andExpect(jsonPath("$[0].maxValue").value("22.0"))
				.andExpect(jsonPath("$[0].meanValue").value("18.2"))
				.andExpect(jsonPath("$[1].valueFrequences[*].value").value(listOf("Audi", "BMW", "Volvo")))
				.andExpect(jsonPath("$[1].valueFrequences[*].frequency").value(listOf(2, 2, 1)))
				.andExpect(jsonPath("$[1].minValue").value("Audi")).andExpect(jsonPath("$[1].maxValue").value("Volvo"));
	}

	@Test
	public void endedUnknownSessionsAndOtherFilesAreRefused() throws Exception {
		// Only sas: URIs are accepted as data files.
		call("rowData", "ftp://SAMPLE.CARS", "\"selectionSpec\":{}").andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message").value(startsWith("Only sas library")));
		// Ending the session sets dateEnded, and any later call with that session fails.
		call("endSession", session).andExpect(status().isOk()).andExpect(jsonPath("$.dateEnded").isNumber());
		call("dataFileInformation", "sas://SAMPLE.CARS.DATA", "\"calculateRowCount\":true")
				.andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message").value("The data viewer session is not valid."));
	}
}
