/*
 * Callback that streams its bytes into a supplied OutputStream, passing any IOException to the
 * caller.
 */
package com.garridor.bna.util.file;

import java.io.IOException;
import java.io.OutputStream;

public interface ByteProvider {
	void writeTo(OutputStream out) throws IOException;
}
