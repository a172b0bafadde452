/*
 * Exercises /rest/dataSources through the rest MockMvc of the test application, and perform sends
 * every request as JSON to the /rest servlet path. create posts a data source under an id the
 * caller chooses, with its data pointing at the CARS table of the test metadata. Tests use fresh
 * random UUIDs, so they can run beside data sources that other tests left behind. The tests cover
 * the life cycle, paging, sorting and filtering, the If-Unmodified-Since rule on update, and the
 * refusal of malformed ids, filters, sort keys and unknown tables.
 */
package com.ralnoro.dcm.datasources;

import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.dcm.TestWebApplication;

import java.util.UUID;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * /rest/dataSources over the tables of the test metadata.
 */
public class RestDataSourcesTest {

	/**
	 * The registered table that every created data source refers to; its name CARS and its library
	 * SAMPLE come back in the responses.
	 */
	static final String CARS = "A5STUB00.TB000001";

	private final MockMvc rest = TestWebApplication.rest();

	private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
		return rest.perform(request.servletPath("/rest").accept(MediaType.APPLICATION_JSON)
				.contentType(MediaType.APPLICATION_JSON));
	}

	/**
	 * id and name are pasted straight into the JSON text, so they must not contain quotes.
	 */
	private ResultActions create(String id, String name) throws Exception {
		return perform(post("/rest/dataSources").content(
				"{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"description\":\"d\",\"data\":{\"id\":\"" + CARS + "\"}}"));
	}

	@Test
	public void lifeCycle() throws Exception {
		// The name contains the random id, so the name filter further down matches this data
		// source only.
		String id = UUID.randomUUID().toString();
		String name = "rest-" + id;
		// Links come in the order self, delete, update, data, dataGroup; the data link at index 3
		// points to the data services URL of the table, with -PhysicalTable appended to the table
		// id.
		create(id, name).andExpect(status().isCreated())
				.andExpect(header().string("Location", "/dataSources/" + id))
				.andExpect(jsonPath("$.data.name").value("CARS"))
				.andExpect(jsonPath("$.dataGroup.name").value("SAMPLE"))
				.andExpect(jsonPath("$.links[*].rel", is(asList("self", "delete", "update", "data", "dataGroup"))))
				.andExpect(jsonPath("$.links[3].href").value("http://localhost:8080/dataServices/tables/" + CARS + "-PhysicalTable"));
		// A second data source makes sure that limit=1 leaves more items, so paging offers next
		// and last as well as first.
		create(UUID.randomUUID().toString(), "rest-other").andExpect(status().isCreated());

		perform(get("/rest/dataSources?sortBy=name:descending&limit=1")).andExpect(status().isOk())
				.andExpect(jsonPath("$.items.length()").value(1))
				.andExpect(jsonPath("$.links[*].rel", is(asList("first", "next", "last"))));
		// A data source with no name is accepted, and a descending sort by name must still put a
		// named one first.
		perform(post("/rest/dataSources").content("{\"id\":\"" + UUID.randomUUID() + "\",\"data\":{\"id\":\"" + CARS + "\"}}"))
				.andExpect(status().isCreated());
		perform(get("/rest/dataSources?sortBy=name:descending")).andExpect(jsonPath("$.items[0].name").exists());
		perform(get("/rest/dataSources?name=" + name)).andExpect(jsonPath("$.items[*].id", is(asList(id))));

		// The Last-Modified header of the read is sent back as If-Unmodified-Since, which the
		// update needs.
		String lastModified = perform(get("/rest/dataSources/" + id)).andExpect(status().isOk())
				.andExpect(jsonPath("$.name").value(name))
				.andReturn().getResponse().getHeader("Last-Modified");
		perform(put("/rest/dataSources/" + id).header("If-Unmodified-Since", lastModified)
				.content("{\"name\":\"renamed\",\"data\":{\"id\":\"" + CARS + "\"}}"))
				.andExpect(status().isOk()).andExpect(jsonPath("$.name").value("renamed"));

		perform(delete("/rest/dataSources/" + id)).andExpect(status().isNoContent());
		// A deleted id reads as 500 with a message naming the id, not as 404.
		perform(get("/rest/dataSources/" + id)).andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message").value("No data source has the id " + id));
	}

	@Test
	public void updateNeedsAnUnchangedDataSourceAndTheHeader() throws Exception {
		String id = UUID.randomUUID().toString();
		create(id, "rest-update").andExpect(status().isCreated());
		String body = "{\"name\":\"x\",\"data\":{\"id\":\"" + CARS + "\"}}";
		// A date older than the data source's last change fails the precondition with errorCode 3;
		// with no header at all, the update is refused with 400 and errorCode 120.
		perform(put("/rest/dataSources/" + id).header("If-Unmodified-Since", "Thu, 01 Jan 2015 00:00:00 GMT")
				.content(body)).andExpect(status().isPreconditionFailed()).andExpect(jsonPath("$.errorCode").value(3));
		perform(put("/rest/dataSources/" + id).content(body))
				.andExpect(status().isBadRequest()).andExpect(jsonPath("$.errorCode").value(120));
	}

	@Test
	public void refusesInvalidIdsFiltersAndSortKeys() throws Exception {
		String invalid = "The data source id is not a valid canonical UUID.";
		// Only the lower-case canonical form of a UUID is accepted as an id, both on create and on
		// read; an upper-case id and a badly grouped id get the same message.
		create(UUID.randomUUID().toString().toUpperCase(), "upper").andExpect(jsonPath("$.message").value(invalid));
		perform(get("/rest/dataSources/1-2-3-4-5")).andExpect(jsonPath("$.message").value(invalid));
		// Filtering by name and by dataId at once is refused.
		perform(get("/rest/dataSources?name=a&dataId=b")).andExpect(status().isBadRequest());
		create(UUID.randomUUID().toString(), "sort-a");
		create(UUID.randomUUID().toString(), "sort-b");
		perform(get("/rest/dataSources?sortBy=nosuchfield")).andExpect(status().isBadRequest());
		// The data id must name a registered table in the metadata; an unknown id fails with 500
		// and is named in the message.
		perform(post("/rest/dataSources").content("{\"id\":\"" + UUID.randomUUID() + "\",\"data\":{\"id\":\"A5STUB00.NONE0000\"}}"))
				.andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message").value("No registered table has the id A5STUB00.NONE0000"));
	}
}
