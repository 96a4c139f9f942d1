package ext

/** True when there is a value. */
fun Any?.notNullElse(): Boolean = this != null
