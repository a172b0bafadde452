package com.ralnoro.dcm.services.common.plugins;

import java.io.Serializable;

/**
 * Standard error object to represent an issue during
 * @{code @Operation} processing.
 */
public class Error implements Serializable {

    /**
     * The plugin which reported the error
     */
    public String pluginName;

    /**
     * The @{code @{Component}} which encounter the error.
     * This may be null for plugin errors
     */
    public String failingComponent;

    /**
     * The operation which failed
     */
    public String failingOperation;

    /**
     * Localized error message
     */
    public String errorMessage;

    public Boolean isException = false;

    private static final long serialVersionUID = 1L;
    /**
     * failingComponent records the component's class name, not Component.getName(). A null op or
     * comp leaves that field null.
     */
    public Error(String plugin,
                 String msg,
                 Component comp,
                 Operation op,
                 boolean isExcep){
        this.pluginName = plugin;
        this.errorMessage = msg;
        if (op != null) {
        	this.failingOperation = op.getOperationType();
        }
        if (comp != null) {
        	this.failingComponent = comp.getClass().getName();
        }
        this.isException = isExcep;
    }
    
    public Error(String plugin,
            String msg,
            Component comp,
            Operation op){
    	// Marks the error as not coming from an exception.
    	this(plugin, msg, comp, op, false);
    }

    @Override
    public String toString() {
        // Returns only the message, which may be null.
        return this.errorMessage;
    }
}
