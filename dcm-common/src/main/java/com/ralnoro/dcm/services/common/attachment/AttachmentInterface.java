/*
 * Declares attachment operations addressed by an object type and object id pair. The
 * createAttachment overloads differ only in where the content comes from: serializable parameters,
 * a URL string, a stream or a byte array. The copy, commit and rollback operations also take a
 * session ID, and the copy returns a map from Long to Long.
 */
package com.ralnoro.dcm.services.common.attachment;

import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface AttachmentInterface {

	/*
	 * Create a new attachment for the object identified by object_type and object_id.
	 */
	public Attachment createAttachment(long object_type, String object_id, Serializable parms);
	public Attachment createAttachment(long object_type, String object_id, String url);
	public Attachment createAttachment(long object_type, String object_id, InputStream inputStream);
	public Attachment createAttachment(long object_type, String object_id, byte[] bytes);

	public Attachment createAttachment(Attachment attachment);

	public List<Attachment> findAttachments(long object_type, String object_id);

	public void removeAttachments(long object_type, String object_id);
	public void removeAttachmentById(Long attachmentId);
	public void removeAttachment(Attachment attachment);

	/**
	 * Both the source and the target put the object id before the type, the reverse of the order
	 * used by the other methods here.
	 */
	public Map<Long, Long>  copyAttachments(String old_object_id, long old_object_type, String new_object_id, long new_object_type, String sessionID);

	public Attachment getAttachmentById(long id);

	public void commit(String sessionID);
	public void rollback(String sessionID);
}
