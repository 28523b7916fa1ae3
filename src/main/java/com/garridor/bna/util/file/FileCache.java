/*
 * Contract for a keyed file store: an entry is filled from a stream, an existing file that may be
 * moved, or a ByteProvider, then read back as a FileEntry, removed or cleared.
 */
package com.garridor.bna.util.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface FileCache {
	void put(String key, InputStream in) throws IOException;
	void put(String key, File sourceFile, boolean canMove) throws IOException;
	void put(String key, final ByteProvider byteProvider) throws IOException;
	FileEntry get(String key);
	void remove(String key);
	void clear();
}
