package com.ralnoro.dcm;

import javax.servlet.ServletException;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * The web application as web.xml starts it, built once per test JVM from its own context files:
 * the root context (ContextLoader with web.xml's contextClass and contextConfigLocation) and the
 * two DispatcherServlet contexts. Requests go through MockMvc with the servlet path set, e.g.
 * {@code get("/rest/dataSources").servletPath("/rest")}.
 */
public final class TestWebApplication {

	private static WebApplicationContext root;
	private static MockMvc rest;
	private static MockMvc sasui;

	private TestWebApplication() {
	}

	public static synchronized WebApplicationContext root() {
		if (root == null) {
			MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
			servletContext.addInitParameter(ContextLoader.CONTEXT_CLASS_PARAM,
					"com.ralnoro.dcm.webappcontext.DCMWebApplicationContext");
			servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "/WEB-INF/applicationContext.xml");
			root = new ContextLoader().initWebApplicationContext(servletContext);
			rest = MockMvcBuilders.webAppContextSetup(servlet("rest")).build();
			sasui = MockMvcBuilders.webAppContextSetup(servlet("sasui")).build();
		}
		return root;
	}

	/** MockMvc of the /rest/* servlet. */
	public static MockMvc rest() {
		root();
		return rest;
	}

	/** MockMvc of the /sasui/* servlet. */
	public static MockMvc sasui() {
		root();
		return sasui;
	}

	private static WebApplicationContext servlet(String name) {
		MockServletConfig config = new MockServletConfig(root.getServletContext(), name);
		config.addInitParameter("contextConfigLocation", "/WEB-INF/" + name + "-servlet.xml");
		DispatcherServlet servlet = new DispatcherServlet();
		try {
			servlet.init(config);
		} catch (ServletException e) {
			throw new IllegalStateException(e);
		}
		return servlet.getWebApplicationContext();
	}
}
