/*
 * Ids come from one shared counter that a compare-and-set loop retries until no other thread has
 * moved it.
 */
package idgen

import java.util.concurrent.atomic.AtomicLong

/**
 * 本地 id：毫秒时间戳乘 1000 再加序号，同一进程内严格递增，重启后也比之前的大。
 */
object IdGenerator {

    private val last = AtomicLong(0)

    @JvmStatic
    fun nextId(): Long {
        while (true) {
            val prev = last.get()
            // With last 5000 at clock 5 ms, max(5001, 5000) gives 5001.
            val next = maxOf(prev + 1, System.currentTimeMillis() * 1000)
            if (last.compareAndSet(prev, next)) return next
        }
    }
}
