package com.ralnoro.dcm.services.common.session;

/**
 * Marker interface.
 */
public interface SessionAware {
}
