/*
 * Pairs a div value with the expression resolver used to evaluate it.
 */
package app.div.render

import expressions.ElevationKey
import v8.q0_2

data class DivItemBuilderResult(val div: q0_2, val expressionResolver: ElevationKey)
