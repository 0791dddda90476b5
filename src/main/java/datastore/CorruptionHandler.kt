package datastore

interface CorruptionHandler {
    /** Returns the data that replaces a store that could not be read. */
    fun handleCorruption(exception: CorruptionException): Any?
}
