/*
 * Covers /sasui/dataSources and the relationship records that DataSourceRelationshipService keeps
 * for each data source; its helpers also serve LibrariesTest. perform sets the /sasui servlet path
 * and JSON content and accept types, newTable puts a fresh library and table into the shared
 * MetadataRepository, and create posts a data source over a table id and maps the reply to a
 * DataSourceDTO. After each create, update and delete, the life-cycle test checks that the
 * relationship service agrees with the HTTP replies.
 */
package com.ralnoro.dcm.datasources;

import static java.util.Arrays.asList;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.dcm.TestWebApplication;
import com.ralnoro.dcm.datasources.client.DataSourceRelationshipService;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.services.information.metadata.MetadataRepository;
import com.ralnoro.svcs.content.relationship.client.Resource;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * /sasui/dataSources and the relationships that its changes record.
 */
public class SasuiDataSourcesTest {

	static ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
		return TestWebApplication.sasui().perform(request.servletPath("/sasui")
				.accept(MediaType.APPLICATION_JSON).contentType(MediaType.APPLICATION_JSON));
	}

	/** A table of its own, registered in a library of its own. */
	static String newTable(String name) {
		MetadataRepository metadata = MetadataRepository.getInstance();
		// The library is named LIB plus the table name, so the sbip path of a data source over the
		// table comes out as /LIB<name>/<name>(Table); for example, SASUI gives
		// /LIBSASUI/SASUI(Table).
		String library = metadata.create("SASLibrary", "LIB" + name, "A5STUB00.SC000001", null).getId();
		return metadata.create("PhysicalTable", name, library, null).getId();
	}

	static DataSourceDTO create(String name, String uid) throws Exception {
		String body = perform(post("/sasui/dataSources").content("{\"name\":\"" + name + "\",\"uid\":\"" + uid + "\"}"))
				.andExpect(status().isCreated()).andReturn().getResponse().getContentAsString();
		// Mapping the reply onto DataSourceDTO gives callers the GUID and the timestamp that the
		// server assigned.
		return new ObjectMapper().readValue(body, DataSourceDTO.class);
	}

	@Test
	public void lifeCycleRecordsTheRelationships() throws Exception {
		DataSourceRelationshipService relationships = TestWebApplication.root().getBean(DataSourceRelationshipService.class);
		String table = newTable("SASUI");
		DataSourceDTO ds = create("sasui", table);
		String path = "/sasui/dataSources/" + ds.getGUID();
		assertEquals("/LIBSASUI/SASUI(Table)", ds.getSbipPath());
		assertEquals("sasui", relationships.getDataSourceResource(ds).getLabel());
		// Relationship resources are keyed by an id plus a type suffix: /PhysicalTable for a table
		// and /Datasource for a data source.
		assertEquals(ds.getGUID(), relationships.getRelatedDataSourceForMetadataTable(table + "/PhysicalTable"));
		boolean listed = false;
		// The loop ORs over every resource rather than stopping at the first match, and the check
		// passes if any id matches.
		for (Resource resource : relationships.getAllDataSourceRelationships()) {
			listed |= resource.getId().equals(ds.getGUID() + "/Datasource");
		}
		assertTrue(listed);

		perform(get("/sasui/dataSources?dataId=" + ds.getGUID())).andExpect(jsonPath("$.items[*].name", is(asList("sasui"))));
		perform(get(path)).andExpect(status().isOk()).andExpect(header().exists("Last-Modified"))
				.andExpect(jsonPath("$.uid").value(table));

		// The update sends back the timestamp from create: the current timestamp succeeds and also
		// renames the relationship label, while 1000 is older than the last change and fails the
		// precondition with errorCode 3.
		String update = "{\"name\":\"renamed\",\"uid\":\"" + table + "\",\"timestamp\":";
		perform(put(path).content(update + ds.getTimestamp() + "}")).andExpect(status().isOk())
				.andExpect(jsonPath("$.name").value("renamed"));
		assertEquals("renamed", relationships.getDataSourceResource(ds).getLabel());
		perform(put(path).content(update + "1000}")).andExpect(status().isPreconditionFailed())
				.andExpect(jsonPath("$.errorCode").value(3));

		// Delete here answers 200; afterwards both relationship lookups return null, and a read
		// gives errorCode -1 with no details.
		perform(delete(path)).andExpect(status().isOk());
		assertNull(relationships.getDataSourceResource(ds));
		assertNull(relationships.getRelatedDataSourceForMetadataTable(table + "/PhysicalTable"));
		perform(get(path)).andExpect(status().isInternalServerError()).andExpect(jsonPath("$.errorCode").value(-1))
				.andExpect(jsonPath("$.message").value("No data source has the id " + ds.getGUID()))
				.andExpect(jsonPath("$.details").doesNotExist());
	}

	@Test
	public void descendingSortsPutTheDataSourcesWithoutTheValueLast() throws Exception {
		String table = newTable("SORTED");
		perform(post("/sasui/dataSources").content("{\"name\":\"described\",\"description\":\"d\",\"uid\":\"" + table + "\"}"))
				.andExpect(status().isCreated());
		// This second data source has neither a name nor a description, so descending sorts must
		// put it last: the first item has a name, and the library listing gives the descriptions d
		// and then null.
		perform(post("/sasui/dataSources").content("{\"uid\":\"" + table + "\"}")).andExpect(status().isCreated());
		perform(get("/sasui/dataSources?sortBy=name:descending")).andExpect(jsonPath("$.items[0].name").exists());
		String library = MetadataRepository.getInstance().find(table).getParentId();
		perform(get("/sasui/dataSources/libraries?objectTypeId=1&sortBy=description:descending&identity=" + library))
				.andExpect(jsonPath("$.items[*].description", is(asList("d", null))));
	}
}
