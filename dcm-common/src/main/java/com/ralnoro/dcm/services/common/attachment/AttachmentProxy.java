/*
 * Mirrors the attachment operations in terms of AttachmentVO instead of the service's Attachment
 * type, and every method declares CIException.
 */
package com.ralnoro.dcm.services.common.attachment;

import com.ralnoro.dcm.services.common.error.CIException;

import java.util.List;

public interface AttachmentProxy {

	public AttachmentVO createAttachment(AttachmentVO attachment) throws CIException;
	
	public AttachmentVO getAttachmentById(long id) throws CIException;

	public List<AttachmentVO> findAttachments(long object_type, String object_id) throws CIException;

	public void removeAttachment(AttachmentVO attachment) throws CIException;
	
	public void removeAttachmentById(Long attachmentId) throws CIException;

	/**
	 * As in the service, the id comes before the type for both the source and the target object,
	 * but this copy returns nothing.
	 */
	public void copyAttachments(String old_object_id, long old_object_type, String new_object_id, long new_object_type, String sessionID) throws CIException;
		
	public void commit(String sessionID) throws CIException;
	public void rollback(String sessionID) throws CIException;
}
