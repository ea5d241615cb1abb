/*
 * Stores a single value behind the property-delegate getValue/setValue pair, and lets subclasses
 * veto or react to each write.
 */
package observable

import i9.n_2

abstract class ObservableProperty<T>
constructor(
    value: T
) {
    private var value: T = value

    abstract fun afterChange(property: n_2<*>, oldValue: T, newValue: T)

    open fun beforeChange(property: n_2<*>, oldValue: T, newValue: T): Boolean = true

    open fun getValue(thisRef: Any?, property: n_2<*>): T {
        return value
    }

    /**
     * beforeChange sees the old value while it is still stored. Returning false drops the write
     * and skips afterChange. Writing an equal value still runs both hooks.
     */
    open fun setValue(thisRef: Any?, property: n_2<*>, value: T) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"
}
