/*
 * Builds a bottom-anchored action-sheet dialog with an optional title, a scrollable column of text
 * items and a cancel button. Callers add items, call build to inflate the layout and create the
 * Dialog, then use the setters, and finally call show. The title, cancel-text and cancelability
 * setters use views or the dialog created in build, so build must come first. show clears the item
 * container and creates one TextView per item, choosing top, middle, bottom or single backgrounds
 * by position and by whether a title was set. An item click reports a 1-based index and dismisses
 * the dialog.
 */
package com.galsaza.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsaza.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import res.Dimens;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Styles;

/**
 * 带自定义标题的列表消息弹出框
 */
public class ListDialogBuilder {

    private Dialog dialog = null;
    private TextView titleView = null;
    private TextView cancelButton = null;
    private LinearLayout itemContainer = null;
    private ScrollView scrollView = null;
    private Context context;
    /**
     * Set only by setTitle, even for an empty title. It switches which row backgrounds the items
     * get.
     */
    private boolean hasTitle = false;
    /**
     * Created lazily by addItem, so it is null until the first item. populateItems skips building
     * rows when it is null or empty.
     */
    private List<Item> items = null;
    private Display display = null;
    private OnCancelListener cancelListener = null;

    public ListDialogBuilder(Context cxt) {
        this.context = cxt;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    /**
     * 填充列表项
     */
    private void populateItems() {
        if (items != null && items.size() > 0) {
            int len = items.size();
            // The loop index is 1-based and is what listeners receive, so the first item reports
            // 1.
            for (int i = 1; i <= len; i++) {
                Item item = items.get(i - 1);
                String text = item.text;
                int textColor = item.color;
                final OnItemClickListener itemListener = item.listener;

                final TextView itemView = new TextView(context);
                itemView.setText(text);
                int height = (int) context.getResources().getDimension(Dimens.list_item_height);
                itemView.setHeight(height);
                int dimenSize = context.getResources().getDimensionPixelSize(Dimens.list_item_text_size);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSize);
                itemView.setGravity(Gravity.CENTER);
                itemView.setSingleLine(true);
                // With no title and three items, i=1 gets top, i=2 middle and i=3 bottom. With a
                // title, i starts at 1 so i<1 never holds, and three items get middle, middle,
                // bottom.
                if (len == 1) { // 仅一个选项
                    if (hasTitle) {
                        itemView.setBackgroundResource(Drawables.item_bg_bottom);
                    } else {
                        itemView.setBackgroundResource(Drawables.item_bg_single);
                    }
                } else {
                    if (hasTitle) { // 有标题
                        if (i < 1 || i >= len) {
                            itemView.setBackgroundResource(Drawables.item_bg_bottom);
                        } else {
                            itemView.setBackgroundResource(Drawables.item_bg_middle);
                        }
                    } else { // 没有标题
                        if (i == 1) {
                            itemView.setBackgroundResource(Drawables.item_bg_top);
                        } else if (i < len) {
                            itemView.setBackgroundResource(Drawables.item_bg_middle);
                        } else {
                            itemView.setBackgroundResource(Drawables.item_bg_bottom);
                        }
                    }
                }
                itemView.setTextColor(textColor);

                height = (int) context.getResources().getDimension(Dimens.list_item_layout_height);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                itemView.setLayoutParams(params);
                // 点击事件，this.dialog要在show之前设好，否则这里会空指针异常
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // An item added with a null listener neither reports the tap nor dismisses
                        // the dialog.
                        if (null != itemListener) {
                            itemListener.onItemClick(index);
                            ListDialogBuilder.this.dialog.dismiss();
                        }
                    }
                });

                itemContainer.addView(itemView);
            }
        }
    }

    public ListDialogBuilder addItem(String text, int textColor, OnItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        Item item = new Item(text, textColor, listener);
        items.add(item);

        return this;
    }

    public ListDialogBuilder build() {
        View view = LayoutInflater.from(context).inflate(Layouts.dlg_action_sheet, null);
        // A minimum width equal to the display width makes the sheet span the screen.
        view.setMinimumWidth(display.getWidth());

        scrollView = view.findViewById(Ids.scroll_view);
        itemContainer = view.findViewById(Ids.item_container);
        titleView = view.findViewById(Ids.title);
        cancelButton = view.findViewById(Ids.dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dialog.dismiss();
            }
        });

        // The item click handlers built in populateItems dismiss this dialog, so show must come
        // after build.
        dialog = new Dialog(context, Styles.action_sheet_dialog);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the sheet to the bottom edge of the window.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * 设置Cancel按钮上显示的文字
     */
    public void setCancelText(String text) {
        // A null text keeps the label from the layout.
        if (null == text) {
            return;
        }
        cancelButton.setText(text);
    }

    public ListDialogBuilder setCancelTextColor(int cancelTextColor) {
        cancelButton.setTextColor(cancelTextColor);
        return this;
    }

    public ListDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);

        return this;
    }

    public ListDialogBuilder setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);

        return this;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * An empty title still sets hasTitle but shrinks the title view to zero minimum height and
     * padding. A non-empty title makes the view visible and sets its text.
     */
    public ListDialogBuilder setTitle(String title) {
        hasTitle = true;
        if (StringUtils.isEmpty(title)) {
            titleView.setMinHeight(0);
            titleView.setPadding(0, 0, 0, 0);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        return this;
    }

    public void show() {
        // Each call rebuilds the item views in the container.
        itemContainer.removeAllViews();
        // Items added after an earlier show appear the next time show is called.
        populateItems();
        dialog.show();
    }

    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    /**
     * 取消按钮被按时，通知外部
     */
    public interface OnCancelListener {

        void onCancel();
    }

    /**
     * Holds one row's text, color and listener until show turns it into a TextView.
     */
    public class Item {
        String text;
        int color;
        OnItemClickListener listener;

        public Item(String t, int c, OnItemClickListener l) {
            this.text = t;
            this.color = c;
            this.listener = l;
        }
    }

}
