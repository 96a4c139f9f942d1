package result

import activityresult.ActivityResultDispatcher

/** Activity results handed to the one who started the page. */
object ActivityResultManager {

    /** Gets the result of a page it started for a result: the web page host hands it on once it is registered. */
    interface Callback : ActivityResultDispatcher.ActivityResultListener
}
