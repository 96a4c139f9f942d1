package pinyin

import com.brivitro.framework.zcontact.PinYin

/** Pinyin of Chinese text, character by character (other characters stay as they are), lower case. */
object PinyinUtils {

    private fun charPinyin(c: Char): String = PinYin.getPinYin(c.toString()).trim().lowercase()

    /** 全拼："张三" → "zhangsan" */
    @JvmStatic
    fun ccs2Pinyin(str: String): String = str.map { charPinyin(it) }.joinToString("")

    /** 首字母："张三" → "zs" */
    @JvmStatic
    fun getPinyinFirstLetters(str: String): String = str.mapNotNull { charPinyin(it).firstOrNull() }.joinToString("")
}
