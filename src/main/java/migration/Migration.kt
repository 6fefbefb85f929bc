package migration

import db.sqlite.b_2
import sqlite.c_2

abstract class Migration(
    @JvmField val startVersion: Int,
    @JvmField val endVersion: Int,
) {

    open fun migrate(connection: b_2) {
        // Only a_2 connections can fall back; any other driver connection throws unless
        // overridden.
        if (connection !is androidx.room.driver.a_2) throw NotImplementedError("Migration functionality with a provided SQLiteDriver requires overriding the " + "migrate(SQLiteConnection) function.")
        migrate((connection as androidx.room.driver.a_2).b())
    }

    /**
     * Default throws, so a subclass must override one of the two overloads.
     */
    open fun migrate(db: c_2) {
        throw NotImplementedError("Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the "+ "migrate(SupportSQLiteDatabase) function.")
    }
}
