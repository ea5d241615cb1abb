package variables

import E5.c_2
import I7.q_2
import S6.d_2
import android.net.Uri

/**
 * Variables source that looks a name up in [values] first and falls back to [delegate].
 * A [Uri] value is wrapped before it is returned.
 *
 * @param delegate Variables source.
 * @param values Values looked up before the delegate.
 *
 * @see VariableSource
 * */
class VariableProvider(
    val delegate: VariableSource,
    val values: c_2,
): VariableSource {
    /**
     * Observation and every member other than get forward to the delegate unchanged, so values are
     * never observed.
     */
    override fun observeAll(names: List<String>, observer: ((q_2) -> Unit)?): d_2 {
        return delegate.observeAll(names, observer)
    }

    override fun observe(
        name: String,
        errorCollector: z7.c_2?,
        notifyImmediately: Boolean,
        observer: ((q_2) -> Unit)?
    ): d_2 {
        return delegate.observe(name, errorCollector, notifyImmediately, observer)
    }

    /**
     * Reports no names, though get can still resolve names from values and the delegate.
     */
    override fun getNames(): List<String> {
        return emptyList()
    }

    /**
     * values wins over the delegate, and a Uri is converted through its string to M7.c_2; a null
     * from values, whether absent or stored, falls back to delegate.get.
     */
    override fun get(name: String): Any? {
        var value = values.get(name)
        if (value is Uri) value = M7.c_2(value.toString())
        return value ?: delegate.get(name)
    }

    override fun bind(owner: j8.h_2, observer: ((q_2) -> Unit)?) {
        return delegate.bind(owner, observer)
    }

    override fun register(variable: q_2?) {
        return delegate.register(variable)
    }

    override fun clear() {
        return delegate.clear()
    }

    override fun release() {
        return delegate.release()
    }

    override fun findVariable(name: String): q_2? {
        return delegate.findVariable(name)
    }

}
