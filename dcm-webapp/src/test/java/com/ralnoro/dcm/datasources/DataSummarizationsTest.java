/*
 * Drives summarization runs through the sasui servlet's endpoints: a run is posted with the data
 * source as its JSON body, then runs are listed, fetched by id or as the latest, read as summary
 * statistics and deleted. Each test starts from a newly created data source, so the run lists it
 * checks hold only that test's runs.
 */
package com.ralnoro.dcm.datasources;

import static com.ralnoro.dcm.datasources.SasuiDataSourcesTest.perform;
import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.datasources.dto.SummaryStatsDTO;
import com.ralnoro.dcm.dataviewer.dataview.client.ColumnFrequency;
import com.ralnoro.dcm.dataviewer.dataview.client.ColumnStatistics;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The summarizations of a data source over SAMPLE.CARS (24 rows of the test data).
 */
public class DataSummarizationsTest {

	/**
	 * One mapper both writes the posted data source and parses the response bodies.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	/** A data source of its own over SAMPLE.CARS. */
	private static DataSourceDTO cars() throws Exception {
		return SasuiDataSourcesTest.create("cars", "A5STUB00.TB000001");
	}

	private static String path(DataSourceDTO ds) {
		// The data source's GUID is the path key of every summarization endpoint.
		return "/sasui/dataSources/" + ds.getGUID();
	}

	private static long summarize(DataSourceDTO ds, String description) throws Exception {
		// Every run uses the same monthly January window and only the description changes, so runs
		// are told apart by it; a run must answer COMPLETED before its id is returned.
		String body = perform(post(path(ds) + "/summarizations?dateDescription=" + description
				+ "&collectionPeriod=MONTH&dateStart=2024-01-01&dateEnd=2024-01-31").content(JSON.writeValueAsString(ds)))
				.andExpect(status().isOk()).andExpect(jsonPath("$.status").value("COMPLETED"))
				.andReturn().getResponse().getContentAsString();
		return JSON.readTree(body).get("runId").asLong();
	}

	private static SummaryStatsDTO stats(String path) throws Exception {
		return JSON.readValue(perform(get(path)).andExpect(status().isOk()).andReturn().getResponse()
				.getContentAsString(), SummaryStatsDTO.class);
	}

	@Test
	public void runsAreListedNewestFirstReadAndDeleted() throws Exception {
		DataSourceDTO ds = cars();
		long first = summarize(ds, "January");
		long second = summarize(ds, "February");
		// Run ids are consecutive, e.g. a first run 41 makes the second 42.
		assertEquals(first + 1, second);
		// Runs are listed newest first; ids are cast to int because jsonPath reads small JSON
		// numbers as Integer, which a list of Long would not equal.
		perform(get(path(ds) + "/summarizations")).andExpect(status().isOk())
				.andExpect(jsonPath("$.summarizations[*].runId", is(asList((int) second, (int) first))))
				.andExpect(jsonPath("$.summarizations[*].dateDescription", is(asList("February", "January"))))
				.andExpect(jsonPath("$.summarizations[0].dataSourceId").value(ds.getGUID()));
		perform(get(path(ds) + "/lastSummarization")).andExpect(status().isOk())
				.andExpect(jsonPath("$.runId").value((int) second)).andExpect(jsonPath("$.collectionPeriod").value("MONTH"));
		// A run id in the path selects that run rather than the latest.
		assertEquals(first, stats(path(ds) + "/summaryStats/" + first).getRunId().longValue());

		// Deleting the newest run makes the older one the last summarization again.
		perform(delete(path(ds) + "/summaryStats/" + second + "?serverContextName=SASApp")).andExpect(status().isOk())
				.andExpect(jsonPath("$.runId").value((int) second)).andExpect(jsonPath("$.status").value("COMPLETED"));
		perform(get(path(ds) + "/lastSummarization")).andExpect(jsonPath("$.runId").value((int) first));
	}

	@Test
	public void summaryStatsAreThoseOfTheTable() throws Exception {
		DataSourceDTO ds = cars();
		long run = summarize(ds, "January");
		// Without a run id, the stats are those of the latest run.
		SummaryStatsDTO stats = stats(path(ds) + "/summaryStats");
		assertEquals(run, stats.getRunId().longValue());
		assertEquals(24, stats.getRowCount());
		Map<String, ColumnStatistics> byName = new HashMap<String, ColumnStatistics>();
		for (ColumnStatistics column : stats.getColumnStatistics()) {
			byName.put(column.getName(), column);
		}
		assertEquals(7, byName.size());
		ColumnStatistics msrp = byName.get("MSRP");
		assertEquals(15460, Double.parseDouble(msrp.getMinValue()), 0);
		assertEquals(52795, Double.parseDouble(msrp.getMaxValue()), 0);
		// Means are sums over the 24 rows, e.g. 666701 / 24 is about 27779.21; the tolerance
		// covers the decimal string the mean is sent as.
		assertEquals(666701 / 24.0, Double.parseDouble(msrp.getMeanValue()), 1e-6);
		assertEquals(482 / 24.0, Double.parseDouble(byName.get("MPG_CITY").getMeanValue()), 1e-6);
		Map<String, Long> types = new HashMap<String, Long>();
		for (ColumnFrequency frequency : byName.get("TYPE").getValueFrequences()) {
			types.put(frequency.getValue(), frequency.getFrequency());
		}
		// A TreeMap sorts the keys so the text is fixed; the frequencies add up to the 24 rows.
		assertEquals("{SUV=10, Sedan=13, Wagon=1}", new java.util.TreeMap<String, Long>(types).toString());
	}

	@Test
	public void errorsAnswerAnErrorBodyAndAFailedRunIsNotKept() throws Exception {
		DataSourceDTO ds = cars();
		String unknown = path(ds) + "/summaryStats/999999";
		// Errors answer status 500 with a JSON body whose message names the cause.
		perform(get(unknown)).andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message").value("No summarization run has the id 999999"));
		perform(delete(unknown + "?serverContextName=SASApp")).andExpect(status().isInternalServerError());
		perform(get(path(ds) + "/lastSummarization")).andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message").value("The data source " + ds.getGUID() + " has no summarization runs"));
		perform(get(path(ds) + "/summaryStats")).andExpect(status().isInternalServerError());

		// A table that cannot be read still answers 200, but with status FAILED and no run id.
		ds.setMetadataName("NOSUCHTABLE");
		perform(post(path(ds) + "/summarizations?dateDescription=d&collectionPeriod=p&dateStart=s&dateEnd=e")
				.content(JSON.writeValueAsString(ds))).andExpect(status().isOk())
				.andExpect(jsonPath("$.status").value("FAILED")).andExpect(jsonPath("$.runId").doesNotExist())
				.andExpect(jsonPath("$.message").value("The table SAMPLE.NOSUCHTABLE cannot be read"));
		// The failed run is not kept, so the list stays empty.
		perform(get(path(ds) + "/summarizations")).andExpect(jsonPath("$.summarizations").isEmpty());
	}
}
