/*
 * Contract for objects that carry a replaceable list of Attribute values.
 */
package com.ralnoro.dcm.dataviewer.common.client;

import java.util.List;

public interface Attributable {

	void setAttributes(List<Attribute> attributes);

	List<Attribute> getAttributes();
}
