package callbacks

import datastore.CorruptionException

/** Produces replacement data for a corrupted store. */
typealias HandlerFunction = (CorruptionException) -> Any?
