package registry

import component.IComponentService
import java.util.concurrent.ConcurrentHashMap

/** The component services, found by the interface they are registered under (registered at start; asking for one that is not is an error). */
object ServiceRegistry {
    private val services = ConcurrentHashMap<Class<*>, IComponentService>()

    @JvmStatic
    fun <T : IComponentService> register(type: Class<T>, service: T) {
        services[type] = service
    }

    @JvmStatic
    fun <T : IComponentService> getService(type: Class<T>): T =
        type.cast(services[type]) ?: throw IllegalStateException("no ${type.name} registered")
}
