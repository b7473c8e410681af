// Stand-in for Minecraft's FriendlyByteBuf (intermediary class_2540): only the members this mod calls; not the game.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A byte buffer of its own (no netty): a growable array with a writer index and a reader index; numbers are
 * big-endian as in netty. Reading past what was written throws {@link IndexOutOfBoundsException}.
 */
public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public class_2540() {
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public class_2540 writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    private class_2540 writeByte(int value) {
        ensureWritable(1);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    private byte readByte() {
        checkReadable(1);
        return bytes[readerIndex++];
    }

    public class_2540 writeInt(int value) {
        ensureWritable(4);
        for (int shift = 24; shift >= 0; shift -= 8) {
            bytes[writerIndex++] = (byte) (value >>> shift);
        }
        return this;
    }

    public int readInt() {
        checkReadable(4);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | bytes[readerIndex++] & 0xFF;
        }
        return value;
    }

    private class_2540 writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    private long readLong() {
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    public class_2540 writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** writeBlockPos */
    public class_2540 method_10807(class_2338 pos) {
        writeInt(pos.method_10263());
        writeInt(pos.method_10264());
        return writeInt(pos.method_10260());
    }

    /** readBlockPos */
    public class_2338 method_10811() {
        int x = readInt();
        int y = readInt();
        return new class_2338(x, y, readInt());
    }

    /** writeUtf: the UTF-8 length as a VarInt, then the bytes. */
    public class_2540 method_10814(String text) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        writeBytes(utf);
        return this;
    }

    /** readUtf */
    public String method_19772() {
        // No length limit is checked here; Minecraft's readUtf refuses strings longer than 32767
        // characters.
        int length = readVarInt();
        checkReadable(length);
        String text = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return text;
    }

    /** writeItem: empty flag, item id, count, then its tag. */
    public class_2540 method_10793(class_1799 stack) {
        // The item is written as its registry name in a string and the count as a VarInt.
        // Minecraft writes the item's numeric registry id as a VarInt and the count as a single
        // byte.
        if (stack.method_7960()) {
            return writeBoolean(false);
        }
        writeBoolean(true);
        method_10814(class_7923.field_41178.method_10221(stack.method_7909()).toString());
        writeVarInt(stack.method_7947());
        return method_10794(stack.method_7969());
    }

    /** readItem */
    public class_1799 method_10819() {
        if (!readBoolean()) {
            return class_1799.field_8037;
        }
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(method_19772()));
        class_1799 stack = new class_1799(item, readVarInt());
        stack.method_7980(method_10798());
        return stack;
    }

    /** writeNbt: a compound tag, or null. */
    public class_2540 method_10794(class_2487 tag) {
        // A null tag is written as a false flag, and the payload gets a VarInt byte length in
        // front. Minecraft writes neither a flag nor a length, only the NBT itself, with null as
        // the end-tag byte 0.
        if (tag == null) {
            return writeBoolean(false);
        }
        writeBoolean(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            NbtBinary.writeCompound(tag, new DataOutputStream(out));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        writeVarInt(out.size());
        writeBytes(out.toByteArray());
        return this;
    }

    /** readNbt */
    public class_2487 method_10798() {
        if (!readBoolean()) {
            return null;
        }
        // No size quota is applied while reading, unlike Minecraft's readNbt, which limits how
        // much NBT one read may allocate.
        int length = readVarInt();
        checkReadable(length);
        byte[] data = Arrays.copyOfRange(bytes, readerIndex, readerIndex + length);
        readerIndex += length;
        try {
            return NbtBinary.readCompound(new DataInputStream(new ByteArrayInputStream(data)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            if (shift >= 28) {
                throw new IllegalStateException("VarInt too big");
            }
        }
    }

    private void writeBytes(byte[] data) {
        ensureWritable(data.length);
        System.arraycopy(data, 0, bytes, writerIndex, data.length);
        writerIndex += data.length;
    }

    private void ensureWritable(int count) {
        if (writerIndex + count > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + count));
        }
    }

    private void checkReadable(int count) {
        if (count < 0 || readerIndex + count > writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + count
                    + ") exceeds writerIndex(" + writerIndex + ")");
        }
    }

    /** The binary form of NBT inside the buffer: each tag is its type id, then its payload. */
    private static final class NbtBinary {
        private NbtBinary() {
        }

        static void writeCompound(class_2487 compound, DataOutputStream out) throws IOException {
            writeTag(compound, out);
        }

        static class_2487 readCompound(DataInputStream in) throws IOException {
            class_2520 tag = readTag(in);
            if (!(tag instanceof class_2487 compound)) {
                throw new IOException("Expected a compound tag, got type " + tag.method_10711());
            }
            return compound;
        }

        private static void writeTag(class_2520 tag, DataOutputStream out) throws IOException {
            byte type = tag.method_10711();
            out.writeByte(type);
            switch (type) {
                // Every integer type is written as an 8-byte long and both float types as an
                // 8-byte double, and compounds carry an entry count. In Minecraft's NBT each
                // number takes its own width and a compound ends with an end tag.
                case 1, 2, 3, 4 -> out.writeLong(((class_2514) tag).method_10699());
                case 5, 6 -> out.writeDouble(((class_2514) tag).method_10697());
                case 7 -> {
                    byte[] bytes = ((class_2479) tag).method_10521();
                    out.writeInt(bytes.length);
                    out.write(bytes);
                }
                case 8 -> out.writeUTF(tag.method_10714());
                case 9 -> {
                    class_2499 list = (class_2499) tag;
                    out.writeInt(list.size());
                    for (class_2520 element : list) {
                        writeTag(element, out);
                    }
                }
                case 10 -> {
                    class_2487 compound = (class_2487) tag;
                    out.writeInt(compound.method_10541().size());
                    for (String key : compound.method_10541()) {
                        out.writeUTF(key);
                        writeTag(compound.method_10580(key), out);
                    }
                }
                case 11 -> {
                    int[] ints = ((class_2495) tag).method_10588();
                    out.writeInt(ints.length);
                    for (int value : ints) {
                        out.writeInt(value);
                    }
                }
                default -> throw new IOException("Cannot write tag type " + type);
            }
        }

        private static class_2520 readTag(DataInputStream in) throws IOException {
            byte type = in.readByte();
            switch (type) {
                case 1:
                    return class_2514.ofByte((byte) in.readLong());
                case 2:
                    return new class_2514((byte) 2, (short) in.readLong());
                case 3:
                    return class_2497.method_23247((int) in.readLong());
                case 4:
                    return class_2514.ofLong(in.readLong());
                case 5:
                    return class_2514.ofFloat((float) in.readDouble());
                case 6:
                    return class_2514.ofDouble(in.readDouble());
                case 7: {
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    return new class_2479(bytes);
                }
                case 8:
                    return class_2519.method_23256(in.readUTF());
                case 9: {
                    class_2499 list = new class_2499();
                    for (int i = in.readInt(); i > 0; i--) {
                        list.add(readTag(in));
                    }
                    return list;
                }
                case 10: {
                    class_2487 compound = new class_2487();
                    for (int i = in.readInt(); i > 0; i--) {
                        String key = in.readUTF();
                        compound.method_10566(key, readTag(in));
                    }
                    return compound;
                }
                case 11: {
                    int[] ints = new int[in.readInt()];
                    for (int i = 0; i < ints.length; i++) {
                        ints[i] = in.readInt();
                    }
                    return new class_2495(ints);
                }
                default:
                    throw new IOException("Unknown tag type " + type);
            }
        }
    }
}
