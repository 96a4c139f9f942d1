/*
 * Shows a list of video call history entries of one kind, meeting or recent call, picked by an int
 * argument that newInstance stores before the fragment is attached. initView reads that type,
 * builds the adapter with an empty view and click listeners, and wires pull-to-load to the same
 * view model load that initData starts. Results come back through the view model's histories
 * LiveData into showHistory, and error text comes back through its message LiveData into the pull
 * layout. A matching string event on RxBus triggers a delayed reload. Row and icon taps look up
 * the entry by position in the view model's current list and open a details screen.
 */
package com.brivitro.chat.media.history;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.brivitro.base.ui.BaseActivity;
import com.brivitro.base.ui.BaseFragment;
import com.brivitro.base.ui.widget.recycler.SimplePaddingDecoration;
import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.chat.R;
import com.brivitro.chat.databinding.ChatPhonehistoryBinding;
import com.brivitro.router.ZRouter;
import com.brivitro.zbox.sso.bean.VideoHistoryBean;
import com.brivitro.zbox.sso.sdk.SSOSdk;

import java.util.ArrayList;
import java.util.List;

import bus.RxBus;

public class PhoneHistoryFragment extends BaseFragment<ChatPhonehistoryBinding, PhoneHistoryVM> {

  /**
   * Key for the history type in this fragment's arguments, also copied into every details bundle
   * so the details screen gets the same type.
   */
  public static final String HISTORY_TYPE_KEY = "KEY_HISTORY_TYPE";

  /**
   * Allowed values of historyType, read only by the label switch in initView; each load still
   * passes historyType to the view model.
   */
  public static final int TYPE_MEETING = 0;
  public static final int TYPE_RECENT_CALL = 1;

  /**
   * Created in initView and set to null in onDestroyView, so it is only usable while the view
   * exists.
   */
  public VideoPhoneHistoryAdapter historyAdapter;

  /**
   * Read once from the arguments in initView, then passed to every loadHistory call and every
   * details bundle.
   */
  public int historyType;

