package callback

import callbacks.CardListener

/**
 * Outcome of an ID card submission made through AccountManager.
 */
interface ApiCallback : CardListener
