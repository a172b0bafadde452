package com.ralnoro.dcm.services.common.plugins;

import java.io.Serializable;
import java.util.List;

/**
 * A @{code Command} is a submission of @{code Operations} which will be processed by each @{code Plugin}.
 */
public interface Command extends Serializable {

    /**
     * Current User Session
     */
    public String getSessionId();

    /**
     * Returns list of operations in command
     */
    public List<Operation> getOperations();

    /**
     * Update to indicate which plugin
     * has processed this command
     * @param pluginName
     */
    public void processedBy(String pluginName);

    /**
     * Returns the List of plugin names which
     * have been processed this command
     * @return
     */
    public List<String> processedBy();

    /**
     * Indicates failure has occured
     */
    public Boolean failed();

    /**
     * Exception thrown by operation
     */
    public Exception failure();

    /**
     * Return any errors which have
     * occurred during operation processing
     */
    public List<Error> getErrors();

    /**
     * Error here is this package's class, which shadows java.lang.Error across the package;
     * getErrors returns the same type.
     */
    public void addError(Error error);

}
