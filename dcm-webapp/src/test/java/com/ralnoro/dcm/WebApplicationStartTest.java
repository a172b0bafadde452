/*
 * Sends one data source list request to each of TestWebApplication's two servlets and checks only
 * the JSON-compatible content type, not the body.
 */
package com.ralnoro.dcm;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.Test;
import org.springframework.http.MediaType;

/**
 * The web application's context files start, and each servlet answers JSON from its controllers.
 */
public class WebApplicationStartTest {

	@Test
	public void bothServletsAnswerJson() throws Exception {
		// The servlet path must be set so that the controllers are matched on the rest of the URI.
		TestWebApplication.rest().perform(get("/rest/dataSources").servletPath("/rest"))
				.andExpect(content().contentTypeCompatibleWith(MediaType.APPLICATION_JSON));
		TestWebApplication.sasui().perform(get("/sasui/dataSources").servletPath("/sasui"))
				.andExpect(content().contentTypeCompatibleWith(MediaType.APPLICATION_JSON));
	}
}
