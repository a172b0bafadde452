package com.ralnoro.iom.SAS;

/**
 * Stand-in for a workspace server fileref (IOM).
 */
public interface IFileref {

	IBinaryStream OpenBinaryStream(StreamOpenMode mode);
}
