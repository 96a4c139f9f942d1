package util

/** Null-safe list and map checks. */
object ListUtils {
    @JvmStatic fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

    @JvmStatic fun isNotEmpty(list: Collection<*>?): Boolean = !isEmpty(list)

    @JvmStatic fun getSize(list: Collection<*>?): Int = list?.size ?: 0

    @JvmStatic fun isMapEmpty(map: Map<*, *>?): Boolean = map == null || map.isEmpty()

    /** The first element; the list must not be empty. */
    @JvmStatic fun <T> getFirstListElement(list: List<T>?): T = list!![0]
}
