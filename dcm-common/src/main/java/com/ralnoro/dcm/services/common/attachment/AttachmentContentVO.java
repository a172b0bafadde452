package com.ralnoro.dcm.services.common.attachment;

import java.io.Serializable;

public class AttachmentContentVO implements Serializable {
	/**
	 * An AttachmentContentVO represents an actual attachment (as opposed to the external reference,
	 * which is represented by AttachmentVO).
	 * 
	 * <pre>
	 * Attributes:
	 * id - id of this content, as from AttachmentVO.contentItem.
	 * subID - identifier for sub-content
	 * type - description of the type of file stored
	 * path - full path of the attachment
	 * fileName - name of the file. Extension is included, if it exists.
	 * docType - document type
	 * contents - file contents as bytes
	 * </pre>
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * id is a primitive int, so an unset id reads as 0. AttachmentProxyImpl leaves it 0 when the
	 * content has no typed id.
	 */
	public int id;
    public int subID;
    public String type;
    public String path;
    public String fileName;
    public String docType;
    /**
     * contents holds the whole file in memory.
     */
    public byte[] contents;
}
