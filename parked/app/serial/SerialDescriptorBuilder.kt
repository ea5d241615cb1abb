/*
 * Collects the elements of a serial descriptor under construction in four parallel lists, with one
 * entry per element at the same index, plus a name set that rejects duplicates; addElement appends
 * a required element with no annotations.
 */
package app.serial

class SerialDescriptorBuilder(@JvmField val serialName: String) {
    @JvmField
    val elementNames: ArrayList<String> = ArrayList()

    @JvmField
    val elementNameSet: HashSet<String> = HashSet()

    @JvmField
    val elementDescriptors: ArrayList<SerialDescriptor> = ArrayList()

    @JvmField
    val elementAnnotations: ArrayList<List<Annotation>> = ArrayList()

    @JvmField
    val elementOptional: ArrayList<Boolean> = ArrayList()

    companion object {
        // Registers a required element without annotations
        @JvmStatic
        public fun addElement(builder: SerialDescriptorBuilder, elementName: String, descriptor: SerialDescriptor) {
            val annotations: List<Annotation> = emptyList()
            // The name goes into the set before any list is touched, so a duplicate throws
            // IllegalArgumentException and the four lists stay the same length.
            require(builder.elementNameSet.add(elementName)) { "Element with name '$elementName' is already registered in ${builder.serialName}" }
            builder.elementNames.add(elementName)
            builder.elementDescriptors.add(descriptor)
            builder.elementAnnotations.add(annotations)
            builder.elementOptional.add(false)
        }
    }
}
