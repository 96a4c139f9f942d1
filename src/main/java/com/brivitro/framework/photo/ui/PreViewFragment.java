/*
 * Shows media files full screen, paged with a ViewPager over either the whole list or only the
 * selected files. A horizontal strip shows the selected files, and a send button shows the
 * selected count. Its state comes from the shared viewModel: initParams reads the start position,
 * list choice and button text from the arguments, initView binds views and adapters, and
 * observeData keeps the select icon, strip and button in step with the selection and the artwork
 * flag. updateCurrentPage redraws everything that depends on the current position. Static
 * accessors let helper classes such as SelectedChangeObserver read and change this fragment's
 * views and position.
 */
package com.brivitro.framework.photo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.BaseFragment2;

import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.adapter.PhotoPreViewAdapter;
import com.brivitro.framework.photo.adapter.PreViewSelectedAdapter;
import com.brivitro.framework.photo.adapter.manager.CenterLayoutManager;
import com.brivitro.framework.photo.data.MediaFile;
import com.brivitro.framework.photo.type.MediaType;

import java.util.ArrayList;
import java.util.List;

import screen.LegoJSBundleManager;

import statusbar.StatusBarHelper;

/**
 * 全图预览
 */
public class PreViewFragment extends BaseFragment2 {

    public TextView positionText;
    public AppCompatButton sendButton;
    public RecyclerView selectedList;
    public AppCompatButton editButton;
    public LinearLayout artworkLayout;
    public ImageView artworkIcon;
    public ImageView selectIcon;
    public ViewPager viewPager;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;

    public PhotoPreViewAdapter previewAdapter;
    public PreViewSelectedAdapter selectedAdapter;

    public static final String KEY_PREVIEW_POSITION = "PREVIEW_POSITION";
    public static final String KEY_PREVIEW_ALL = "PREVIEW_ALL";
    public static final String KEY_SEND_BTN_TEXT = "SEND_BTN_TEXT";

    /**
     * Index into previewAdapter's list of the page being shown; it starts from the arguments and
     * is changed through setPosition.
     */
    public int position;

    // 查看全部按钮为true，查看已选时为false
    public boolean previewAll;
    /**
     * Custom label for the send button; when it is empty, the string resources photo_send and
     * photo_select_send are used instead.
     */
    public String sendText;

    /**
     * Lays out the selected strip horizontally; SelectedChangeObserver uses it to scroll the strip
     * to the current file.
     */
    public CenterLayoutManager layoutManager;

