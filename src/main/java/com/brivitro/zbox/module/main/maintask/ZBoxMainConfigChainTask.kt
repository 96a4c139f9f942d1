/*
 * Startup chain step that requests three remote config keys one at a time in a fixed order. After
 * the last request succeeds, it reads a stored JSON list of base URLs, passes that list to the H5
 * cache, and only then moves on to the home step.
 */
package com.brivitro.zbox.module.main.maintask

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.base.utils.ConfigStore
import com.brivitro.h5cache.H5CacheManager
import com.brivitro.zbox.lib.common.task.ChainTask
import com.brivitro.zbox.lib.common.task.ZBoxChainTask
import com.brivitro.zbox.module.common.config.IZBoxConfigCallback
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import json.JsonParser
import logging.AppLogger
import java.util.ArrayDeque
import java.util.Queue

@Keep
class ZBoxMainConfigChainTask(context: Context) : ZBoxChainTask(context) {


    public override fun getNextChainTask(): Class<out ChainTask> {
        return ZBoxMainHomeChainTask::class.java
    }

    override fun run() {
        // runNextChainTask is passed as the final callback, so the chain advances only after every
        // key has been requested and the URL list has been applied.
        getConfig ({ runNextChainTask() })
    }

    private fun getBaoHeConfig(){
        val baohoUrls = ConfigStore.getString(
            "mini_app_base_urls"
        )
        // If nothing is stored, the H5 cache keeps its current base URLs and the method returns
        // quietly.
        if (baohoUrls.isEmpty()) {
            return
        }

        // Parse failures are caught here, so a malformed list is only logged and the caller's
        // callback still runs afterwards.
        try {
            val baoHeUrls: List<String?>? =
                JsonParser.parseList<String?>(String::class.java, baohoUrls)
            if ((baoHeUrls == null || baoHeUrls.isEmpty())) {
                return
            }
            H5CacheManager.getInstance().setBaseUrls(baoHeUrls)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取bao he 配置
     */
    private fun requestZMASConfig(tasks: Queue<String>, callback: () -> Unit){
        // This is the end of the recursion: the callback fires once the queue has been drained.
        if (tasks.isEmpty()) {
            callback()
            return
        }
        // poll removes the head, and the next request is started only from onSuccess. With the
        // three keys below, the requests run strictly in sequence and the chain advances only
        // through that success path.
        tasks.poll()?.let{key->
            AppLogger.log("ZBoxMainConfigChainTask , requestZMASConfig key := "+key)
            ZBoxZMASConfigManager.requestConfig(key, object:IZBoxConfigCallback{
                override fun onSuccess(code: String?) {
                    requestZMASConfig(tasks,callback)
                }

            })
        }

    }

     fun getConfig(callback: () -> Unit){
        val tasks: Queue<String> = ArrayDeque();
        tasks.add("com.zbox.baohe_config")
        tasks.add("com.zbox.baohe_switch_config")
        tasks.add("com.zbox.baohe_tenant_config")
         /**
          * 获取抱和配置
          */
        requestZMASConfig(tasks,object : () -> Unit {
            override fun invoke() {
                getBaoHeConfig()
                callback()
            }
        })
    }
}
