/*
 * Forwards single-byte, whole-array and ranged writes, as well as flush, to the wrapped
 * FileOutputStream. Closing the wrapper does nothing, so whoever created the file stream must
 * still close it.
 */
package com.belretec.messenger.support

import java.io.FileOutputStream
import java.io.OutputStream

class FileOutputStreamWrapper(val fileOutputStream: FileOutputStream) : OutputStream() {
    override fun write(b: Int) {
        fileOutputStream.write(b)
    }

    override fun write(b: ByteArray) {
        fileOutputStream.write(b)
    }

    override fun write(bytes: ByteArray, off: Int, len: Int) {
        fileOutputStream.write(bytes, off, len)
    }

    override fun flush() {
        fileOutputStream.flush()
    }

    override fun close() {
        // Intentionally leaves the underlying stream open.
    }
}