    @Override
    public void initParams() {
        super.initParams();
        // Without arguments the fields keep their defaults: position 0, previewAll false (only
        // selected files) and sendText null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt(KEY_PREVIEW_POSITION);
            previewAll = bundle.getBoolean(KEY_PREVIEW_ALL);
            sendText = bundle.getString(KEY_SEND_BTN_TEXT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zmas_sdk_photo_preview_layout;
    }

    @Override
    public void initView() {
        AppCompatImageButton closeButton = rootView.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new CloseClickListener(this));

        positionText = rootView.findViewById(R.id.tvPosition);
        sendButton = rootView.findViewById(R.id.btSend);

        if (!TextUtils.isEmpty(sendText)) {
            sendButton.setText(sendText);
        }
        sendButton.setOnClickListener(new SendClickListener(this));

        selectedList = rootView.findViewById(R.id.rvSelected);

        // 编辑按钮，只针对图片生效
        editButton = rootView.findViewById(R.id.btEdit);
        editButton.setOnClickListener(new EditClickListener(this));
        artworkLayout = rootView.findViewById(R.id.llArtwork);
        artworkLayout.setOnClickListener(new ArtworkClickListener(this));
        artworkIcon = rootView.findViewById(R.id.ivArtwork);
        // The artwork icon starts from the current artworkChecked value; later changes reach it
        // through ArtworkStateObserver.
        artworkIcon.setBackgroundResource(viewModel.artworkChecked.getValue() ? R.mipmap.icon_zmas_sdk_photo_artwork_check : R.mipmap.icon_zmas_sdk_photo_artwork_no_check);

        LinearLayout selectLayout = rootView.findViewById(R.id.llSelect);
        selectLayout.setOnClickListener(new SelectClickListener(this));

        // 选中与不选中的图标
        selectIcon = rootView.findViewById(R.id.ivSelect);

        viewPager = rootView.findViewById(R.id.viewPager);

        topLayout = rootView.findViewById(R.id.llTop);
        bottomLayout = rootView.findViewById(R.id.llBottom);

        // 初始化预览的adapter
        previewAdapter = new PhotoPreViewAdapter(activity);
        // The pager shows either every file or only the selected ones, depending on which button
        // opened the preview.
        List<MediaFile> tempList = previewAll ? viewModel.allMediaFiles.getValue() : viewModel.selectedMediaFiles.getValue();
        previewAdapter.setMediaFiles(tempList);

        previewAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
        previewAdapter.setPreviewCallback(new PreviewCallback(this));

        viewPager.setAdapter(previewAdapter);
        // Jumps to the start page without animation, before the page-change listener is added, so
        // this first move does not reach that listener.
        viewPager.setCurrentItem(position, false);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // 初始化"已选"的adapter
        selectedAdapter = new PreViewSelectedAdapter(activity);
        // The strip gets its own copy of the selection, so changes to that list do not touch the
        // viewModel's list; a null selection gives an empty strip.
        List<MediaFile> selectedFiles = new ArrayList<>();
        if (viewModel.selectedMediaFiles.getValue() != null) {
            selectedFiles.addAll(viewModel.selectedMediaFiles.getValue());
        }
        selectedAdapter.setSelectedFiles(selectedFiles);
        selectedAdapter.setOnItemClickListener(new SelectedItemClickListener(this));

        // 初始化"已选"列表
        layoutManager = new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        selectedList.setLayoutManager(layoutManager);
        selectedList.setAdapter(selectedAdapter);

        List<MediaFile> selectedMedias = viewModel.selectedMediaFiles.getValue();
        // With files selected, the label shows the count against the configured maximum: 2
        // selected out of 9 gives the photo_select_send text, or "Done(2/9)" when sendText is
        // "Done". SelectedChangeObserver applies the same rule again on every selection change.
        if (selectedMedias != null && !selectedMedias.isEmpty()) {
            String text;

            if (TextUtils.isEmpty(sendText)) {
                text = getString(R.string.photo_select_send, selectedMedias.size(), PhotoPicker.getInstance().getConfig().getMaxCount());
            } else {
                text = sendText + "(" + selectedMedias.size() + "/" + PhotoPicker.getInstance().getConfig().getMaxCount() + ")";
            }
            sendButton.setText(text);
        } else {
            sendButton.setText(TextUtils.isEmpty(sendText) ? getString(R.string.photo_send) : sendText);
        }

        // Draws the start page's counter, icons and strip highlight, which setCurrentItem above
        // does not do.
        updateCurrentPage();
    }

    @Override
    public void observeData() {
        super.observeData();
        // Both observers are bound to this fragment's lifecycle, so they stop receiving updates
        // once it is destroyed.
        viewModel.artworkChecked.observe(this, new ArtworkStateObserver(this));
        viewModel.selectedMediaFiles.observe(this, new SelectedChangeObserver(this));
    }


