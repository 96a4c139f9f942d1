package ping;

/** Told which ping type the user went on with. */
public interface PingTypeClickListener {
    void onItemClick(int type);
}
