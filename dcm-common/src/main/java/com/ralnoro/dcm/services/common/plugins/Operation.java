package com.ralnoro.dcm.services.common.plugins;

import java.io.Serializable;

/**
 * Known @Operation constants.  Each constant
 * represents a  known @{code Operation}.
 */
public interface Operation extends Serializable {

    /**
     * The values are not all lowercase, for example "getLibDetails". Compare getOperationType with
     * the exact constant.
     */
    public static final String SELECT = "select";
    public static final String VALIDATE = "validate";
    public static final String LOAD = "load";
    public static final String CREATE = "create";
    public static final String SAVE = "save";
    public static final String DELETE = "delete";
    public static final String GENERATEMETA = "generatemeta";
    public static final String SCHEDULEMETA = "schedulemeta";
    public static final String GETMETALIBDETAILS = "getLibDetails";
    public static final String CLEARMETACACHE = "clearCache";
    public static final String BEFORESELECTION = "beforeSelection";
    public static final String GETMETHODS = "getMethods";
    public static final String RUNMETHOD = "runMethod";


    /**
     * Error stores this value as failingOperation.
     */
    public String getOperationType();

    /**
     * Does the @Component in question contain a target
     * for execution?
     */
    public Boolean hasTarget(Component c);

    /**
     * ResultOperation adds a two-argument execute that declares no checked exception.
     */
    public void execute(Component c) throws Exception;

    /**
     * Which logical @Component type does this
     * @Operation pertain to. The plugin can leverage
     * this information to prepare targets for
     * execution.
     */
    public String getTargetType();

}
