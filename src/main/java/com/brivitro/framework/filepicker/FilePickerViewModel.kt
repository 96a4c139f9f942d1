/*
 * Drives a file picker: it lists a folder's visible entries off the main thread, publishes them
 * through LiveData, and keeps the set of picked files. loadFolder launches a coroutine that runs
 * listFiles on the IO dispatcher. listFiles builds each entry with its child count and formatted
 * time and size, puts directories before files with each group newest first, and marks files
 * already picked. Folders that finished loading are pushed onto a back stack so restoreLastFolder
 * can pop and republish them. Picked files are matched by path, so adding a file replaces any
 * entry with the same path.
 */
package com.brivitro.framework.filepicker

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utils.FileUtils

/**
 * Description: ViewModel，逻辑操作和数据处理
 */
internal class FilePickerViewModel : ViewModel() {
    /**
     * Folder last published; loadFolder pushes it onto the back stack when the next load starts.
     */
    private var currentFolder: FilePickerFolderInfo? = null
    /**
     * Running load, set back to null when it completes so loadFolder can tell whether the previous
     * load finished.
     */
    private var loadJob: Job? = null

    /**
     * Back stack of earlier folders; the last element is the most recent.
     */
    private val folders: MutableList<FilePickerFolderInfo> = mutableListOf()
    private val folderLiveData = MutableLiveData<FilePickerFolderInfo>()

    fun getFolderLiveData(): MutableLiveData<FilePickerFolderInfo> = folderLiveData

    /**
     * Copy-on-write, so iteration in containsFile on the IO thread works on a snapshot even if the
     * selection changes meanwhile.
     */
    private val files: MutableList<FilePickerFileInfo> = CopyOnWriteArrayList()
    private val loadingLiveData = MutableLiveData<Boolean>()
    fun getLoadingLiveData(): MutableLiveData<Boolean> = loadingLiveData

    /**
     * Sorts by lastModified descending, so newer entries come first; nulls sort ahead. E.g. times
     * 200 and 100 order as 200, then 100.
     */
    private val fileComparator = Comparator<FilePickerFileInfo> { f1: FilePickerFileInfo?, f2: FilePickerFileInfo? ->
        when {
            f1 == null && f2 == null -> 0
            f1 == null -> -1
            f2 == null -> 1
            else -> when {
                f1.lastModified == f2.lastModified -> 0
                f1.lastModified < f2.lastModified -> 1
                else -> -1
            }
        }
    }

    fun addFile(filePicker: FilePickerFileInfo) {
        // Removing by path first keeps at most one entry per path, so re-adding a file does not
        // count it twice.
        removeFile(filePicker)
        files.add(filePicker)
    }

    fun removeFile(filePicker: FilePickerFileInfo) {
        // Filtering first gives a separate list to remove, matching on path rather than on object
        // equality.
        files.removeAll(files.filter { it.path == filePicker.path })
    }

    /**
     * 记录文件是否已经勾选过了
     */
    private fun containsFile(path: FilePickerFileInfo): Boolean {
        return files.any { it.path == path.path }
    }

    fun getSelectedFiles(): List<FilePickerFileInfo> = files.toList()

    fun getFileCount(): Int = files.size

    fun loadFolder(folderName: String, folderPath: String) {
        FilePickerLog.log("FilePickerViewModel, getFiles called folderName=$folderName folderPath=$folderPath")
        // Push only after a completed load. Load A finishes, then loading B pushes A; if C is
        // requested while B runs, currentFolder is still A, already pushed, so it is not pushed
        // twice.
        if (currentFolder != null && loadJob?.isActive != true) {
            folders.add(currentFolder!!)
        }
        // Cancelling the running load means only the latest request publishes a folder.
        loadJob?.cancel()
        loadingLiveData.value = true
        loadJob = viewModelScope.launch {
            // The listing and per-child counting run on IO; the rest of the block resumes on
            // viewModelScope's main thread.
            val info = withContext(Dispatchers.IO) { listFiles(folderPath) }
            val folder = FilePickerFolderInfo(folderName, folderPath, info)
            currentFolder = folder
            // Marks the load as finished for the check in loadFolder.
            loadJob = null
            // Back on the main thread here, so value is set directly.
            folderLiveData.value = folder
            loadingLiveData.value = false
        }
    }

