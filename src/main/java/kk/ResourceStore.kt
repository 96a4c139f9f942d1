package kk

/**
 * The ZMAS resources this device keeps, by type code ("4" RN apps, "5" configs, "6" resources, "8" H5 mini-apps);
 * each entry as the resource server describes it (appKey, version, content...). Filled by the ZMAS resource sync.
 */
class ResourceStore private constructor() {
    private val entries = LinkedHashMap<String, MutableList<Map<String, Any?>>>()

    @Synchronized
    fun getByType(type: String?): List<Map<String, Any?>> = entries[type]?.toList() ?: emptyList()

    companion object {
        private val INSTANCE = ResourceStore()

        @JvmStatic
        fun getInstance(): ResourceStore = INSTANCE
    }
}
