package com.ralnoro.dcm.services.common.persistence;

/**
 * Creates identifiers for persisted objects and checks that a string is one of them.
 */
public interface IdGenerator {

    String createId();

    /**
     * Creates an identifier for an object of the given entity type.
     */
    String createId(Class<?> entityType);

    Boolean isValid(String id);
}
