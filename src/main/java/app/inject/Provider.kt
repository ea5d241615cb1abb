package app.inject

/** Supplies one binding or service. */
interface Provider {
    fun get(): Any
}
