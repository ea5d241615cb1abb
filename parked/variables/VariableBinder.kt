/*
 * Pairs a VariableController with an optional observer and adds no behaviour of its own.
 */
package variables

import G7.A_2

class VariableBinder(
    val variableController: VariableController,
    val observer: A_2?,
) {}
