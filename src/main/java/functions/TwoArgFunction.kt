package functions

/** A function of two arguments. */
typealias TwoArgFunction = (Any?, Any?) -> Any?
