/*
 * Adapts AttachmentService to AttachmentProxy. Each public call converts AttachmentVO arguments
 * into service Attachment objects and forwards them to the single svc field. Results are converted
 * back, with content items carried across as ContentDTO and AttachmentContentVO. The four private
 * converters hold the field-by-field mapping in both directions, so a field added to either side
 * must be added to the matching pair. The service is created in the constructor and can be
 * replaced through the setter.
 */
package com.ralnoro.dcm.services.common.attachment;

import com.ralnoro.dcm.services.common.error.CIException;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.dav.client.ContentDTO;
import com.ralnoro.svcs.dav.client.ContentID;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AttachmentProxyImpl implements AttachmentProxy {
	private static Logger logger = LogManager.getLogger(AttachmentService.class.getName());

	private AttachmentService svc;

	/**
	 * If building the service throws, the error is logged and svc stays null until
	 * setAttachmentService supplies one.
	 */
	public AttachmentProxyImpl() {
		try {
			svc = new AttachmentService();
		} catch (Exception e) {
			logger.error("AttachmentProxyImpl had problem creating AttachmentService", e);
			e.printStackTrace();
		}
	}

	@Override
	public AttachmentVO createAttachment(AttachmentVO vo) throws CIException {
		// The Attachment returned by the service, not the one passed in, is converted back, so
		// values set by the service appear in the result.
		Attachment attachment = toAttachment(vo);
		attachment = svc.createAttachment(attachment);
		return toAttachmentVO(attachment);
	}
	
	@Override
	public AttachmentVO getAttachmentById(long id) throws CIException {
		Attachment attachment = svc.getAttachmentById(id);
		return toAttachmentVO(attachment);

	}

	@Override
	public List<AttachmentVO> findAttachments(long objectType, String objectId) throws CIException {
		// Each service result becomes a new AttachmentVO in the same order, and an empty result
		// gives an empty list.
		List<AttachmentVO> vos = new ArrayList <AttachmentVO>();
		List<Attachment> attachments = svc.findAttachments(objectType, objectId);
		for (Attachment attachment : attachments) {
			AttachmentVO vo = toAttachmentVO(attachment);
			vos.add(vo);
		}
		return vos;
	}

	@Override
	public void removeAttachment(AttachmentVO vo) throws CIException {
		// The whole VO, including any content item, is converted before it is handed to the
		// service.
		Attachment attachment = toAttachment(vo);
		svc.removeAttachment(attachment);
	}

	@Override
	public void removeAttachmentById(Long attachmentId) throws CIException {
		svc.removeAttachmentById(attachmentId);		
	}

	@Override
	public void copyAttachments(String oldObjId, long oldObjType, String newObjId,
			long newObjType, String sessionID) throws CIException {
		svc.copyAttachments(oldObjId, oldObjType, newObjId, newObjType, sessionID);
	}
		
	@Override
	public void commit(String sessionID) throws CIException {
		svc.commit(sessionID);
	}

	@Override
	public void rollback(String sessionID) throws CIException {
		svc.rollback(sessionID);
	}
		
	private Attachment toAttachment(AttachmentVO vo) {
        Attachment attachment = new Attachment();
        attachment.setName(vo.name);
        attachment.setObjectId(vo.objectId);
        attachment.setObjectType(vo.objectType);
        // A null or zero-length url is skipped and the Attachment keeps its own default, so setUrl
        // only ever receives a non-empty value.
        if (vo.url != null && vo.url.length() > 0) {
            attachment.setUrl(vo.url);
        }

        attachment.setId(vo.id);
        attachment.setDescription(vo.description);
        attachment.setType(vo.type);
        attachment.setDocType(vo.docType);
        attachment.setCreator(vo.creator);
        attachment.setCreatedOn(vo.createdOn);

        // Without a content item, only the reference fields are copied.
        if (vo.contentItem != null) {
            attachment.setContentItem(toContentDTO(vo.contentItem));
        }
        return attachment;
    }
	
	private ContentDTO toContentDTO(AttachmentContentVO vo) {
        ContentID cid = new ContentID();
        // The int id is wrapped in a ContentID as its untyped id, and toAttachmentContentVO reads
        // it back the same way.
        cid.setUntypedId(vo.id);
        ContentDTO content = new ContentDTO();
        content.setTypedId(cid);
        content.setSubID(vo.subID);
        content.setType(vo.type);
        content.setPath(vo.path);
        content.setFileName(vo.fileName);
        content.setDocType(vo.docType);
        content.setContents(vo.contents);
        return content;
    }

    private AttachmentVO toAttachmentVO(Attachment attachment) {
        AttachmentVO vo = new AttachmentVO();
        vo.id = attachment.getId();
        vo.name = attachment.getName();
        vo.description = attachment.getDescription();
        vo.objectId = attachment.getObjectId();
        vo.objectType = attachment.getObjectType();
        vo.type = attachment.getType();
        vo.docType = attachment.getDocType();
        vo.url = attachment.getUrl();
        vo.creator = attachment.getCreator();
        vo.createdOn = attachment.getCreatedOn();
        // Content is converted only when present, so otherwise contentItem stays null.
        if (attachment.getContentItem() != null) {
            vo.contentItem = toAttachmentContentVO(attachment.getContentItem());
        }
        return vo;
    }
    
    private AttachmentContentVO toAttachmentContentVO(ContentDTO content) {
        AttachmentContentVO vo = new AttachmentContentVO();
        // With no typed id, vo.id keeps the int default of 0.
        if (content.getTypedId() != null) {
            vo.id = content.getTypedId().getUntypedId();
        }
        vo.subID = content.getSubID();
        vo.type = content.getType();
        vo.path = content.getPath();
        vo.fileName = content.getFileName();
        vo.docType = content.getDocType();
        vo.contents = content.getContents();
        return vo;
    }

	public AttachmentService getAttachmentService() {
		return svc;
	}

	/**
	 * Replaces the service used by every later call on this proxy.
	 */
	public void setAttachmentService(AttachmentService svc) {
		this.svc = svc;
	}
}
