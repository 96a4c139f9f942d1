package listener;

/**
 * Marks a model that list items report their clicks to (the config model); no caller in the tree reads a member.
 */
public interface ItemClickAdapterListener {
}
