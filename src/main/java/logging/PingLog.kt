package logging

import com.brivitro.zbox.module.ping.core.ZboxPingLogger

/** `ZboxPingSDK.logger.log(message = …)`: the ping module's log line under its own tag. */
fun ZboxPingLogger.log(message: String) = log("<PING>", message)
