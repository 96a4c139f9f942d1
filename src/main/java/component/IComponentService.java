package component;

/**
 * A component's service: the interface other modules look it up by in {@link registry.ServiceRegistry}.
 */
public interface IComponentService {
}
