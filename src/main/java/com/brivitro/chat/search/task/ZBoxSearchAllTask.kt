package com.brivitro.chat.search.task

import com.brivitro.chat.search.SearchResultCallback

/**
 * All the kinds of search at once: search() starts each task with the key, and each answers the callback with its
 * own section. getTask() hands out one of the tasks, for a page that searches one kind only.
 */
class ZBoxSearchAllTask {

    private val tasks = LinkedHashMap<Class<*>, ZBoxSearchBaseTask>()

    init {
        listOf(ZBoxLocalSearchTask(), ZBoxUserSearchTask(), ZBoxChatGroupSearchTask(), ZBoxNodeSearchTask(), ZBoxBusinessSearchTask())
            .forEach { tasks[it.javaClass] = it }
    }

    fun <T : ZBoxSearchBaseTask> getTask(clazz: Class<T>): T = clazz.cast(tasks[clazz])!!

    fun search(key: String, searchType: Int = 0, searchCallback: SearchResultCallback) {
        tasks.values.forEach { it.start(key, searchType, searchCallback) }
    }

    fun cancel() {
        tasks.values.forEach { it.cancel() }
    }
}
