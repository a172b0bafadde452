package com.ralnoro.dcm.services.common.attachment;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable value object with public fields: the external reference of an attachment, whose
 * content is held by contentItem. AttachmentProxyImpl converts it one to one to and from the
 * attachment service's Attachment.
 *
 * <pre>
 * Attributes:
 * id - id of the attachment
 * name - name of the attachment
 * description - description of the attachment
 * objectId, objectType - the object the attachment belongs to
 * type - type of the attachment
 * docType - document type
 * url - URL of a linked attachment; null or empty when there is none
 * creator - user who created the attachment
 * createdOn - date of creation
 * contentItem - the content, or null
 * </pre>
 */
public class AttachmentVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public String description;
    public String objectId;
    public long objectType;
    public String type;
    public String docType;
    public String url;
    public String creator;
    public Date createdOn;
    public AttachmentContentVO contentItem;
}