    private fun listFiles(folderPath: String): List<FilePickerFileInfo> {
        // A missing path or a non-directory both give an empty list rather than an error.
        if (!FileUtils.isFileExists(folderPath)) {
            return emptyList()
        }

        val folder = File(folderPath)

        if (!folder.isDirectory) {
            return emptyList()
        }

        val files: MutableList<FilePickerFileInfo> = mutableListOf()
        val folders: MutableList<FilePickerFileInfo> = mutableListOf()

        // listFiles returns null for an unreadable directory; the safe call then leaves both lists
        // empty.
        folder.listFiles()?.forEach {
            // Hidden entries are skipped here, and countVisibleFiles skips them too.
            if (!it.isHidden) {
                val fileInfo = FilePickerFileInfo(
                        name = it.name,
                        path = it.path,
                        size = it.length(),
                        lastModified = it.lastModified(),
                        subFileCount = countVisibleFiles(it.path),
                        isDirectory = it.isDirectory,
                        isFile = it.isFile,
                        canRead = it.canRead(),
                        canWrite = it.canWrite(),
                        isHidden = it.isHidden
                ).apply {
                    displayTime = formatTime(lastModified)
                    displaySize = formatSize(size)
                }

                when {
                    fileInfo.isDirectory -> folders.add(fileInfo)
                    else -> files.add(fileInfo)
                }
            }
        }

        // Each group is sorted on its own so every directory stays ahead of every file.
        Collections.sort(folders, fileComparator)
        Collections.sort(files, fileComparator)

        val result: MutableList<FilePickerFileInfo> = mutableListOf()
        result.addAll(folders)
        for (fileInfo in files) {
            // Only files are checked against the selection; directories are not.
            fileInfo.isSelected = containsFile(fileInfo)
            result.add(fileInfo)
        }

        return result
    }

    /**
     * Counts non-hidden direct children; a missing path or a plain file gives 0.
     */
    private fun countVisibleFiles(path: String): Int {
        if (!FileUtils.isFileExists(path)) {
            return 0
        }

        val folder = File(path)

        if (!folder.isDirectory) {
            return 0
        }

        var count = 0
        folder.listFiles()?.forEach { if (!it.isHidden) count++ }

        return count
    }

    /**
     * Picks the first unit the size falls below, in steps of 1024, with two decimals. E.g. 1536
     * gives 1.5, shown as "1.50KB"; 500 gives "500.00B"; 0 returns "0B" early.
     */
    fun formatSize(fileSize: Long): String {
        var size: String
        val dec = DecimalFormat("#.00")
        if (fileSize == 0L) {
            return "0B"
        }
        size = when {
            fileSize < 1024 -> {
                dec.format(fileSize / 1.0) + "B"
            }
            fileSize < 1024 * 1024 -> {
                dec.format(fileSize / 1024.0) + "KB"
            }
            fileSize < 1024 * 1024 * 1024 -> {
                dec.format(fileSize / (1024.0 * 1024)) + "MB"
            }
            else -> {
                dec.format(fileSize / (1024.0 * 1024 * 1024)) + "GB"
            }
        }
        return size
    }

    /**
     * 格式化文件的修改时间
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatTime(time: Long): String {
        // Any exception yields an empty string, so one bad timestamp does not stop the listing.
        try {
            // Midnight today in the local zone: files changed today show only HH:mm.
            val todayTime = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            val date = Date(time)
            // E.g. a file changed today at 09:05 shows "09:05"; one from yesterday shows the date
            // and time.
            return if (time >= todayTime) {
                // 显示时分 00:00
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
            } else {
                // 显示年月日 1970/01/02 00:00
                SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(date)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Pops the most recent earlier folder, republishes it and makes it current. Returns false,
     * changing nothing, when the stack is empty.
     */
    fun restoreLastFolder(): Boolean {
        return if (folders.isNotEmpty()) {
            val info = folders.removeLast()
            folderLiveData.value = info
            currentFolder = info
            true
        } else {
            false
        }
    }

    fun getStoragePath(context: Context): String {
        // Uses the external storage root when it is mounted, otherwise the app's internal files
        // directory.
        return if (Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED) {
            Environment.getExternalStorageDirectory().path
        } else {
            context.filesDir.absolutePath
        }
    }
}
