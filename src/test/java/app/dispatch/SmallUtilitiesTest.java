/*
 * Checks two small helpers. ValueCallback reads a Ref's element when it is invoked, not when it is
 * built. ExposedByteArrayStream exposes its internal array instead of a copy.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import buffers.ExposedByteArrayStream;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import org.junit.Test;

public class SmallUtilitiesTest {
    @Test
    public void valueCallbackHandsOnTheValueAtRunTime() {
        Ref.ObjectRef<String> ref = new Ref.ObjectRef<>();
        ref.element = "before";
        List<Object> seen = new ArrayList<>();
        // The element changes from before to after between construction and invoke, and only after
        // is seen, so the value is read at call time.
        ValueCallback callback = new ValueCallback(value -> {
            seen.add(value);
            return Unit.INSTANCE;
        }, ref);
        ref.element = "after";
        callback.invoke();
        assertEquals(List.of("after"), seen);
    }

    @Test
    public void streamBufferShowsWritesWithoutCopy() {
        // A capacity of 8 means two writes never grow the array, so the buffer taken after the
        // first write is the same one returned later and already holds the second byte.
        ExposedByteArrayStream stream = new ExposedByteArrayStream(8);
        stream.write(1);
        byte[] buffer = stream.getBuffer();
        stream.write(2);
        assertSame(buffer, stream.getBufferChecked());
        assertArrayEquals(new byte[] {1, 2}, java.util.Arrays.copyOf(buffer, stream.size()));
    }
}