    @SuppressLint("SetTextI18n")
    public final void updateCurrentPage() {
        // position must be a valid index into the adapter's list; at position 0 of 5 files the
        // counter reads "1/5".
        positionText.setText((position + 1) + "/" + previewAdapter.getCount());

        MediaFile mediaFile = previewAdapter.getMediaFiles().get(position);

        boolean isPhoto = mediaFile.type == MediaType.PHOTO;
        // INVISIBLE rather than GONE keeps the bar layout unchanged when paging between photos and
        // videos.
        editButton.setVisibility(isPhoto ? View.VISIBLE : View.INVISIBLE);
        // The artwork option is shown only when the config enables it and the current file is a
        // photo.
        if (PhotoPicker.getInstance().getConfig().isShowArtwork()) {
            if (isPhoto) {
                artworkLayout.setVisibility(View.VISIBLE);
            } else {
                artworkLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            artworkLayout.setVisibility(View.INVISIBLE);
        }

        if (viewModel.selectedMediaFiles.getValue() != null) {
            // The select icon reuses the artwork check images and shows the checked image when the
            // current file is in the selection.
            if (viewModel.selectedMediaFiles.getValue().contains(mediaFile)) {
                selectIcon.setBackgroundResource(R.mipmap.icon_zmas_sdk_photo_artwork_check);
            } else {
                selectIcon.setBackgroundResource(R.mipmap.icon_zmas_sdk_photo_artwork_no_check);
            }
        } else {
            selectIcon.setBackgroundResource(R.mipmap.icon_zmas_sdk_photo_artwork_no_check);
        }

        // Marks the current file in the strip and redraws it, so the highlight follows the page.
        selectedAdapter.setCurrentFile(mediaFile);
        selectedAdapter.notifyDataSetChanged();

        // Scrolling the strip to the current file is posted to run 100 ms later instead of now,
        // after the adapter change above.
        selectedList.postDelayed(new PreviewScrollRunnable(this, mediaFile), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑图片返回后更新当前图片的路径
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The path is changed on the MediaFile object itself, so any list holding the same
            // object sees it. Both adapters are then redrawn, and editedMediaFile is posted for
            // other observers of the viewModel.
            MediaFile mediaFile = previewAdapter.getMediaFiles().get(position);
            mediaFile.path = data.getStringExtra("IMAGE_SAVE_PATH");
            previewAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
            viewModel.editedMediaFile.postValue(mediaFile);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.setTranslucent(activity);
        // 全屏显示
        StatusBarHelper.setFullScreen(activity);
        View statusbar = rootView.findViewById(R.id.llTop);
        // The top bar is padded by the status bar height, so its controls are not drawn under the
        // translucent status bar.
        statusbar.setPadding(0, LegoJSBundleManager.getStatusBarHeight(activity), 0, 0);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消全屏显示
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window belongs to the hosting activity, so the changes made in onResume would
        // otherwise outlast this fragment's view.
        StatusBarHelper.resetStatusBar(activity);
        // 恢复颜色
        LegoJSBundleManager.setStatusBarColor(activity, R.color.white);
    }

    /**
     * Static accessors give classes such as SelectedChangeObserver, which hold this fragment,
     * access to its views, adapters, text and position.
     */
    public static String getSendText(PreViewFragment fragment) {
        return fragment.sendText;
    }

    public static AppCompatButton getSendButton(PreViewFragment fragment) {
        return fragment.sendButton;
    }

    public static LinearLayout getTopLayout(PreViewFragment fragment) {
        return fragment.topLayout;
    }

    public static LinearLayout getBottomLayout(PreViewFragment fragment) {
        return fragment.bottomLayout;
    }

    public static void refreshCurrentPage(PreViewFragment fragment) {
        fragment.updateCurrentPage();
    }

    public static PreViewSelectedAdapter getSelectedAdapter(PreViewFragment fragment) {
        return fragment.selectedAdapter;
    }

    public static ViewPager getViewPager(PreViewFragment fragment) {
        return fragment.viewPager;
    }

    public static ImageView getArtworkIcon(PreViewFragment fragment) {
        return fragment.artworkIcon;
    }

    public static ImageView getSelectIcon(PreViewFragment fragment) {
        return fragment.selectIcon;
    }

    public static RecyclerView getSelectedList(PreViewFragment fragment) {
        return fragment.selectedList;
    }

    public static int getPosition(PreViewFragment fragment) {
        return fragment.position;
    }

    /**
     * Returns the position it stored, so a caller can assign the value and use it in one
     * expression.
     */
    public static int setPosition(PreViewFragment fragment, int position) {
        fragment.position = position;
        return position;
    }

    public static PhotoPreViewAdapter getPreviewAdapter(PreViewFragment fragment) {
        return fragment.previewAdapter;
    }

    public static CenterLayoutManager getLayoutManager(PreViewFragment fragment) {
        return fragment.layoutManager;
    }

    /**
     * Builds a preview that starts at the given index; isAll chooses between all files and only
     * the selected ones, and the send button keeps its default text.
     */
    public static PreViewFragment newInstance(int position, boolean isAll) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PREVIEW_POSITION, position);
        bundle.putBoolean(KEY_PREVIEW_ALL, isAll);
        PreViewFragment previewFragment = new PreViewFragment();
        previewFragment.setArguments(bundle);
        return previewFragment;
    }

    /**
     * Same as newInstance, but also stores a custom send-button label, which is used both alone
     * and as the prefix of the count text.
     */
    public static PreViewFragment newInstanceWithSendText(int position, boolean isAll, String sendText) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PREVIEW_POSITION, position);
        bundle.putBoolean(KEY_PREVIEW_ALL, isAll);
        bundle.putString(KEY_SEND_BTN_TEXT, sendText);
        PreViewFragment previewFragment = new PreViewFragment();
        previewFragment.setArguments(bundle);
        return previewFragment;
    }
}
