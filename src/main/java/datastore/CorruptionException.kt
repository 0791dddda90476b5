/*
 * An IOException for stored data that cannot be read, with an optional cause.
 */
package datastore

import java.io.IOException

class CorruptionException(message: String, cause: Throwable? = null) : IOException(message, cause)
