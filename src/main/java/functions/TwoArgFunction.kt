package functions

typealias TwoArgFunction = (Any?, Any?) -> Any?
