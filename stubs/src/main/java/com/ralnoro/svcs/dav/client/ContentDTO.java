package com.ralnoro.svcs.dav.client;

/**
 * Stand-in for the content (WebDAV) service's stored content: a file with its path, name, types
 * and bytes.
 */
public class ContentDTO {

	private ContentID typedId;
	private int subID;
	private String type;
	private String path;
	private String fileName;
	private String docType;
	private byte[] contents;

	public ContentID getTypedId() {
		return typedId;
	}

	public void setTypedId(ContentID typedId) {
		this.typedId = typedId;
	}

	public int getSubID() {
		return subID;
	}

	public void setSubID(int subID) {
		this.subID = subID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public byte[] getContents() {
		return contents;
	}

	public void setContents(byte[] contents) {
		this.contents = contents;
	}
}
