/*
 * Holds a fixed-off flag and four ThreadLocal DecimalFormat slots in the companion object.
 */
package text.decimal

import java.text.DecimalFormat

class ThreadLocalDecimalFormats {

    companion object {
        /**
         * Java callers read this as a static getter, which returns false.
         */
        @JvmStatic
        val isEnabled: Boolean = false

        // Per-thread DecimalFormat slots, created empty
        private val formatters: Array<ThreadLocal<DecimalFormat>> = Array(4) { ThreadLocal<DecimalFormat>() }
    }
}
