/*
 * Calls GetHistoryRivisionServlet.doGet directly with mock requests bound to the shared root
 * context's servlet context, and compares the CSV body written for each mix of object type, key
 * and service name. The decision.revisions.file property selects the file that is read; each test
 * that sets it clears it in finally, so later tests start without it.
 */
package com.ralnoro.dcm.services.common.servlet;

import static org.junit.Assert.assertEquals;

import com.ralnoro.dcm.TestWebApplication;

import javax.servlet.ServletException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The servlet of /historyRevision on the application's context, with the stand-in
 * SASDecisionDataService reading test-revisions.csv.
 */
public class GetHistoryRivisionServletTest {

	/**
	 * Sets the four request parameters, with fileType fixed at CSV, and returns the response so
	 * the caller can check its content type and body.
	 */
	private static MockHttpServletResponse get(String objectType, String objectSk, String serviceName) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(TestWebApplication.root().getServletContext(), "GET", "/historyRevision");
		request.setParameter("objectType", objectType);
		request.setParameter("objectSk", objectSk);
		request.setParameter("fileType", "CSV");
		request.setParameter("serviceName", serviceName);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new GetHistoryRivisionServlet().doGet(request, response);
		return response;
	}

	@Test
	public void downloadsTheRevisionsOfARuleSetVersion() throws Exception {
		System.setProperty("decision.revisions.file", "classpath:test-revisions.csv");
		try {
			MockHttpServletResponse csv = get("RULESETVERION", "7", "SASDecisionDataService");
			assertEquals("application/vnd.ms-excel;charset=UTF-8", csv.getContentType());
			// A field holding a comma is quoted, as the second row's comment shows, and each row
			// ends with a bare newline.
			assertEquals("Revision,User,Date,Comment\n1.0,sasdemo,2020-01-31T13:45:00Z,Created\n"
					+ "1.1,analyst,2020-02-03T10:15:00Z,\"Changed a rule, again\"\n", csv.getContentAsString());
			// Key 8 has no rows, so only the header is written.
			assertEquals("Revision,User,Date,Comment\n", get("RULESETVERION", "8", "SASDecisionDataService").getContentAsString());
			// A different service name, or type RULESET instead of RULESETVERION, gives an empty
			// body rather than an error.
			assertEquals("", get("RULESETVERION", "7", "other").getContentAsString());
			assertEquals("", get("RULESET", "7", "SASDecisionDataService").getContentAsString());
		} finally {
			System.clearProperty("decision.revisions.file");
		}
	}

	@Test(expected = ServletException.class)
	public void aFailingServiceCallFails() throws Exception {
		System.setProperty("decision.revisions.file", "missing-revisions.csv");
		try {
			get("RULESETVERION", "7", "SASDecisionDataService");
		} finally {
			System.clearProperty("decision.revisions.file");
		}
	}

	/**
	 * A key that does not parse as a number surfaces as a NumberFormatException, unlike the file
	 * failure above, which arrives as a ServletException.
	 */
	@Test(expected = NumberFormatException.class)
	public void aKeyThatIsNoNumberFails() throws Exception {
		get("RULESETVERION", "abc", "SASDecisionDataService");
	}
}
