/*
 * Shows each FilePickerFileInfo as one row of a file list. CommonAdapter calls convert for each
 * row, and convert passes the row to bindItem, which sets a check mark, an icon, the name and a
 * detail line. getFileIcon picks the icon from the file ending. replaceData swaps the whole list,
 * and the constructor uses it to fill the rows without a refresh.
 */
package com.brivitro.framework.filepicker

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.vinpin.adapter.CommonAdapter
import com.vinpin.adapter.base.ViewHolder

/**
 * The list argument is not stored. An empty mutable list goes to the base class, and init copies
 * the items into datas.
 */
class FilePickerAdapter (
    context: Context,
    list: List<FilePickerFileInfo>
) : CommonAdapter<FilePickerFileInfo>(context, R.layout.fp_layout_item_file, mutableListOf()) {

    /**
     * When true, only files get a check mark, never directories. Setting it does not redraw rows,
     * so call a notify such as replaceData afterwards.
     */
    var showCheckBox = false

    init {
        // notify is false because the adapter is still being built and has nothing on screen yet.
        replaceData(list, false)
    }

    override fun convert(holder: ViewHolder?, info: FilePickerFileInfo?, position: Int) {
        // The !! calls throw NullPointerException if the base class ever passes a null holder or
        // item.
        bindItem(holder!!, info!!, position)
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(holder: ViewHolder, info: FilePickerFileInfo, position: Int) {
        val checkImage = holder.getView<ImageView>(R.id.img_file_check)
        if (checkImage != null) {
            checkImage.visibility = if (showCheckBox && info.isFile) View.VISIBLE else View.GONE
            // The image is set only while the check mark is visible, so a hidden one keeps
            // whatever image it last had.
            if (checkImage.visibility == View.VISIBLE) {
                checkImage.setImageResource(
                    if (info.isSelected) R.drawable.fp_ic_checked
                    else R.drawable.fp_ic_unchecked
                )
            }
        }

        val fileIcon = holder.getView<ImageView>(R.id.img_file_icon)
        if (fileIcon != null) {
            if (info.isDirectory) {
                fileIcon.setImageResource(R.drawable.fp_ic_file_type_folder)
            } else {
                // Only lower-case .jpg and .png get a Glide thumbnail loaded from info.path. For
                // example, photo.JPG fails endsWith, goes to getFileIcon and gets the unknown
                // icon.
                if (info.name.endsWith(".jpg") || info.name.endsWith(".png")) {
                    Glide.with(mContext).load(info.path).into(fileIcon)
                } else {
                    fileIcon.setImageResource(getFileIcon(info.name))
                }
            }
        }

        holder.getView<TextView>(R.id.txt_file_name)?.text = info.name

        val fileInfo = holder.getView<TextView>(R.id.txt_file_info)
        if (fileInfo != null) {
            // Directories show a label with subFileCount. Files show displaySize and displayTime
            // joined by one space.
            fileInfo.text = if (info.isDirectory) {
                "文件：${info.subFileCount}"
            } else {
                info.displaySize + " " + info.displayTime
            }
        }
    }

    /**
     * Matching is case-sensitive, so "a.DOCX" or a name with no ending gets
     * fp_ic_file_type_unknown. endsWith compares the whole ending, so ".xls" never catches
     * "b.xlsx", and branch order makes no difference here.
     */
    fun getFileIcon(fileName: String): Int {
        return when {
            fileName.endsWith(".ai") -> R.drawable.fp_ic_file_type_ai
            fileName.endsWith(".psd") -> R.drawable.fp_ic_file_type_ps
            fileName.endsWith(".zip") -> R.drawable.fp_ic_file_type_zip
            fileName.endsWith(".sketch") -> R.drawable.fp_ic_file_type_sketch
            fileName.endsWith(".world") -> R.drawable.fp_ic_file_type_world
            fileName.endsWith(".xls") -> R.drawable.fp_ic_file_type_xlsx
            fileName.endsWith(".xlt") -> R.drawable.fp_ic_file_type_xlsx
            fileName.endsWith(".et") -> R.drawable.fp_ic_file_type_xlsx
            fileName.endsWith(".xlsx") -> R.drawable.fp_ic_file_type_xlsx
            fileName.endsWith(".xltx") -> R.drawable.fp_ic_file_type_xlsx
            fileName.endsWith(".csv") -> R.drawable.fp_ic_file_type_xlsx
            fileName.endsWith(".xlsm") -> R.drawable.fp_ic_file_type_xlsx
            fileName.endsWith(".xltm") -> R.drawable.fp_ic_file_type_xlsx
            fileName.endsWith(".doc") -> R.drawable.fp_ic_file_type_world
            fileName.endsWith(".dot") -> R.drawable.fp_ic_file_type_world
            fileName.endsWith(".wps") -> R.drawable.fp_ic_file_type_world
            fileName.endsWith(".wpt") -> R.drawable.fp_ic_file_type_world
            fileName.endsWith(".docx") -> R.drawable.fp_ic_file_type_world
            fileName.endsWith(".dotx") -> R.drawable.fp_ic_file_type_world
            fileName.endsWith(".docm") -> R.drawable.fp_ic_file_type_world
            fileName.endsWith(".dotm") -> R.drawable.fp_ic_file_type_world
            fileName.endsWith(".txt") -> R.drawable.fp_ic_file_type_txt
            fileName.endsWith(".ppt") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".pptx") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".pptm") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".pptsx") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".ppsx") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".ppsm") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".pps") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".potx") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".potm") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".dpt") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".dps") -> R.drawable.fp_ic_file_type_ppt
            fileName.endsWith(".pdf") -> R.drawable.fp_ic_file_type_pdf
            else -> R.drawable.fp_ic_file_type_unknown
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(infos: List<FilePickerFileInfo>, notify: Boolean = true) {
        datas.clear()
        datas.addAll(infos)
        if (notify) notifyDataSetChanged()
    }
}
