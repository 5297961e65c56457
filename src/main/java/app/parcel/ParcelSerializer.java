/*
 * Writes and reads values directly in an Android Parcel, with booleans stored as ints and byte
 * arrays preceded by their length or -1 for null. Writes can be grouped in tagged blocks:
 * startBlock lays down a length placeholder and the tag, and closeBlock later back-fills the
 * length, so a reader can jump from block to block in skipToTag. Nested serializers created by
 * createNested share the same Parcel and the method and class lookup maps, with the indent two
 * spaces deeper.
 */
package app.parcel;

import collection.LookupMap;

import text.SqlJoiner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class ParcelSerializer extends BaseSerializer {
    /**
     * startPosition and endPosition bound the region that skipToTag may scan.
     */
    public final int startPosition;
    public final int endPosition;
    public final String indent;
    /**
     * Maps each started tag to the Parcel position of its length placeholder.
     */
    public final SparseIntArray positions;
    public final Parcel parcel;
    /**
     * pendingBlock is the tag of the open block, -1 when none; readOffset is where the next block
     * header is read; currentTag is the tag last read, -1 before any.
     */
    public int pendingBlock;
    public int readOffset;
    public int currentTag;

    public ParcelSerializer(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new LookupMap<String, Method>(), new LookupMap<String, Method>(), new LookupMap<String, Class>());
    }

    public ParcelSerializer(Parcel parcel,
                            int startPosition,
                            int endPosition,
                            String indent,
                            LookupMap<String, Method> readMethods,
                            LookupMap<String, Method> writeMethods,
                            LookupMap<String, Class> classes) {
        super(readMethods, writeMethods, classes);
        this.positions = new SparseIntArray();
        this.pendingBlock = -1;
        this.readOffset = 0;
        this.currentTag = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readOffset = startPosition;
        this.indent = indent;
    }

    @Override
    public BaseSerializer createNested() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int n = this.readOffset;
        // If this serializer has not yet moved past any block, the nested one may read to this
        // serializer's end; otherwise it stops at the start of the next unread block.
        if (n == this.startPosition) n = this.endPosition;
        LookupMap<String, Method> readMethods = this.readMethods;
        LookupMap<String, Method> writeMethods = this.writeMethods;
        LookupMap<String, Class> classes = this.classes;
        return new ParcelSerializer(parcel, dataPosition, n, SqlJoiner.concat(new StringBuilder(), this.indent, "  "), readMethods, writeMethods, classes);
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int len = this.parcel.readInt();
        // -1 is what writeByteArray stores for null.
        if (len < 0) return null;
        byte[] out = new byte[len];
        this.parcel.readByteArray(out);
        return out;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(ParcelSerializer.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void startBlock(int tag) {
        // Starting a block first closes the previous one, so blocks are laid out one after another
        // rather than inside each other.
        this.closeBlock();
        this.pendingBlock = tag;
        this.positions.put(tag, this.parcel.dataPosition());
        // Placeholder for the block length, filled in by closeBlock
        this.parcel.writeInt(0);
        this.parcel.writeInt(tag);
    }

    @Override
    public void writeByteArray(byte[] value) {
        if (value != null) {
            this.parcel.writeInt(value.length);
            this.parcel.writeByteArray(value);
        } else {
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeCharSequence(CharSequence value) {
        TextUtils.writeToParcel(value, this.parcel, 0);
    }

    @Override
    public void writeParcelable(Parcelable value) {
        this.parcel.writeParcelable(value, 0);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public void writeString(String value) {
        this.parcel.writeString(value);
    }

    @Override
    public boolean skipToTag(int tag) {
        // Walk the length-prefixed blocks until the tag is found or passed (compared as strings)
        while (true) {
            if (this.readOffset >= this.endPosition) break;
            if (this.currentTag == tag) {
                return true;
            }
            if (String.valueOf(this.currentTag).compareTo(String.valueOf(tag)) > 0) {
                break;
            }
            this.parcel.setDataPosition(this.readOffset);
            // The stored size counts from the block's own header, so adding it to readOffset lands
            // on the next block's header.
            int blockSize = this.parcel.readInt();

            this.currentTag = this.parcel.readInt();
            this.readOffset += blockSize;
        }
        return this.currentTag == tag;
    }

    @Override
    public void closeBlock() {
        if (this.pendingBlock < 0) {
            return;
        }
        int position = this.positions.get(this.pendingBlock);
        int dataPosition = this.parcel.dataPosition();
        this.parcel.setDataPosition(position);
        // The length covers the 8 header bytes and the payload: a block started at 100 with 12
        // bytes of payload closes at 120 and stores 20.
        this.parcel.writeInt(dataPosition - position);
        this.parcel.setDataPosition(dataPosition);
    }
}
