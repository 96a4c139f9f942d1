package api

import com.brivitro.database.entry.UserEntry

/** The signed-in user's entry as the app's API calls use it, set after sign-in checks. */
class ApiConfig private constructor() {
    @Volatile
    private var userEntry: UserEntry? = null

    fun setUserEntry(entry: UserEntry?) {
        userEntry = entry
    }

    companion object {
        private val INSTANCE = ApiConfig()

        @JvmStatic fun getInstance(): ApiConfig = INSTANCE
    }
}
