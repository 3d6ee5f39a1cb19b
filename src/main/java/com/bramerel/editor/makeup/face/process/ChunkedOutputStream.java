/*
 * Collects written bytes in a list of byte arrays that grows without copying earlier data, and
 * joins them into one array on demand. count is the total number of bytes written. bufferOffset is
 * the combined length of the arrays before the current one, so count - bufferOffset is the write
 * position inside currentBuffer. Writes and toByteArray lock the instance.
 */
package com.bramerel.editor.makeup.face.process;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChunkedOutputStream extends OutputStream {
    private static final byte[] EMPTY_BYTES = new byte[0];
    private int bufferIndex;
    private List buffers;
    private int count;
    private byte[] currentBuffer;
    private int bufferOffset;

    public ChunkedOutputStream() {
        this(1024);
    }

    public ChunkedOutputStream(int initialSize) {
        this.buffers = new ArrayList();
        if (initialSize < 0) {
            throw new IllegalArgumentException("Negative initial size: " + initialSize);
        }
        allocateBuffer(initialSize);
    }

    private byte[] getBuffer(int index) {
        return (byte[]) this.buffers.get(index);
    }

    // Chuyển sang buffer kế tiếp, hoặc cấp phát buffer mới ít nhất gấp đôi buffer hiện tại
    private void allocateBuffer(int newCount) {
        byte[] newBuffer;
        if (this.bufferIndex < this.buffers.size() - 1) {
            this.bufferOffset += this.currentBuffer.length;
            this.bufferIndex++;
            this.currentBuffer = getBuffer(this.bufferIndex);
            return;
        }
        if (this.currentBuffer == null) {
            this.bufferOffset = 0;
            newBuffer = new byte[newCount];
        } else {
            // The new array is at least twice the current one and big enough for the pending
            // write. Example: with 1024 bytes, writing 3000 fills the first 1024, then allocates
            // max(2048, 3000) = 3000 for the remaining 1976.
            newBuffer = new byte[Math.max(this.currentBuffer.length << 1, newCount - this.bufferOffset)];
            this.bufferOffset += this.currentBuffer.length;
        }
        this.bufferIndex++;
        this.currentBuffer = newBuffer;
        this.buffers.add(this.currentBuffer);
    }

    public synchronized byte[] toByteArray() {
        // An empty stream returns the shared zero-length array.
        if (this.count == 0) {
            return EMPTY_BYTES;
        }
        byte[] result = new byte[this.count];
        int position = 0;
        int remaining = this.count;
        for (int index = 0; index < this.buffers.size(); index++) {
            byte[] buffer = getBuffer(index);
            int min = Math.min(buffer.length, remaining);
            System.arraycopy(buffer, 0, result, position, min);
            position += min;
            remaining -= min;
            if (remaining == 0) {
                break;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Decodes the bytes with the platform default charset.
        return new String(toByteArray());
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        // The offset + length < 0 test catches int overflow of the sum.
        if (offset < 0 || offset > bytes.length || length < 0 || offset + length > bytes.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        } else if (length != 0) {
            synchronized (this) {
                int newCount = this.count + length;
                int position = this.count - this.bufferOffset;
                int remaining = length;
                while (remaining > 0) {
                    int part = Math.min(remaining, this.currentBuffer.length - position);
                    // (offset + length) - remaining is the next unread source index, so copying
                    // resumes where the filled array left off.
                    System.arraycopy(bytes, (offset + length) - remaining, this.currentBuffer, position, part);
                    remaining -= part;
                    if (remaining > 0) {
                        allocateBuffer(newCount);
                        position = 0;
                    }
                }
                this.count = newCount;
            }
        }
    }

    @Override
    public synchronized void write(int value) {
        int position = this.count - this.bufferOffset;
        // When the current array is full, the next one is made before the byte is stored.
        if (position == this.currentBuffer.length) {
            allocateBuffer(this.count + 1);
            position = 0;
        }
        this.currentBuffer[position] = (byte) value;
        this.count++;
    }

    /**
     * Close does nothing, so the stream stays writable and its bytes stay readable.
     */
    @Override
    public void close() {
    }
}
