package callbacks

import androidx.annotation.Keep
import com.brivitro.database.entry.UserEntry

/**
 * Reply of the SSO user-info call: the signed-in user.
 */
@Keep
class UserInfoResult {
    var user: UserEntry = UserEntry()
}
