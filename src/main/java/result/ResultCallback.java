package result;

import java.util.List;

/**
 * The picked files' paths, and whether the original (artwork) was asked for.
 */
public interface ResultCallback {

    void onResult(List<String> result, boolean artwork);
}
