package datastore

import coroutines.SuspendLambda
import flow.Flow
import functions.TwoArgFunction

interface DataStore {
    fun getData(): Flow

    /** Replaces the data with what transform makes of it; suspends through continuation. */
    fun updateData(transform: TwoArgFunction, continuation: SuspendLambda): Any?
}
