package com.brivitro.framework.zrn.containers

/** A page host that tells its page how it was opened (the same question ZRNCall asks a LegoRNActivity). */
interface LaunchOptionProvider : LegoRNActivity
