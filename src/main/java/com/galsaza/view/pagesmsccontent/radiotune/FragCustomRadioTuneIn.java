/*
 * Screen where the user types a stream URL, plays it on the current device and bookmarks it under
 * a unique name. Saved bookmarks can be played with a tap, or checked in edit mode to be renamed
 * or deleted. The items list is loaded from CustomRadioStore and handed to the adapter by
 * reference. Changes are made in place, saved, and then a main-thread Handler message keyed by
 * "Key" refreshes the toolbar, the edit button and the list. initView must run before bindSlots,
 * because bindSlots uses the adapter and views that initView creates.
 */
package com.galsaza.view.pagesmsccontent.radiotune;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.tunein.TuneCustomRadioItem;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.dlg.InputDialog;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.AppContext;
import app.net.https.NoOpCallback;
import res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

public class FragCustomRadioTuneIn extends FragTabTuneInBase {
    // ----------------- Fields -----------------
    View rootView;
    View headerView;
    Button topButton = null;
    Button editButton = null;
    TextView titleView = null;
    RelativeLayout searchLayout;
    EditText urlEditText;
    Button actionButton;
    Button renameButton;
    Button deleteButton;
    LinearLayout normalButtonsLayout;
    LinearLayout editButtonsLayout;

    ListView listView;

    /**
     * Shared with the adapter. Each entry's bEdit and bChecked flags hold the per-row UI state,
     * and loadItems resets them on every load.
     */
    List<TuneCustomRadioItem> items = new ArrayList<>();
    CustomRadioAdapter customAdapter;
    /**
     * Flipped by the edit button before the More_Edit message is handled. applyEditState,
     * updateToolbar and updateActionText read it to choose what to show.
     */
    boolean editMode = false;

