package messaging

/** Progress of a message being sent (bytes sent of total). */
class Progress(val current: Long = 0, val total: Long = 0)
