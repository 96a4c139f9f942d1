package util

/** Reads a value of a loosely typed map as the type wanted: the value when it is one, else null. */
object MapValueCaster {
    @JvmStatic
    fun <T : Any> cast(value: Any?, type: Class<T>): T? = value?.let { type.kotlin.javaObjectType.takeIf { c -> c.isInstance(it) }?.cast(it) }
}
