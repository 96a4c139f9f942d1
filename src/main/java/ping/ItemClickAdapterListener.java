package ping;

/** Told which ping type the user went on with. */
public interface ItemClickAdapterListener {
    void onItemClick(int type);
}
