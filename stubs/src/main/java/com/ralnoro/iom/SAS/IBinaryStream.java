package com.ralnoro.iom.SAS;

/**
 * Stand-in for a binary stream on a workspace server file (IOM).
 */
public interface IBinaryStream {

	void Write(byte[] data);

	void Close();
}
