package com.garridor.bna.util.file;

import java.io.File;

/**
 * One cached file and the key it is kept under, as FileCache.get answers it.
 */
public class FileEntry {
	private final String key;
	private final File file;

	public FileEntry(String key, File file) {
		this.key = key;
		this.file = file;
	}

	public String getKey() {
		return key;
	}

	public File getFile() {
		return file;
	}
}
