package api

import com.brivitro.database.entry.UserEntry

/** The signed-in user's entry as the app's API calls use it, set after sign-in checks. */
class CurrentUserEntry private constructor() {
    @Volatile
    private var userEntry: UserEntry? = null

    fun setUserEntry(entry: UserEntry?) {
        userEntry = entry
    }

    companion object {
        private val INSTANCE = CurrentUserEntry()

        @JvmStatic fun getInstance(): CurrentUserEntry = INSTANCE
    }
}
