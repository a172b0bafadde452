/*
 * Runs attachments through AttachmentProxy, which queues creates and removes per session; commit
 * applies the queue and rollback drops it. Results are checked both through the
 * AttachmentInterface bean and through GET /sasui/dcmCommons/attachments. Every attachment uses
 * the one object type TYPE; vo builds attachments for object ds-1, and list fetches the listing
 * for an object id. The life-cycle test commits two attachments, rolls back a create and a delete,
 * commits a removal, and then copies the remaining file attachment to ds-2.
 */
package com.ralnoro.dcm.services.common.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.dcm.TestWebApplication;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Attachments through the AttachmentProxy bean, queued per session until commit or rollback, and
 * listed by GET /sasui/dcmCommons/attachments.
 */
public class AttachmentsTest {

	private static final long TYPE = 814201;
	/**
	 * The listing renders createDttm in UTC with milliseconds and a literal Z, so the expected
	 * text is built from the attachment's createdOn instant in the same pattern.
	 */
	private static final DateTimeFormatter MILLIS_UTC =
			DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

	@Test
	public void lifeCycleThroughProxyAndEndpoint() throws Exception {
		ApplicationContext root = TestWebApplication.root();
		AttachmentProxy proxy = root.getBean(AttachmentProxy.class);
		AttachmentInterface service = root.getBean(AttachmentInterface.class);
		UserSessionFactory signIn = root.getBean(UserSessionFactory.class);
		// The proxy queues changes under the local session id, so commit and rollback both take
		// that id.
		String session = signIn.getLocalSession().getSessionID();

		AttachmentVO link = vo("spec", "URL");
		link.url = "http://localhost/spec.html";
		link = proxy.createAttachment(link);
		AttachmentVO file = vo("notes", "TXT");
		file.contentItem = new AttachmentContentVO();
		file.contentItem.fileName = "notes.txt";
		file.contentItem.contents = "some notes".getBytes(StandardCharsets.UTF_8);
		file = proxy.createAttachment(file);
		proxy.commit(session);
		// The listing shows the link, which was created first, at index 0.
		list("ds-1").andExpect(jsonPath("$.attachmentList.length()").value(2))
				.andExpect(jsonPath("$.attachmentList[0].id").value(link.id))
				.andExpect(jsonPath("$.attachmentList[0].name").value("spec"))
				.andExpect(jsonPath("$.attachmentList[0].uuid").value(service.getAttachmentById(link.id).getUuid()))
				.andExpect(jsonPath("$.attachmentList[0].docType").value("URL"))
				.andExpect(jsonPath("$.attachmentList[0].createdUser").value(signIn.getLocalUser().getName()))
				.andExpect(jsonPath("$.attachmentList[0].createDttm").value(MILLIS_UTC.format(link.createdOn.toInstant())))
				.andExpect(jsonPath("$.attachmentList[1].id").value(file.id));

		// rollback drops the queued delete and removes the queued create again
		AttachmentVO extra = proxy.createAttachment(vo("extra", "TXT"));
		proxy.removeAttachmentById(link.id);
		proxy.rollback(session);
		assertEquals(2, proxy.findAttachments(TYPE, "ds-1").size());
		assertNull(service.getAttachmentById(extra.id));

		// This time the removal of the link is committed, so only the file attachment stays
		// listed.
		proxy.removeAttachment(link);
		proxy.commit(session);
		list("ds-1").andExpect(jsonPath("$.attachmentList.length()").value(1))
				.andExpect(jsonPath("$.attachmentList[0].id").value(file.id));

		// copyAttachments maps each source attachment id to the id of its copy, and service.commit
		// applies the copy under the same session.
		Map<Long, Long> ids = service.copyAttachments("ds-1", TYPE, "ds-2", TYPE, session);
		service.commit(session);
		assertEquals(1, ids.size());
		long copyId = ids.get(file.id);
		// The copy has its own id but keeps the file name and the bytes, and it belongs to ds-2.
		assertNotEquals(file.id, copyId);
		AttachmentVO copy = proxy.getAttachmentById(copyId);
		assertEquals("ds-2", copy.objectId);
		assertEquals("notes.txt", copy.contentItem.fileName);
		assertArrayEquals(file.contentItem.contents, copy.contentItem.contents);
		list("ds-2").andExpect(jsonPath("$.attachmentList.length()").value(1))
				.andExpect(jsonPath("$.attachmentList[0].id").value(copyId));
	}

	@Test
	public void objectTypeMustBeANumber() throws Exception {
		// objectType must parse as a number, so text such as abc is refused with 400.
		TestWebApplication.sasui().perform(get("/sasui/dcmCommons/attachments").servletPath("/sasui")
				.param("objectType", "abc").param("objectId", "ds-1").header("Accept", "application/json"))
				.andExpect(status().isBadRequest());
	}

	/**
	 * Sets only the type, object id, name and docType; the caller adds url or contentItem where
	 * the docType needs one.
	 */
	private static AttachmentVO vo(String name, String docType) {
		AttachmentVO vo = new AttachmentVO();
		vo.objectType = TYPE;
		vo.objectId = "ds-1";
		vo.name = name;
		vo.docType = docType;
		return vo;
	}

	private static ResultActions list(String objectId) throws Exception {
		return TestWebApplication.sasui().perform(get("/sasui/dcmCommons/attachments").servletPath("/sasui")
				.param("objectType", String.valueOf(TYPE)).param("objectId", objectId).header("Accept", "application/json"))
				.andExpect(status().isOk());
	}
}
