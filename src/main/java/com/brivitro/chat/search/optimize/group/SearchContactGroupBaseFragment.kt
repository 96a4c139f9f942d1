package com.brivitro.chat.search.optimize.group

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.ui.widget.empty.EmptyView
import com.brivitro.chat.R
import com.brivitro.chat.search.info.ZBoxSearchResultInfo
import com.brivitro.chat.search.optimize.history.SearchContactHistoryVM
import com.brivitro.chat.search.task.ZBoxSearchAllTask
import com.brivitro.chat.search.task.ZBoxUserSearchTask
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * One result group (tab) of the contact search: a list of results bound by the subclass, with an empty view.
 * The host hands a keyword in through search(); the subclass asks its task in onSearch() and shows what comes back.
 * Scrolling to the end asks onSearch() again for more, with isLoadMore set.
 */
abstract class SearchContactGroupBaseFragment : Fragment() {

    protected var mActivity: Activity? = null
    protected var mContext: Context? = null
    private var keyword: String? = null
    private var searchAllTask: ZBoxSearchAllTask? = null
    private lateinit var resultAdapter: ResultAdapter

    /** The group's tag (SearchContactGroupTag.tag()). */
    abstract fun getGroupTag(): String

    abstract fun getItemLayoutId(): Int

    abstract fun convertItem(holder: BaseBindHolder, bean: ChatSearchGroupItemBean)

    /** Forgets the results and pages of the last keyword. */
    open fun reset() {
    }

    /** Searches s (isRefresh: a new keyword; isLoadMore: the next page of the same one). */
    open fun onSearch(s: String?, isRefresh: Boolean, isLoadMore: Boolean, task: ZBoxSearchAllTask) {
        keyword = s
        searchAllTask = task
    }

    open fun onAdapterItemClickListener(bean: ChatSearchGroupItemBean) {
    }

    open fun onAdapterItemChildClickListener(view: View, bean: ChatSearchGroupItemBean) {
    }

    open fun initViewObservable() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_contact_group_base_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultAdapter = ResultAdapter(this)
        resultAdapter.setOnItemClickListener { _, _, position -> onAdapterItemClickListener(resultAdapter.data[position]) }
        resultAdapter.setOnItemChildClickListener { _, v, position -> onAdapterItemChildClickListener(v, resultAdapter.data[position]) }
        resultAdapter.loadMoreModule.setOnLoadMoreListener {
            searchAllTask?.let { onSearch(keyword, false, true, it) }
        }
        view.findViewById<RecyclerView>(R.id.rvResult)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resultAdapter
        }
        initViewObservable()
        // a keyword handed in before the view existed
        searchAllTask?.let { search(keyword, it) }
    }

    /** The host's entry: a new keyword for this group. */
    fun search(keyword: String?, task: ZBoxSearchAllTask) {
        this.keyword = keyword
        searchAllTask = task
        if (view == null) return
        reset()
        onSearch(keyword, true, false, task)
    }

    fun getResultAdapter(): ResultAdapter = resultAdapter

    fun getKeyword(): String? = keyword

    fun getViewModel(): SearchContactGroupVM = ViewModelProvider(this).get(SearchContactGroupVM::class.java)

    fun getHighlightText(context: Context?, text: String?, highlight: List<String>?): CharSequence =
        highlightWithPrefix(context, text, highlight, "")

    fun showToast(resId: Int) {
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
    }

    /** A result the user opened goes first in the search history. */
    fun recordClick(bean: ChatSearchGroupItemBean) {
        mActivity?.let { ViewModelProvider(it as androidx.fragment.app.FragmentActivity).get(SearchContactHistoryVM::class.java).addHistory(bean) }
    }

    /** Shows the results of a search task's answer (the empty view when there are none). */
    fun showSearchResult(list: List<ChatSearchGroupItemBean>?) {
        val emptyView = view?.findViewById<EmptyView>(R.id.emptyView) ?: return
        resultAdapter.setNewData(list?.toMutableList() ?: ArrayList())
        if (list.isNullOrEmpty()) emptyView.showEmpty() else emptyView.showContent()
    }

    /**
     * The result rows. A change that adds fewer rows than a page (20) is read as the last page, and loading more
     * ends; loadMoreEnd() ends it too.
     */
    class ResultAdapter(private val fragment: SearchContactGroupBaseFragment) :
        BaseBindAdapter<ChatSearchGroupItemBean>(fragment.getItemLayoutId(), ArrayList()), LoadMoreModule {

        override fun convert(holder: BaseBindHolder, item: ChatSearchGroupItemBean) {
            fragment.convertItem(holder, item)
        }

        override fun setNewInstance(list: MutableList<ChatSearchGroupItemBean>?) {
            val before = data.size
            super.setNewInstance(list)
            if ((list?.size ?: 0) - before < ZBoxUserSearchTask.PAGE_SIZE) loadMoreModule.loadMoreEnd(true) else loadMoreModule.loadMoreComplete()
        }

        /** New rows from a read-only list. */
        @JvmName("setNewList")
        fun setNewData(list: List<ChatSearchGroupItemBean>?) {
            setNewData(list?.toMutableList())
        }

        fun loadMoreEnd(gone: Boolean) {
            loadMoreModule.loadMoreEnd(gone)
        }
    }

    /** A search task's answer for this fragment: its results are shown while the fragment has its view. */
    class SearchResultCallback(fragment: SearchContactGroupBaseFragment) : com.brivitro.chat.search.SearchResultCallback {
        private val ref = java.lang.ref.WeakReference(fragment)

        override fun onResult(result: ZBoxSearchResultInfo) {
            ref.get()?.showSearchResult(result.list)
        }
    }

    companion object {
        /** text with each highlight word coloured. */
        fun highlightKeywords(context: Context?, text: String?, highlight: List<String>?): CharSequence =
            highlightWithPrefix(context, text, highlight, "")

        private val HIGHLIGHT_COLOR = Color.parseColor("#3693FF")

        /** prefix + text, with each highlight word coloured where it stands in text. */
        fun highlightWithPrefix(context: Context?, text: String?, highlight: List<String>?, prefix: String): CharSequence {
            val value = prefix + (text ?: "")
            val spannable = SpannableString(value)
            highlight?.filter { it.isNotEmpty() }?.forEach { word ->
                var start = value.indexOf(word, prefix.length)
                while (start >= 0) {
                    spannable.setSpan(ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + word.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    start = value.indexOf(word, start + word.length)
                }
            }
            return spannable
        }
    }
}
