package com.bramerel.editor.makeup.host.mesa;

import org.lwjgl.system.MemoryUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

/**
 * Android's GL entry points take any java.nio.Buffer from its position on; the native calls need
 * an address. Direct buffers are passed as they are; heap buffers go through a direct copy.
 */
public final class Buffers {
    private Buffers() {
    }

    static int elementSize(Buffer buffer) {
        if (buffer instanceof ByteBuffer) {
            return 1;
        }
        if (buffer instanceof ShortBuffer || buffer instanceof CharBuffer) {
            return 2;
        }
        if (buffer instanceof LongBuffer || buffer instanceof DoubleBuffer) {
            return 8;
        }
        return 4;
    }

    /** The address of a direct buffer's position. */
    public static long address(Buffer buffer) {
        return MemoryUtil.memAddress0(buffer) + (long) buffer.position() * elementSize(buffer);
    }

    /** A direct buffer holding the remaining elements of a heap buffer. */
    public static ByteBuffer toDirect(Buffer buffer) {
        ByteBuffer out = ByteBuffer.allocateDirect(buffer.remaining() * elementSize(buffer)).order(ByteOrder.nativeOrder());
        if (buffer instanceof ByteBuffer) {
            out.put(((ByteBuffer) buffer).duplicate());
        } else if (buffer instanceof IntBuffer) {
            out.asIntBuffer().put(((IntBuffer) buffer).duplicate());
        } else if (buffer instanceof FloatBuffer) {
            out.asFloatBuffer().put(((FloatBuffer) buffer).duplicate());
        } else if (buffer instanceof ShortBuffer) {
            out.asShortBuffer().put(((ShortBuffer) buffer).duplicate());
        } else {
            throw new IllegalArgumentException("unsupported buffer " + buffer.getClass());
        }
        out.clear();
        return out;
    }

    /** Copies what GL wrote into a direct stand-in back into the heap buffer, leaving its position. */
    public static void copyBack(ByteBuffer from, Buffer to) {
        from.clear();
        if (to instanceof ByteBuffer) {
            ((ByteBuffer) to).duplicate().put(from);
        } else if (to instanceof IntBuffer) {
            ((IntBuffer) to).duplicate().put(from.asIntBuffer());
        } else if (to instanceof FloatBuffer) {
            ((FloatBuffer) to).duplicate().put(from.asFloatBuffer());
        } else if (to instanceof ShortBuffer) {
            ((ShortBuffer) to).duplicate().put(from.asShortBuffer());
        } else {
            throw new IllegalArgumentException("unsupported buffer " + to.getClass());
        }
    }

    /** Runs a GL call that reads from memory with an address for the buffer. */
    public static void read(Buffer buffer, AddressCall call) {
        if (buffer == null) {
            call.run(0L);
        } else if (buffer.isDirect()) {
            call.run(address(buffer));
        } else {
            ByteBuffer copy = toDirect(buffer);
            call.run(MemoryUtil.memAddress(copy));
        }
    }

    /** Runs a GL call that writes into memory with an address for the buffer. */
    public static void write(Buffer buffer, AddressCall call) {
        if (buffer.isDirect()) {
            call.run(address(buffer));
        } else {
            ByteBuffer copy = ByteBuffer.allocateDirect(buffer.remaining() * elementSize(buffer)).order(ByteOrder.nativeOrder());
            call.run(MemoryUtil.memAddress(copy));
            copyBack(copy, buffer);
        }
    }

    public interface AddressCall {
        void run(long address);
    }
}
