package json

/** This JSON text as an instance of clazz; null when it is empty or not such JSON. */
fun <T> String?.fromJson(clazz: Class<T>): T? = JsonParser.fromJson(this, clazz)

/** This value as JSON text. */
fun Any?.toJson(): String = JsonParser.toJson(this)
