package callback

import callbacks.ErrorListener

/**
 * Outcome of an account call made through AccountManager (success or error text).
 */
interface AccountCallback : ErrorListener
