package variables

import D0.F_2
import S1.b_2
import j2.z0_2

/**
 * Converts an evaluated variable/expression value to its string representation for text output.
 *
 * - [Boolean]  → `"true"` / `"false"`
 * - [Long]  → decimal string (e.g. `42`)
 * - [String] → as-is
 */
class ValueFormatter(
    errorCollector: F_2,
    itemBinder: z0_2,
    val kind: Int,
) : b_2(errorCollector, itemBinder) {
    /**
     * kind picks the cast: 0 Boolean, 1 any Number cut to Long (2.7 gives "2"), else String; a
     * wrong type throws ClassCastException.
     */
    override fun m(value: Any?): String = when (kind) {
        0    -> (value as Boolean).toString()
        1    -> (value as Number).toLong().toString()
        else -> value as String
    }
}
