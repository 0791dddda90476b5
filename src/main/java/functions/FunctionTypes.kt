package functions

/** A function of no arguments. */
typealias Thunk = () -> Unit

/** A function taking one value. */
typealias ValueConsumer = (Any?) -> Unit
