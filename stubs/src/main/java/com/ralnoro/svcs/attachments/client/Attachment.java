/*
 * Holds an attachment's fields as a plain bean: each setter stores its argument as given and each
 * getter returns it, with no checks and no defaults beyond Java's zero and null.
 */
package com.ralnoro.svcs.attachments.client;

import com.ralnoro.svcs.dav.client.ContentDTO;

import java.util.Date;

/**
 * Stand-in for the attachment service's attachment: a file or URL attached to an object that is
 * identified by its object type and object id, with the stored content if there is any.
 */
public class Attachment {

	private long id;
	private String uuid;
	private String name;
	private String description;
	private long objectType;
	private String objectId;
	private String type;
	private String docType;
	private String url;
	private String creator;
	private Date createdOn;
	private ContentDTO contentItem;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getObjectType() {
		return objectType;
	}

	public void setObjectType(long objectType) {
		this.objectType = objectType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public ContentDTO getContentItem() {
		return contentItem;
	}

	public void setContentItem(ContentDTO contentItem) {
		this.contentItem = contentItem;
	}
}
