/*
 * Builds a chat panel that shows a horizontal strip of picture paths above either a paged grid of
 * function items or a send/edit action bar. Callers first fill the item list with
 * replaceFunctionItems, addFunctionItem or clearFunctionItems, then call setData, which asks
 * PictureUtil for up to mMaxPictureCount pictures and regroups the items into ViewPager pages. The
 * picture path list, the page groups and the selected paths are held here and handed out as live
 * mutable lists through the internal accessors at the end. Whenever the selection changes,
 * updateActionState swaps the grid for the action bar or back, and the send and edit listeners
 * receive a snapshot of the selection.
 */
package com.brivitro.framework.zim.ui.chat.panel.function

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.vinpin.adapter.CommonAdapter
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.chat.panel.util.CenterLayoutManager
import com.brivitro.framework.zim.ui.chat.panel.util.PictureUtil

import model.ChatFunctionItem

import util.DensityUtil

class ChatFunctionLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  //max quantity of pictures to load
  var mMaxPictureCount = 20
    set(value) {
      // Negative values are clamped, so setting -5 stores 0, and 0 is what setData then passes to
      // PictureUtil.
      field = if (value < 0) 0 else value
    }
  //function item column quantity
  var mMaxColumnCount = 4
  //function item row quantity
  var mMaxRowCount = 2
  //max quantity of selectable pictures
  var mMaxSelectedCount = 3

  private lateinit var rvPicture: RecyclerView
  private lateinit var llFunctionContainer: LinearLayout
  private lateinit var vpFunction: ViewPager
  private lateinit var llTabContainer: LinearLayout
  private lateinit var txtFunctionCancel: TextView
  private lateinit var llActionContainer: LinearLayout
  private lateinit var txtActionSend: TextView
  private lateinit var txtActionEdit: TextView

  /**
   * listeners
   */
  var mOnCancelClickListener: ((View) -> Unit)? = null
  /**
   * The send and edit callbacks get the clicked view plus a copy of the selected picture paths
   * taken at click time.
   */
  var mOnSendClickListener: ((View, List<String>) -> Unit)? = null
  var mOnEditClickListener: ((View, List<String>) -> Unit)? = null
  var mOnSelectLimitListener: ((Int) -> Unit)? = null
  var mOnFunctionItemClickListener: ((ChatFunctionItem) -> Unit)? = null


  /**
   * adapter
   */
  private var pictureAdapter: CommonAdapter<String>? = null
  private var pagerAdapter: PagerAdapter? = null

  /**
   * data
   */
  private val mPicturePathList = mutableListOf<String>()
  /**
   * Holds the item pages built by setData, each tagged with its pageIndex. It is rebuilt from
   * functionItems on every setData call.
   */
  private val mMenuList = mutableListOf<AssetBundleProvider>()
  private val functionItems = mutableListOf<ChatFunctionItem>()

  /**
   * This is the same list instance that getSelectedPaths returns. Other code can change it, and
   * both updateActionState and the send/edit clicks read it.
   */
  private val mSelectedPictureList = mutableListOf<String>()

  init {
    View.inflate(context, R.layout.zim_ui_layout_chat_function, this)
    orientation = VERTICAL
    bindViews()
    initListener()
  }

  /**
   * bind views
   */
  private fun bindViews() {
    rvPicture = findViewById(R.id.rv_picture)
    llFunctionContainer = findViewById(R.id.ll_function_container)
    vpFunction = findViewById(R.id.vp_function)
    llTabContainer = findViewById(R.id.ll_tab_container)
    txtFunctionCancel = findViewById(R.id.txt_function_cancel)
    llActionContainer = findViewById(R.id.ll_action_container)
    txtActionSend = findViewById(R.id.txt_action_send)
    txtActionEdit = findViewById(R.id.txt_action_edit)
  }

  private fun initListener() {
    txtFunctionCancel.setOnClickListener { mOnCancelClickListener?.invoke(it) }
    // toList() copies the selection, so later changes to mSelectedPictureList do not alter the
    // list a listener already received.
    txtActionSend.setOnClickListener { mOnSendClickListener?.invoke(it, mSelectedPictureList.toList()) }
    txtActionEdit.setOnClickListener { mOnEditClickListener?.invoke(it, mSelectedPictureList.toList()) }

    // The listener holds this layout, which lets a page swipe call back into updateTabIndicator.
    vpFunction.addOnPageChangeListener(PageChangeListener(this))
  }

  fun setData() {
    // Pictures are requested first, and the result comes back through a PictureCallback that holds
    // this layout. The page grouping below does not depend on that result.
    PictureUtil.loadPictures(context, mMaxPictureCount, PictureCallback(this))

    mMenuList.clear()
    var pageNum = 0
    functionItems.forEachIndexed { index, menu ->
      if (index >= mMaxColumnCount * (pageNum + 1) * mMaxRowCount) {
        val pageMenuBean = AssetBundleProvider(++pageNum)
        pageMenuBean.items.add(menu)
        mMenuList.add(pageMenuBean)
      } else {
        // Items below the limit are appended to the last page if it carries the current pageNum.
        // Otherwise a new page is created, which happens only for the very first item.
        if (mMenuList.lastIndex >= 0 && mMenuList[mMenuList.lastIndex].pageIndex == pageNum) {
          mMenuList[mMenuList.lastIndex].items.add(menu)
        } else {
          val pageMenuBean = AssetBundleProvider(pageNum)
          pageMenuBean.items.add(menu)
          mMenuList.add(pageMenuBean)
        }
      }
    }
    // If there are no items, mMenuList stays empty and the dot indicator gets a page count of 0,
    // so it is hidden.
    setViewPagerData()
  }

  private fun setViewPagerData() {
    if (pagerAdapter == null) {
      pagerAdapter = FunctionPagerAdapter(this)
      vpFunction.adapter = pagerAdapter
      vpFunction.offscreenPageLimit = 1
    } else {
      pagerAdapter!!.notifyDataSetChanged()
    }

    // After every setData the pager jumps back to the first page without animation, and the dots
    // are redrawn to match.
    vpFunction.setCurrentItem(0, false)
    updateTabIndicator(0, mMenuList.size)
  }

  internal fun updateTabIndicator(position: Int, pageCount: Int) {
    llTabContainer.visibility = if (pageCount > 1) View.VISIBLE else View.GONE
    if (pageCount > 1) {
      // Surplus dots are not trimmed one by one. For example, 3 dots with 2 pages clears them all,
      // and the loop below then adds 2 fresh dots.
      if (llTabContainer.childCount > pageCount) {
        llTabContainer.removeAllViews()
      }

      val currentChildCount = llTabContainer.childCount
      if (currentChildCount < pageCount) {
        for (i in 0 until (pageCount - currentChildCount)) {
          val imageView = ImageView(context)
          imageView.layoutParams =
            LinearLayout.LayoutParams(DensityUtil.dp2px(6f), DensityUtil.dp2px(6f)).apply {
              leftMargin = DensityUtil.dp2px(5f)
              rightMargin = DensityUtil.dp2px(5f)
            }
          imageView.setBackgroundResource(R.drawable.zim_ui_selector_chat_panel_function_viewpager_indicator)
          llTabContainer.addView(imageView)
        }
      }

      // Only the dot at position is marked selected, and that selected state is what the dot's
      // background selector reacts to.
      for (i in 0 until pageCount) {
        llTabContainer.getChildAt(i).isSelected = i == position
      }
    } else {
      llTabContainer.removeAllViews()
    }
  }

  internal fun updateActionState(index: Int) {
    if (mSelectedPictureList.isNotEmpty()) {
      if (llActionContainer.visibility != View.VISIBLE) {
        // This runs while the function container is still visible, so both heights are real
        // measurements. The strip grows from 110dp by the height the grid gives up minus the
        // height the action bar takes.
        rvPicture.layoutParams.height =
          DensityUtil.dp2px(110f) + (llFunctionContainer.height - llActionContainer.height)
        setRecyclerViewData()
        llFunctionContainer.visibility = View.GONE
        llActionContainer.visibility = View.VISIBLE
        // The delayed, animated scroll is used only on the first selection, when the layout is
        // still switching containers.
        scrollPictureToPosition(index, true)
      } else {
        scrollPictureToPosition(index)
      }

      // The count in parentheses follows the label, so two selected pictures read as the send
      // string plus "(2)".
      txtActionSend.text =
        context.getString(R.string.zim_ui_chat_function_send) + "(${mSelectedPictureList.size})"
    } else {
      if (llFunctionContainer.visibility != View.VISIBLE) {
        // When nothing is left selected, the strip goes back to its base height of 110dp and the
        // grid returns in place of the action bar.
        rvPicture.layoutParams.height = DensityUtil.dp2px(110f)
        llFunctionContainer.visibility = View.VISIBLE
        llActionContainer.visibility = View.GONE
      }
    }
  }

  /**
   * Changes to the item list appear only after the next setData call, because that is where the
   * pages are rebuilt.
   */
  fun replaceFunctionItems(items: List<ChatFunctionItem>) {
    functionItems.clear()
    functionItems.addAll(items)
  }

  fun addFunctionItem(chatFunctionItem: ChatFunctionItem) {
    functionItems.add(chatFunctionItem)
  }

  fun clearFunctionItems() {
    functionItems.clear()
  }

  internal fun createRecyclerView(
    context: Context,
    items: List<ChatFunctionItem>
  ): RecyclerView {
    val recyclerView = RecyclerView(context)
    recyclerView.layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )

    val padding = DensityUtil.dp2px(8.0f)
    recyclerView.setPadding(padding, padding, padding, padding)
    recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    recyclerView.itemAnimator = DefaultItemAnimator()
    // Each page is a grid with mMaxColumnCount columns, so mMaxColumnCount must be positive before
    // pages are built.
    recyclerView.layoutManager = GridLayoutManager(context, mMaxColumnCount)
    val multiItemTypeAdapter = FunctionItemAdapter(
      context,
      items,
      R.layout.zim_ui_item_chat_function_more
    )
    // The click listener gets this page's own items list, so a click position refers to an index
    // within that page.
    multiItemTypeAdapter.setOnItemClickListener(ItemClickListener(items, this))
    recyclerView.adapter = multiItemTypeAdapter

    return recyclerView
  }

  private fun scrollPictureToPosition(position: Int, anim: Boolean = false) {
    if (anim) {
      // This waits 200ms so the scroll runs after the container swap and height change have been
      // laid out.
      rvPicture.postDelayed({
        rvPicture.smoothScrollToPosition(position)
      }, 200)
    } else {
      rvPicture.smoothScrollToPosition(position)
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  private fun setRecyclerViewData() {
    // The strip is hidden while no picture paths are loaded.
    rvPicture.visibility = if (mPicturePathList.isEmpty()) View.GONE else View.VISIBLE
    if (pictureAdapter == null) {
      // The adapter is created once and bound to the mPicturePathList instance itself. Later
      // changes to that list only need notifyDataSetChanged to appear.
      pictureAdapter = PictureRecyclerAdapter(
        this,
        context,
        R.layout.zim_ui_item_chat_function_picture,
        mPicturePathList
      )
      pictureAdapter!!.setOnItemClickListener(PictureItemClickListener(this))

      rvPicture.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
      val animator = DefaultItemAnimator()
      // Change animations are turned off, so rebinding an item, for instance when its selection
      // changes, redraws it in place without a crossfade.
      animator.supportsChangeAnimations = false
      rvPicture.itemAnimator = animator
      rvPicture.adapter = pictureAdapter
    } else {
      pictureAdapter!!.notifyDataSetChanged()
    }
  }

  //region internal api
  internal fun refreshPictures() {
    setRecyclerViewData()
  }

  /**
   * These accessors return the layout's own adapter and mutable lists rather than copies, so
   * callers share state with this view.
   */
  internal fun getPictureAdapter() = pictureAdapter

  internal fun getPageGroups() = mMenuList

  internal fun getPicturePaths() = mPicturePathList

  internal fun getSelectedPaths() = mSelectedPictureList
  //endregion

}
