/*
 * Derives a version from a file's name: the constructor finds the first major.minor or
 * major.minor.patch run of digits, pads a missing patch with .0, and packs the three parts into
 * one long code for ordering.
 */
package com.ralnoro.dcm.services.update;

import java.io.File;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionScript {
    private File file;
    private String version;
    private Long versionCode;

    public VersionScript (final File versionFile) {
        this.file = versionFile;
        this.versionCode = this.findVersionCode();
    }

    private long findVersionCode() {
        String versionPat ="\\d+\\.\\d+(\\.\\d+)?";
        
        Pattern pattern = Pattern.compile(versionPat);
        Matcher matchPat = pattern.matcher(this.file.getName());
        matchPat.find();
        // Only the first match counts, so "update-1.4.sql" gives "1.4", which becomes "1.4.0"
        // below.
        this.version = this.file.getName().substring(matchPat.start(), matchPat.end());

        // Kind of dirty but add the 0 if we only specified major and minor version information
        if (this.version.matches("^\\d+\\.\\d+$"))
            this.version += ".0";

        return parseVersion(this.version);    
    }

    private long parseVersion(String ver) {
        StringTokenizer breakVersion = new StringTokenizer(ver, ".");
        int[] tempVersion = {0, 0, 0};

        for (int i = 0; i < 4 && breakVersion.hasMoreTokens(); i++)
            tempVersion[i] = Integer.parseInt(breakVersion.nextToken());
            
        // "1.2.3" gives 1000000 + 2000 + 3 = 1002003; parts of 1000 or more overlap the next part,
        // so "1.1000.0" equals "2.0.0".
        return (tempVersion[0] * 1000 * 1000) + (tempVersion[1] * 1000) + tempVersion[2]; 
    }

    
    // Getters
    public File getFile() {
        return this.file;
    }

    public Long getVersionCode() {
        return this.versionCode;
    }


    public String getVersion() {
        return this.version;
    }

    /**
     * The version always has three parts here, so "1.4.0" yields "0".
     */
    public String getPatch() {
        return this.version.substring(this.version.lastIndexOf(".") + 1);
    }
}
