package com.ralnoro.workflow.framework.client;

/**
 * Stand-in for the workflow service's task type; the project only holds references to it.
 */
public class Task {
}
