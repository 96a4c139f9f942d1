package picker;

import com.brivitro.framework.photo.type.ErrorType;

/**
 * Told when a pick breaks a rule; true keeps the picker open for another try.
 */
public interface SelectErrorListener {

    boolean onError(ErrorType errorType);
}
