/*
 * Shows saved downloaded images in a three-column grid and switches between a viewing mode and an
 * edit mode for selecting and deleting them. The list is read from the download directory and
 * sorted newest first. The list, the adapter's checked map, editing, selectedCount and allSelected
 * are package fields that the click and animation listeners change directly before calling the
 * update methods here. Views are found in onCreateView, so reload and the update methods need it
 * to have run. toggleEditMode flips the mode at once but starts two 300 ms slides, and the
 * animating flag blocks further toggles until the status layout's slide ends.
 */
package com.leo.browser.download;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.coolbrowser.R;
import com.leo.imageloader.listener.GridListener;
import com.leo.imageloader.listener.SelectionListener;
import com.leo.browser.framework.ui.MeasureGridView;
import com.leo.browser.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ImageDownloadFragment extends Fragment {
    private View rootView;

    // gridView 适配器
    ImageAdapter adapter;

    // item 数据源
    List images = null;

    // gridView
    private MeasureGridView gridView;

    // 底部图片数量 显示 lauout
    RelativeLayout pictureCountLayout;

    // 底部全选文字
    TextView selectAllText;

    // 底部图片数量 显示
    TextView sizeText;

    // 底部编辑状态 layout
    LinearLayout editStatusLayout;

    // 执行切换动画的layout
    RelativeLayout animationLayout;

    // gridView 数据 为空时，提示信息显示
    TextView emptyText;

    // 单一context
    Context context;

    // 是否是编辑状态
    boolean editing = false;

    // 底部delete 按钮layout
    View deleteLayout;

    // 底部select Alllayout
    View selectAllLayout;

    // 选择了多少图片
    int selectedCount = 0;

    // 是否在执行动画
    boolean animating = false;

    // selectall checkbox
    CheckBox selectAllCheckBox;

    // 选择状态监听
    SelectionListener selectionListener;

    // 按钮点击事件
    private View.OnClickListener clickListener = new BottomBarClickListener(this);

    // gridView item 事件
    private GridListener gridListener;

    // 是否全选
    boolean allSelected = false;

    /**
     * 按修改时间排序
     */
    public static final Comparator modifiedTimeComparator = new ModifiedTimeComparator();

    /**
     * Loads the list as soon as the fragment is constructed; the second call in onCreateView finds
     * it present and keeps it.
     */
    public ImageDownloadFragment() {
        loadImages();
    }

    final void reload() {
        if (images != null) {
            // Emptying the old list also empties what the adapter sees until setImages below; the
            // adapter must already exist, so onCreateView has to have run.
            images.clear();
            images = null;
        }

        loadImages();
        // 调adatper刷新数据
        adapter.setImages(images);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载所有保存的图片
     */
    private void loadImages() {
        // Does nothing once a list exists, so repeated calls keep the loaded entries.
        if (images == null) {
            images = new ArrayList();
            // 获取下载目录
            String dir = FileUtils.getDownloadImageDir();
            // listFiles gives null when the directory is missing or unreadable, which leaves the
            // list empty; every entry found is taken, with no filter on type.
            File dirFile = new File(dir);
            // 列出当前目录所有文件
            File[] files = dirFile.listFiles();
            // 添加item数据
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    // The path is built by plain concatenation, so the directory string has to end
                    // with a separator for it to be valid.
                    String path = dir + name;
                    long lastModified = files[i].lastModified();
                    // The index is the position in listFiles order, which the sort below no longer
                    // matches.
                    images.add(new ImageEntry(i, name, path, lastModified));
                }
            }
            Collections.sort(images, modifiedTimeComparator);
        }
    }

    /**
     * 更新数据为空时提示字样的显示或隐藏
     */
    final void updateEmptyView() {
        // 如果没有图片就显示空图片
        if (images != null && images.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置编辑模式中图片张数字体
     */
    final void updateSizeText() {
        // e.g. 5 images show 5P; with none, the count layout is hidden, and only bindView shows it
        // again.
        if (images.size() > 0) {
            sizeText.setText(images.size() + "P");
        } else {
            pictureCountLayout.setVisibility(View.GONE);
            sizeText.setText("");
        }
    }

    /**
     * 更新编辑界面 text 切换 全选/全选去除
     */
    final void updateSelectionViews() {
        // 更新选中项目
        if (adapter.getCheckedItems().size() > 0) {
            // The delete button can be clicked only while at least one position is checked.
            deleteLayout.setBackgroundResource(R.drawable.delimg_bg);
            deleteLayout.setClickable(true);
            adapter.notifyDataSetChanged();
        } else {
            deleteLayout.setBackgroundColor(Color.parseColor("#D8e6e6e6"));
            deleteLayout.setClickable(false);
        }

        // 更新全选 字提示
        int txId = 0;
        // Equal sizes mean everything is checked, so the text offers to unselect all; with an
        // empty list and no checks both sizes are 0, and the same text is chosen.
        if (adapter.getCheckedItems().size() == images.size()) {
            txId = R.string.dl_select_unall;
        } else {
            txId = R.string.dl_select_all;
        }

        selectAllText.setText(context.getString(txId));
    }

    /**
     * 设置选择监听器对象
     *
     * @param listener
     */
    public final void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 判断当前模式
     *
     * @return 是否处于编辑状态
     */
    public final boolean isEditing() {
        return editing;
    }

    /**
     * 切换 编辑/非编辑 模式
     */
    public final void toggleEditMode() {
        // A toggle made while either slide is running is ignored.
        if (animating) {
            return;
        }

        animating = true;

        // true显示编辑layout，false则显示下载layout
        final boolean wasEditing = editing;
        // Entering edit mode slides the animated layout up by 46dp and leaving slides it down by
        // 46dp; fillAfter holds the end position until EditBarAnimationListener clears the
        // animation.
        float toEndY = !editing ? -FileUtils.dpToPx(46F) : FileUtils.dpToPx(46F);
        Animation animation = new TranslateAnimation(0, 0, 0, toEndY);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);
        animation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(animation);
        animationSet.setDuration(300L);

        // 执行动画 编辑/非编辑 之间的切换
        animationLayout.startAnimation(animationSet);
        // The listener gets the mode from before the toggle, which tells it which way to set the
        // bars.
        animationSet.setAnimationListener(new EditBarAnimationListener(this, wasEditing));

        // 底部tag 显示和隐藏
        final boolean sty = editing;
        // The status layout slides in from 45dp below when edit mode is entered, with VISIBLE set
        // at the start, and slides out to 45dp below when it is left, with GONE set at the end.
        final View target = editStatusLayout;
        final int visibility = editing ? View.GONE : View.VISIBLE;
        float fromY = !editing ? FileUtils.dpToPx(45) : 0;
        float toY = !editing ? 0 : FileUtils.dpToPx(45);
        Animation anim = new TranslateAnimation(0, 0, fromY, toY);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(0);
        anim.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(true);
        set.addAnimation(anim);
        set.setDuration(300L);
        target.startAnimation(set);
        set.setAnimationListener(new ViewVisibilityAnimationListener(this, sty, target, visibility));

        // 更新编辑状态
        editing = !editing;
        // The mode has just flipped, before either slide ends, so binds made during the animation
        // already see the new mode; both branches cast the host to DownloadFragmentActivity, so
        // the fragment must be hosted by one.
        if (editing) {
            // checkedItems is not cleared when edit mode is left, so checks from the last session
            // are counted again here.
            selectedCount = adapter.getCheckedItems().size();
            updateSelectionViews();
            updateSelectedCount();
            ((DownloadFragmentActivity) getActivity()).getTitleBar().setOptionImageVisibility(View.INVISIBLE);
        } else {
            if (selectionListener != null) {
                // 清空选中数字
                selectionListener.setTitle(null);
            }
            ((DownloadFragmentActivity) getActivity()).getTitleBar().setOptionImageVisibility(
                    View.VISIBLE);
        }

        // 传递设置 编辑按钮 可用状态 消息
        if (selectionListener != null) {
            // The edit button is enabled only outside edit mode.
            selectionListener.setEditEnabled(!editing);
        }

    }

    /**
     * 设置选择状况属性
     */
    public final void updateSelectedCount() {
        if (selectionListener != null) {
            // e.g. 3 of 10 checked gives the title 3/10; allSelected is recomputed only in this
            // branch, so a count of 0 leaves it unchanged.
            if (selectedCount > 0) {
                String message = selectedCount + "/" + images.size();
                selectionListener.setTitle(message);
                if (selectedCount == images.size()) {
                    allSelected = true;
                } else {
                    allSelected = false;
                }
                selectAllCheckBox.setChecked(allSelected);

                if (allSelected) {
                    selectAllLayout.setBackgroundColor(getResources().getColor(
                            R.color.download_all_click_color));
                } else {
                    selectAllLayout.setBackgroundColor(getResources().getColor(
                            R.color.download_all_defalt_color));
                }
            } else {
                selectionListener.setTitle(null);
            }
        }
    }

    public final boolean isEmpty() {
        // True before any list exists as well as when the list is empty.
        return images == null || images.size() == 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.download_img_activity, container, false);

        // 设置context 对象
        context = getActivity().getApplicationContext();

        // 加载所有保存的图片
        loadImages();

        // view 监听事件
        gridListener = new GridSelectionListener(this);

        // 初始化view
        selectAllText = (TextView) rootView.findViewById(R.id.select_all_tx);
        // Looked up before the grid has an adapter, so this id can only match a view of the
        // inflated layout itself, not a grid cell.
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.item_secect_cbx);
        animationLayout = (RelativeLayout) rootView.findViewById(R.id.animation_rt);
        pictureCountLayout = (RelativeLayout) rootView.findViewById(R.id.pictruecount_ret);
        emptyText = (TextView) rootView.findViewById(R.id.downimg_none_tx);
        gridView = (MeasureGridView) rootView.findViewById(R.id.download_gridview);
        // Gets the same list object that loadImages filled, so later changes to images are seen by
        // the adapter.
        adapter = new ImageAdapter(this, images, context, gridListener);
        gridView.setAdapter(adapter);
        sizeText = (TextView) rootView.findViewById(R.id.picture_size_tx);
        deleteLayout = rootView.findViewById(R.id.del_rt);
        selectAllLayout = rootView.findViewById(R.id.select_all_rt);
        editStatusLayout = (LinearLayout) rootView.findViewById(R.id.editstatus_lt);
        deleteLayout.setOnClickListener(clickListener);
        selectAllLayout.setOnClickListener(clickListener);

        // 更新图片数量显示
        updateSizeText();

        // 更新emptyView为空时字样的显示或隐藏
        updateEmptyView();
        return rootView;
    }

}
