package com.ralnoro.services.information.metadata;

/**
 * Stand-in for a software component of the metadata server (type SoftwareComponent); its
 * application actions are its children of type ApplicationAction.
 */
public class SoftwareComponentObject extends MetadataObject implements SoftwareComponentInterface {

	public SoftwareComponentObject(String id, String name, String parentId) {
		super(id, "SoftwareComponent", name, parentId);
	}
}