  @Override
  public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return R.layout.chat_phonehistory;
  }

  @Override
  public int initVariableId() {
    return 0;
  }

  @Override
  public void initView() {
    super.initView();
    // getArguments() must not be null here, so the fragment has to be created with arguments, as
    // newInstance does; a Bundle without the key yields 0, which is TYPE_MEETING.
    historyType = getArguments().getInt(HISTORY_TYPE_KEY);
    // Any other type value leaves the label with whatever text the layout gives it.
    switch (historyType) {
      case TYPE_MEETING:
        binding.recentCountText.setText(R.string.chat_phonehistory_recent_count_meeting);
        break;
      case TYPE_RECENT_CALL:
        binding.recentCountText.setText(R.string.chat_phonehistory_recent_count_record);
        break;
    }
    historyAdapter = new VideoPhoneHistoryAdapter(new ArrayList<>());
    View emptyView = getLayoutInflater().inflate(R.layout.view_empty, null);
    TextView txtEmptyHint = emptyView.findViewById(R.id.txt_empty_hint);
    txtEmptyHint.setText(R.string.vidoe_empty_hint);
    historyAdapter.setEmptyView(emptyView);
    historyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PhoneHistoryFragment.this.onItemChildClick(adapter, view, position);
      }
    });
    historyAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PhoneHistoryFragment.this.onRecordClick(adapter, view, position);
      }
    });
    historyAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
    // The load-more listener ends loading at once, so reaching the list end never asks for another
    // page; each loadHistory result replaces the whole list.
    historyAdapter.getLoadMoreModule().setOnLoadMoreListener(historyAdapter.getLoadMoreModule()::loadMoreEnd);
    // Pull-to-load re-runs the same full loadHistory call as initData, so a pull refreshes the
    // list.
    binding.pullLayout.setOnLoadListener(this::requestHistory);
    binding.pullLayout.setAdapter(historyAdapter);
    binding.pullLayout.addItemDecoration(new SimplePaddingDecoration(getActivity()).setPadding(70));
  }

  @Override
  public void initData() {
    super.initData();
    viewModel.loadHistory(historyType);
  }

  @Override
  public void initViewObservable() {
    super.initViewObservable();
    viewModel.histories.observe(this, new Observer<List<VideoHistoryBean>>() {
      @Override
      public void onChanged(@Nullable List<VideoHistoryBean> videoHistoryBeans) {
        showHistory(videoHistoryBeans);
      }

    });
    viewModel.message.observe(this, new Observer<String>() {
      @Override
      public void onChanged(@Nullable String message) {
        showMessage(message);
      }
    });
    // Receives every String posted on the bus while this fragment is subscribed; onHistoryChanged
    // keeps only the history-changed key.
    RxBus.get().toObservable(this, String.class).subscribe(this::onHistoryChanged);
  }

  /*======================================================================
   *
   *                              事件
   *
   *=======================================================================*/

  private void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
    // The position indexes the view model's current list, which matches the rows because
    // showHistory puts each emitted list into the adapter; the list must be non-null here.
    VideoHistoryBean historyBean = viewModel.histories.getValue().get(position);

    if (view.getId() == R.id.iv_details) {
      EventTracker.trackEvent(UmengEvent.CLICK_MEETINGLIST_CALLDETAILS);
      Bundle bundle = new Bundle();
      bundle.putLong("id", historyBean.getId());
      bundle.putString("name",historyBean.getName());
      // Caller type 2 sends the signed-in user's id from SSOSdk plus a copy of all the entry's
      // user ids; otherwise the single user's id is sent, and an entry with neither opens nothing.
      if (historyBean.getCallerType() == 2){
        bundle.putString("userId",SSOSdk.getInstance().getUserId());
        ArrayList<String> userIds = new ArrayList<>();
        userIds.addAll(historyBean.getAllUserIds());
        bundle.putStringArrayList("userIds",userIds);
        bundle.putInt(HISTORY_TYPE_KEY,historyType);
        BaseActivity.startWithRouter("/chat/VideoPhoneDetailsActivity",bundle);
      }else if (historyBean.getSingleUser()!=null){
        bundle.putString("userId",historyBean.getSingleUser().getId());
        bundle.putInt(HISTORY_TYPE_KEY,historyType);
        BaseActivity.startWithRouter("/chat/VideoPhoneDetailsActivity",bundle);
      }
    } else if (view.getId() == R.id.iv_head) {
      VideoHistoryBean.VideoUser singleUser = historyBean.getSingleUser();
      // The avatar only opens a web profile, built by appending the user's id to the URL, when
      // there is a single user and the caller type is 0 or 1; other entries ignore the tap.
      if (singleUser != null && (historyBean.getCallerType() == 0 || historyBean.getCallerType() == 1)) {
        String url = "https://h5.portal.example/user/index.htm?userId=";
        ZRouter.open(url + singleUser.getId());
      }
    }
  }

  /**
   * A whole-row tap builds the same bundle and logs the same tracking event as the details icon in
   * onItemChildClick, so the two branches must stay in step.
   */
  private void onRecordClick(BaseQuickAdapter adapter, View view, int position) {
    VideoHistoryBean historyBean = viewModel.histories.getValue().get(position);
    EventTracker.trackEvent(UmengEvent.CLICK_MEETINGLIST_CALLDETAILS);
    Bundle bundle = new Bundle();
    bundle.putLong("id", historyBean.getId());
    bundle.putString("name",historyBean.getName());
    if (historyBean.getCallerType() == 2){
      bundle.putString("userId",SSOSdk.getInstance().getUserId());
      ArrayList<String> userIds = new ArrayList<>();
      userIds.addAll(historyBean.getAllUserIds());
      bundle.putStringArrayList("userIds",userIds);
      bundle.putInt(HISTORY_TYPE_KEY,historyType);
      BaseActivity.startWithRouter("/chat/VideoPhoneDetailsActivity",bundle);
    }else if (historyBean.getSingleUser()!=null){
      bundle.putInt(HISTORY_TYPE_KEY,historyType);
      bundle.putString("userId",historyBean.getSingleUser().getId());
      BaseActivity.startWithRouter("/chat/VideoPhoneDetailsActivity",bundle);
    }
  }

  /*======================================================================
   *
   *                              私有方法
   *
   *=======================================================================*/

  private void requestHistory() {
    viewModel.loadHistory(historyType);
  }

  private void showHistory(List<VideoHistoryBean> histories) {
    // Ends the pull layout's loading state before new rows are shown, for both the first load and
    // later pulls.
    binding.pullLayout.stopLoading();
    historyAdapter.replaceData(histories);
  }

  private void showMessage(String message) {
    binding.pullLayout.showMessage(message);
  }

  /**
   * Declared to throw Exception so it fits the consumer that RxBus subscribe expects.
   */
  private void onHistoryChanged(String event) throws Exception {
    if (TextUtils.equals(event,"KEY_VIDEOPHONE_HISTORY_CHANGED")){
      // The no-argument Handler posts to the current thread's looper, so the reload runs 300 ms
      // later on that thread.
      new Handler().postDelayed(this::reloadHistory,300L);
    }
  }

  private void reloadHistory() {
    viewModel.loadHistory(historyType);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    historyAdapter = null;
  }

  /*======================================================================
   *
   *                              公开方法
   *
   *=======================================================================*/
  public static PhoneHistoryFragment newInstance(int type) {
    PhoneHistoryFragment fragment = new PhoneHistoryFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(HISTORY_TYPE_KEY, type);
    fragment.setArguments(bundle);
    return fragment;
  }
}
