/*
 * Adapts a ValueConsumer into a Thunk that passes the ObjectRef's element, read at invoke time.
 */
package app.dispatch

import functions.Thunk
import functions.ValueConsumer

import kotlin.jvm.internal.Ref

class ValueCallback(@JvmField val callback: ValueConsumer, @JvmField val value: Ref.ObjectRef<*>) : Thunk {
    override fun invoke() {
        val element = value.element
        callback.invoke(element)
    }
}
