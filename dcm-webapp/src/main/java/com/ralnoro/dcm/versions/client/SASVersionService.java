package com.ralnoro.dcm.versions.client;

import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.dcm.versions.exception.DCMVersionsException;

import java.util.List;

/**
 * Saves and reads versions of objects through the SASVersionProvider of their object type.
 */
public interface SASVersionService {

    VersionDTO saveVersion(VersionDTO versionDTO) throws DCMVersionsException;

    List<VersionDTO> getVersions(Object objectSk, String objectType);

    VersionDTO getVersion(Object objectSk, String objectType);
}
