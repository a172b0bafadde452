/*
 * Constants naming the content object types, each numeric type id paired with a display name, plus
 * identifiers for the top folder. getDcmTopFolderName returns a localized label through Messages,
 * which yields the key itself when no message source is wired or the key is missing.
 */
package com.ralnoro.dcm.services.common.util;

public class DCMObjectTypes {

    public static final long TYPE_RULEFLOW = 814101L;
    public static final long TYPE_RULESET = 814102L;
    public static final long TYPE_DATASOURCE = 814201L;
    public static final long TYPE_DCMFOLDER = 814100L;
    public static final long TYPE_VOCABULARY = 814103L;
    public static final long TYPE_LOOKUP = 814105L;
    public static final long TYPE_RULEFLOWTEST = 814107L;

    public static final String TYPE_RULEFLOW_NAME = "RuleFlow";
    public static final String TYPE_RULESET_NAME = "RuleSet";
    public static final String TYPE_DATASOURCE_NAME = "Datasource";
    public static final String TYPE_DCMFOLDER_NAME = "DCMFolder";
    public static final String TYPE_VOCABULARY_NAME = "Vocabulary";
    public static final String TYPE_LOOKUP_NAME = "Lookup";
    public static final String TYPE_RULEFLOWTEST_NAME = "RuleFlowTest";
    public static final String TYPE_DCMFOLDER_TOPFOLDER_ID = "DCMFOLDER_ROOT_ID";
    public static final String TYPE_DCMFOLDER_TOP_PATH = "/DCMFolder";
    public static final String TYPE_DCMFOLDER_TOPFOLDER_NAME = "DCM Folders";

    public static final String TYPE_DECISION = "Decision";


    /**
     * Blocks instantiation, since every member is used statically.
     */
    private DCMObjectTypes() {
        // Private constructor
    }

    /**
     * Unlike TYPE_DCMFOLDER_TOPFOLDER_NAME, this label follows the locale in LocaleHolder and
     * falls back to the JVM default locale.
     */
    public static String getDcmTopFolderName() {
        return Messages.getMessage("DcmFolder.Topfolder.Name.txt");
    }
}
