package api

import com.brivitro.database.entry.UserEntry

/** The signed-in user's entry as the app's API calls use it, set after sign-in checks. */
class ApiConfig private constructor() {
    @Volatile
    var userEntry: UserEntry? = null

    companion object {
        private val INSTANCE = ApiConfig()

        @JvmStatic fun getInstance(): ApiConfig = INSTANCE
    }
}