    /**
     * Runs on the main looper, so a sendMessage from a click or dialog callback is handled after
     * that callback returns, when list changes and saves are already done.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle b = msg.getData();
            String key = b.getString("Key");

            // The button label names the next action: "Edit" after leaving edit mode, "Done" while
            // editing. Both branches clear every check through applyEditState.
            if (key == "More_Edit") {
                if (!editMode) {
                    editButton.setText(DrawableTextUtils.getDisplayString("Edit"));

                    applyEditState();

                    if (customAdapter != null) {
                        customAdapter.notifyDataSetChanged();
                    }
                    updateToolbar(0);

                } else {
                    // edit状态
                    editButton.setText(DrawableTextUtils.getDisplayString("Done"));

                    applyEditState();

                    // Entering edit mode with all checks cleared gives 0, which shows the
                    // rename/delete bar.
                    int selected = countChecked();
                    updateToolbar(selected);

                    if (customAdapter != null) {
                        customAdapter.notifyDataSetChanged();
                    }
                }

            } else if (key == "Item_Edit") {
                int position = b.getInt("Curr_Index");
                // Toggles one row's check. Its link fills the URL field when checked, and the
                // field is emptied when any row is unchecked, even if other rows stay checked.
                if (items == null || items.size() == 0) {
                    return;
                }

                TuneCustomRadioItem item = items.get(position);
                item.bChecked = !item.bChecked;
                items.set(position, item);

                if (item.bChecked) {
                    urlEditText.setText(item.link);
                } else {
                    urlEditText.setText("");
                }

                int selected = countChecked();
                updateToolbar(selected);
                updateEditButton();

                if (customAdapter != null) {
                    customAdapter.setItems(items);
                    customAdapter.notifyDataSetChanged();
                }

            } else if (key == "Rename_Edit") {
                updateEditButton();

                if (customAdapter != null) {
                    // Re-passing items keeps the adapter on the current list object in case the
                    // field has been replaced.
                    customAdapter.setItems(items);
                    customAdapter.notifyDataSetChanged();
                }

            } else if (key == "Remove_Click") {
                // Persists the list that deleteChecked already trimmed. If that emptied the list
                // during edit mode, edit mode ends, and the edit button is hidden by
                // updateEditButton.
                saveItems(items);
                updateEditButton();
                if (items.size() == 0 && editMode) {
                    editMode = false;
                    editButton.setText(DrawableTextUtils.getDisplayString("Edit"));
                    updateToolbar(0);
                }

                if (customAdapter != null) {
                    customAdapter.setItems(items);
                    customAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    // ----------------- Lifecycle -----------------
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation. A reused root is detached from its old
        // parent so the container can add it again.
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIdsMain.customRadioLayout, container, false);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        // Every new view starts outside edit mode, and initView reloads items, which clears all
        // flags.
        editMode = false;
        initView();    // 初始化控件
        bindSlots();   // 绑定事件槽
        initUtils();   // 设置样式/文案

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // ----------------- Helpers -----------------
    private boolean itemExists(String name) {
        // Exact, case-sensitive name match against every saved item.
        if (items == null || items.size() == 0) return false;
        for (int i = 0, n = items.size(); i < n; i++) {
            if (items.get(i).name.equals(name)) return true;
        }
        return false;
    }

    private void applyEditState() {
        if (items == null || items.size() == 0) {
            return;
        }
        for (int i = 0, c = items.size(); i < c; i++) {
            TuneCustomRadioItem item = items.get(i);

            // Both branches clear every check, so entering or leaving edit mode always starts with
            // nothing selected. Only bEdit differs, which decides whether rows show an icon.
            if (editMode) {
                item.bEdit = true;
                item.bChecked = false;
            } else {
                item.bEdit = false;
                item.bChecked = false;
            }
        }
    }

    private void promptBookmark(TuneCustomRadioItem playItem) {
        if (playItem == null) {
            return;
        }

        // Playback waits for a name: the new item is added, saved, cleared from the field and
        // played only after the dialog is confirmed with a non-empty name that is not already
        // used.
        String title = DrawableTextUtils.getDisplayString("Playing your music\nDo you want to bookmark it?");
        showItemDialog(title, playItem, new InputDialog.OnInputListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(String content) {
                if (StringUtils.isEmpty(content)) {
                    ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("The name cannot be empty"));
                    return;
                }

                if (itemExists(content)) {
                    ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("The name already exists"));
                    return;
                }

                playItem.name = content;
                // save
                items.add(playItem);
                saveItems(items);

                /// ui
                urlEditText.setText("");

                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putString("Key", "Rename_Edit");
                msg.setData(b);
                // The refresh message is queued, so playItem below runs before the handler redraws
                // the list.
                handler.sendMessage(msg);


                playItem(playItem);

            }
        });
    }

    private void hideKeyboard(View v) {
        //让获得焦点的view失去焦点
        v.clearFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void deleteChecked() {
        if (items == null || items.size() == 0) return;
        // Iterator removal allows deleting while iterating. Every checked item is removed whatever
        // its bEdit flag.
        Iterator<TuneCustomRadioItem> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().bChecked) it.remove();
        }

        // Sent even when nothing was checked, so the list is still saved and redrawn.
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        b.putString("Key", "Remove_Click");
        msg.setData(b);
        handler.sendMessage(msg);
    }

    private int countChecked() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        int c = 0;
        for (int i = 0, n = items.size(); i < n; i++) {
            TuneCustomRadioItem m = items.get(i);
            // Only items that are both in edit state and checked count, so leftover checks outside
            // edit mode count as zero.
            if (m.bEdit && m.bChecked) c++;
        }
        return c;
    }

    private int findCheckedIndex() {
        if (items == null || items.size() == 0) {
            return -1;
        }

        // Rename works only on a single selection. With checks at index 2 alone this returns 2;
        // with checks at 0 and 3 the count is 2, so it returns -1, as it does with none.
        int count = countChecked();
        if (count > 1) {
            return -1;
        }

        for (int i = 0, n = items.size(); i < n; i++) {
            TuneCustomRadioItem m = items.get(i);
            if (m.bEdit && m.bChecked) return i;
        }
        return -1;
    }

    private List<TuneCustomRadioItem> loadItems() {
        // Replaces the field with a fresh list from storage, or a new empty list if storage gives
        // null.
        items = CustomRadioStore.getInstance().loadItems();
        if (items == null) {
            items = new ArrayList<>();
        }

        // Clears any flags read back from storage so every row starts out of edit mode and
        // unchecked.
        for (int i = 0; i < items.size(); i++) {
            TuneCustomRadioItem item = items.get(i);
            item.bEdit = false;
            item.bChecked = false;
            items.set(i, item);
        }

        return items;
    }

    private void playItem(TuneCustomRadioItem item) {
        if (item == null) {
            return;
        }

        // Sends the item's link to the application's current device. Both callbacks only defer to
        // the superclass.
        DeviceRequests.sendEncodedCommand(ZentaliaApplication.instance.currentDevice, item.link, new NoOpCallback() {
            @Override
            public void onError2(Exception e) {
                super.onError2(e);
            }

            @Override
            public void onSuccess2(Object o) {
                super.onSuccess2(o);
            }
        });

        withWaiting3sShowing();
    }

    private void renameSelected() {
        // A negative index means zero or several checks, and the button then does nothing.
        final int index = findCheckedIndex();
        if (index < 0) return;
        final TuneCustomRadioItem item = items.get(index);

        String title = DrawableTextUtils.getDisplayString("Rename");
        showItemDialog(title, item, new InputDialog.OnInputListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(String content) {
                if (StringUtils.isEmpty(content)) {
                    ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("The name cannot be empty"));
                    return;
                }

                // The name check covers every item, including the one being renamed, so confirming
                // its current name is rejected as already existing.
                if (itemExists(content)) {
                    ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("The name already exists"));
                    return;
                }

                // The item stays checked after the rename, so the selection and toolbar are
                // unchanged.
                item.name = content;
                items.set(index, item);

                saveItems(items);


                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putString("Key", "Rename_Edit");
                msg.setData(b);
                handler.sendMessage(msg);


            }
        });
    }

    private void saveItems(List<TuneCustomRadioItem> items) {
        CustomRadioStore.getInstance().saveItems(items);
    }

    /**
     * 根据选中数量切换底部按钮容器
     */
    private void updateToolbar(int selected) {

        if (editMode) {
            // In edit mode, zero or one check shows the rename/delete bar. Two or more show the
            // normal bar, whose action button then reads "Delete". For example, three checks give
            // a single Delete button.
            if (selected == 0 || selected == 1) {
                normalButtonsLayout.setVisibility(View.GONE);
                editButtonsLayout.setVisibility(View.VISIBLE);
            } else if (selected >= 2) {
                updateActionText();
                editButtonsLayout.setVisibility(View.GONE);
                normalButtonsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            updateActionText();
            editButtonsLayout.setVisibility(View.GONE);
            normalButtonsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateEditButton() {
        if (items == null || items.size() == 0) {
            editButton.setVisibility(View.INVISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateActionState() {

        // In edit mode the action button is always enabled for deleting. Otherwise it is enabled
        // only while the URL field holds a valid URL. The text watcher calls this on every edit.
        boolean bEnabled = (editMode == true) || StringUtils.isValidUrl(urlEditText.getText().toString());

        actionButton.setEnabled(bEnabled);
        if (bEnabled) {
            ColorStateList cs = DrawableTextUtils.createPressedColorList(Color.parseColor("#000000"), Color.parseColor("#66000000"));
            actionButton.setBackgroundResource(DrawableIds.primaryButtonBackground);
            actionButton.setTextColor(cs);
        } else {
            Drawable dwColored = DrawableTextUtils.getTintedDrawable("selector_tunein_custom_btn_bg", Color.parseColor("#979797"));
            if (dwColored != null) {
                actionButton.setBackground(dwColored);
            }
            actionButton.setTextColor(Color.parseColor("#555555"));
        }
    }

    private void updateActionText() {
        if (editMode) {
            actionButton.setText(DrawableTextUtils.getDisplayString("Delete"));

        } else {
            actionButton.setText(DrawableTextUtils.getDisplayString("Play"));
        }

        updateActionState();
    }

    private void showItemDialog(String title, TuneCustomRadioItem item, InputDialog.OnInputListener listener) {
        if (item == null) {
            return;
        }

        // The dialog is shown before its title, message and buttons are set. Its message shows the
        // item's link, and touching outside does not dismiss it.
        InputDialog dialog = new InputDialog(getActivity(), ResourceIdsFourth.inputDialogStyle);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMessage(item.link);
        dialog.setMessageColor(Color.parseColor("#b0efdc"));
        dialog.setCancelText(DrawableTextUtils.getDisplayString("devicelist_Cancel"));
        dialog.setCancelTextColor(AppContext.resources.getColor(ColorIds.cancelTextColor));
        dialog.setConfirmText(DrawableTextUtils.getDisplayString("devicelist_Done"));
        dialog.setConfirmTextColor(AppContext.resources.getColor(ColorIds.confirmTextColor));
        dialog.setInputListener(listener);
        dialog.setCanceledOnTouchOutside(false);
    }

    // ----------------- Init -----------------
    @Override
    public void initView() {
        headerView = rootView.findViewById(ResourceIds.header);
        topButton = headerView.findViewById(ResourceIds.topButton);
        titleView = headerView.findViewById(ResourceIds.titleText);
        DrawableTextUtils.clearTextView(titleView);
        searchLayout = rootView.findViewById(ResourceIds.searchLayout);

        actionButton = rootView.findViewById(ResourceIds.actionButton);
        renameButton = rootView.findViewById(ResourceIds.renameButton);
        deleteButton = rootView.findViewById(ResourceIds.deleteButton);

        normalButtonsLayout = rootView.findViewById(ResourceIds.normalButtonsLayout);
        editButtonsLayout = rootView.findViewById(ResourceIds.editButtonsLayout);

        listView = rootView.findViewById(ResourceIds.listView);
        urlEditText = rootView.findViewById(ResourceIds.urlEditText);

        editButton = headerView.findViewById(ResourceIds.editButton);
        editButton.setVisibility(View.VISIBLE);

        urlEditText.setText("");

        editButton.setBackground(null);
        editButton.setText(DrawableTextUtils.getDisplayString("Edit"));

        normalButtonsLayout.setVisibility(View.VISIBLE);
        editButtonsLayout.setVisibility(View.GONE);

        titleView.setText(DrawableTextUtils.getDisplayString("Custom URL"));

        initPageView(rootView);

        actionButton.setText(DrawableTextUtils.getDisplayString("Play"));
        renameButton.setText(DrawableTextUtils.getDisplayString("Rename"));
        deleteButton.setText(DrawableTextUtils.getDisplayString("Delete"));

        // The adapter gets the same list object that loadItems stores in items, so in-place
        // changes need only notifyDataSetChanged.
        customAdapter = new CustomRadioAdapter(getActivity());
        customAdapter.setItems(loadItems());

        listView.setAdapter(customAdapter);

        // The edit button is hidden while there are no saved items.
        updateEditButton();
    }

    @Override
    public void bindSlots() {
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden before leaving so it does not stay open over the previous
                // page.
                hideKeyboard(urlEditText);

                PageNavigator.popBackStack(getActivity());
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips right away, and the handler then updates the labels, flags and
                // toolbar for the new mode.
                editMode = !editMode;

                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putString("Key", "More_Edit");
                msg.setData(b);
                handler.sendMessage(msg);
            }
        });

        urlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateActionState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        customAdapter.setOnItemClickListener(new CustomRadioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // In edit mode a tap toggles the row's check through the handler. Otherwise the
                // row's link is copied into the field and played at once, without the bookmark
                // prompt.
                if (editMode) {
                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putString("Key", "Item_Edit");
                    b.putInt("Curr_Index", position);
                    msg.setData(b);
                    handler.sendMessage(msg);
                } else {
                    urlEditText.setText(items.get(position).link);
                    playItem(items.get(position));
                }
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same button deletes the checked rows in edit mode. Outside edit mode it
                // validates the trimmed input and asks for a bookmark name before playing.
                if (editMode) {
                    deleteChecked();
                } else {

                    String input = urlEditText.getText().toString().trim();
                    if (!StringUtils.isValidUrl(input)) {
                        ZentaliaApplication.instance.showToast(getActivity(), true, DrawableTextUtils.getDisplayString("Invalid URL"));
                        return;
                    }

                    TuneCustomRadioItem newItem = new TuneCustomRadioItem();
                    newItem.link = input;
                    // The new item starts unchecked and out of edit state, so it shows no icon
                    // once added.
                    newItem.bEdit = false;
                    newItem.bChecked = false;
                    promptBookmark(newItem);
                }
            }
        });

        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameSelected();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChecked();
            }
        });
    }

    @Override
    public void initUtils() {
        Drawable back = ZentaliaApplication.appResources.getDrawable(DrawableIds.backIcon);
        DrawableTextUtils.mutateCopy(back);

        // Sets the action button's first enabled or disabled look from the current field text.
        updateActionState();
        renameButton.setBackgroundResource(DrawableIds.renameButtonBackground);
        ColorStateList cs = DrawableTextUtils.createPressedColorList(Color.parseColor("#BBBBBB"), Color.parseColor("#66BBBBBB"));
        renameButton.setTextColor(cs);

        ColorStateList csE = DrawableTextUtils.createPressedColorList(Color.parseColor("#000000"), Color.parseColor("#66000000"));
        deleteButton.setBackgroundResource(DrawableIds.primaryButtonBackground);
        deleteButton.setTextColor(csE);


        if (searchLayout != null) {
            Drawable dw = DrawableTextUtils.getDrawable("icon_music_search_bg");
            if (dw != null) {
                searchLayout.setBackground(dw);
            }
        }
    }
}
