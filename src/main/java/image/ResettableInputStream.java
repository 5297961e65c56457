package image;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream so that it can be reset to positions after the current mark.
 */
public final class ResettableInputStream extends InputStream {
    /**
     * Positions count bytes read through this stream. The wrapped mark covers markStart up to
     * readLimit.
     */
    public final InputStream wrapped;
    public long markStart; // expressed in bytes readSoFar
    public long currentPosition; // expressed in bytes readSoFar

    public int readAheadLimit = -1;
    public long markedPosition;
    public long readLimit;
    public boolean unbounded;

    /**
     * @param is In-Stream.
     */
    public ResettableInputStream(InputStream is) {
        super();
        markedPosition = -1;
        readLimit = 0;
        // While unbounded is true, read and skip never move the mark.
        unbounded = true;
        // Resets need a wrapped stream that supports mark; any other stream gets a 4096-byte
        // buffer.
        this.wrapped = is.markSupported() ? is : new BufferedInputStream(is,
                        4096);
        // When bounded, each extension reaches 1024 bytes past the requested end.
        readAheadLimit = 1024;
    }

    /**
     * @param to Position-to
     */
    public void resetTo(long to) throws IOException {
        // Past readLimit the wrapped mark may be gone, and positions before markStart were never
        // covered.
        if (currentPosition > readLimit || to < markStart) {
            throw new IOException("Cannot reset");
        }

        // skipFully reads the wrapped stream, which leaves currentPosition alone, so it is set to to
        // afterwards.
        wrapped.reset();
        skipFully(markStart, to);
        currentPosition = to;
    }

    /**
     * Moves the mark so that positions up to {@code to} stay resettable.
     * @param to Position-to
     */
    public final void markAt(long to) {
        try {
            // The old mark still covers the current position, so the stream is marked again from
            // markStart with a longer limit and skipped forward. For example, with start 0,
            // position 100 and to 1224, it marks 1224 bytes and skips 100.
            if (markStart < currentPosition && currentPosition <= readLimit) {
                // mark valid mark and reset position
                wrapped.reset();
                wrapped.mark((int) (to - markStart));

                skipFully(markStart, currentPosition);
            } else {
                // otherwise we need to wipe out the mark and use the new one
                markStart = currentPosition; // next mark is from the current offset
                wrapped.mark((int) (to - currentPosition));
            }

            readLimit = to;
        } catch (IOException e) {
            // mark() cannot throw IOException, so the failure is rethrown unchecked.
            throw new IllegalStateException("Unable to mark: " + e);
        }
    }

    /**
     * Skips from {@code from} to {@code to}, reading single bytes when skip makes no progress.
     */
    public final void skipFully(long from, long to) throws IOException {
        while (from < to) {
            // When skip returns 0, one byte is read from the wrapped stream, so currentPosition
            // does not move.
            long skipped = wrapped.skip(to - from);
            if (skipped == 0) {
                // this might be an error or the end of stream, read one byte to find out
                if (wrapped.read() == -1) {
                    break; // we reached the end of the stream
                } else {
                    skipped = 1; // we were able to read one byte
                }
            }

            from += skipped;
        }
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readLimit) {
        // The limit only grows. For example, mark(100) at position 50 with readLimit 0 calls
        // markAt(150).
        long newReadLimit = currentPosition + readLimit;

        if (this.readLimit < newReadLimit) {
            markAt(newReadLimit);
        }

        // markedPosition is updated even when the limit is not extended.
        markedPosition = currentPosition;
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        if (!unbounded && currentPosition + 1 > readLimit) {
            // Read limit exceeded. Create a new mark.
            markAt(readLimit + readAheadLimit);
        }

        final int value = wrapped.read();
        // End of stream (-1) leaves the position unchanged.
        if (value != -1) {
            currentPosition += 1;
        }

        return value;
    }

    @Override
    public void reset() throws IOException {
        resetTo(markedPosition); // This is "reset to marked position"
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if (!unbounded && currentPosition + byteCount > readLimit) {
            // This skip goes beyond the current read buffer. Create a new mark.
            markAt(currentPosition + byteCount + readAheadLimit);
        }

        final long skipped = wrapped.skip(byteCount);
        // Only the bytes actually skipped are counted.
        currentPosition += skipped;
        return skipped;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (!unbounded && currentPosition + buffer.length > readLimit) {
            // This read goes beyond the current read buffer. Create a new mark.
            markAt(currentPosition + buffer.length + readAheadLimit);
        }

        final int value = wrapped.read(buffer);

        if (value != -1) {
            currentPosition += value;
        }

        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (!unbounded && currentPosition + length > readLimit) {
            // This read goes beyond the current read buffer. Create a new mark.
            markAt(currentPosition + length + readAheadLimit);
        }

        final int value = wrapped.read(buffer, offset, length);

        if (value != -1) {
            currentPosition += value;
        }

        return value;
    }
}
