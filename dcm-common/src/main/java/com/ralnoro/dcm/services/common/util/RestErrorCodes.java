/*
 * Integer codes identifying kinds of REST failure. They are not listed in numeric order, but no
 * two share a value, so each code maps back to exactly one constant, and a new code needs a value
 * not already taken. As compile-time constants, their values are copied into calling classes.
 */
package com.ralnoro.dcm.services.common.util;

public class RestErrorCodes {

    public static final int OPTIMISTICLOCKING_FAILURE_EXCEPTION = 3;
    public static final int DEFAULT_VERSION_LOCKED = 53;
    public static final int CONSTRAINT_VIOLATION_EXCEPTION = 7;
    public static final int OBJECT_NOT_FOUND = 9;
    public static final int NO_PERMISSION = 17;
    public static final int VALIDATION_EXCEPTION = 23;
    public static final int DEPLOY_EXCEPTION = 27;
    public static final int LOOKUP_VALIDATEION_EXCEPTION = 29;
    public static final int LOOKUP_DELIMITER_EXCEPTION = 31;
    public static final int CASE_IN_RUNNING = 33;
    public static final int INVALID_PHYSICAL_TABLE = 13;
    public static final int MISMATCHED_VERSION_SK = 43;
    public static final int RULE_GENERATION_EXCEPTION = 47;
    public static final int INPUT_MAPPING_EXCEPTION = 37;
    public static final int NO_CONTENT_EXCEPTION = 57;
    public static final int TEST_RESULT_INVALID_EXCEPTION = 59;
    public static final int RULESET_NOT_FINALIZED = 77;
    public static final int RULESET_FINALIZED = 78;
    public static final int OBJECT_CHANGED = 87;
    public static final int OBJECT_IN_USE = 90;
    public static final int OBJECT_MOVED = 91;
    public static final int DELETE_LIBRARY_EXCEPTION = 93;
    public static final int DELETE_METADATA_EXCEPTION = 94;
    public static final int DELETE_FOLDER_EXCEPTION = 97;
    public static final int RELATIONSHIP_EXCEPTION = 98;

    /**
     * The only negative code, set apart from the positive values of all the others.
     */
    public static final int OTHER_EXCEPTION = -1;

    public static final int INVALID_MOVED_FOLDER = 110;

    /**
     * The two header-related codes take the adjacent values 120 and 121, above every other code.
     */
    public static final int MISSING_IF_UNMODIFIED_HEADER = 120;
    public static final int INVALID_IF_UNMODIFIED_HEADER = 121;
}
