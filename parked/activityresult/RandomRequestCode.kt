package activityresult

import kotlin.jvm.internal.l_2

/**
 * Produces a random request code of at least 65536.
 */
class RandomRequestCode(arity: Int) : l_2<Any>(arity), b9.a_2<Any> {
    override fun invoke(): Any {
        // Range is 65536 to 2147483647. The largest draw, 2147418111, plus 65536 lands exactly on
        // Int.MAX_VALUE.
        return f9.d_2.c.f().nextInt(2147418112) + 0x0000010000
    }

    companion object {
        @JvmField
        val INSTANCE = RandomRequestCode(0)
    }
}
