package com.ralnoro.services.information;

/**
 * Stand-in for the metadata server's search filter type: what ServerInterface.search takes.
 */
public interface FilterInterface {
}
