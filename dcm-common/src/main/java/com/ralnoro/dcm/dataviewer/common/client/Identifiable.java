/*
 * Contract for serializable objects that have a settable string identifier and a read-only object
 * type, and that redeclare equality and hashing.
 */
package com.ralnoro.dcm.dataviewer.common.client;

import java.io.Serializable;

public interface Identifiable extends Serializable{
    public static final String IDENTIFIER_ATTRIBUTE = "identifier";
    public static final String OBJECT_TYPE_ATTRIBUTE = "objectType";

    public String getIdentifier();

    public void setIdentifier(String identifier);

    public String getObjectType();

    public int hashCode();

	public boolean equals(Object obj);

}
