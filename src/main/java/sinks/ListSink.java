/*
 * A single-method sink that takes a list and may throw any exception.
 */
package sinks;

import java.util.ArrayList;

public interface ListSink {
    void submit(ArrayList<?> items) throws Exception;
}
