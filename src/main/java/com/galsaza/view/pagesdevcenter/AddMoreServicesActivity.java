/*
 * Lets the user choose which music sources are open and in what order, in a RecyclerView that
 * lists open sources first and closed ones after. loadItems rebuilds the three lists from
 * MusicServiceProvider. Tapping a closed row opens it and may start a login check, tapping an open
 * row asks through RemoveServiceDialog before closing it, and a long press starts a drag. Each
 * change saves the open statuses and open keys, then refreshAdapter reloads on the handler.
 * Leaving by the close button or the back key calls finishWithRefresh, which pushes the saved
 * statuses to the slide menu when anything changed.
 */
package com.galsaza.view.pagesdevcenter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.music.service.EnumMusicServiceSource;
import com.quavorio.music.service.MusicServiceProvider;
import com.galsaza.action.MusicSourcePrefs;
import com.galsaza.action.lpmslib.bean.MSLoginCheckInfo;
import com.galsaza.action.lpmslib.bean.MSLoginCheckResult;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DataFragInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.local_music.MainItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.utils.ReorderItemTouchCallback;
import com.galsaza.view.pagesmsccontent.RUDY_BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountManager;
import core.AppContext;
import ui.BaseDialog;
import drawables.DrawableIds;
import app.login2.LoginCheckCallback;
import res.ColorIds;
import res.DimenIds;
import res.LayoutIds;
import app.ids.ResourceIds;
import ui.ViewUtils;
import app.dialog.RemoveServiceDialog;
import app.localmusic.ItemMoveCallback;
import app.localmusic.MainItemAdapter;
import app.util.DrawableTextUtils;
import ui.ContentView;
import ui.PageViewInitializer;

public class AddMoreServicesActivity extends AppCompatActivity implements ContentView {

    private RecyclerView recyclerView;
    private Button doneButton;
    private Button closeButton;
    private View backgroundView;
    private Resources resources = null;

    TextView titleView;
    /**
     * Set when a login check finds the toggled source not logged in; it makes finishWithRefresh
     * notify the menu with pendingServiceKey and delay closing.
     */
    private boolean bMenuDirty = false;
    private int pendingServiceKey = 0;
    /**
     * Set by any row tap and by the end of a drag, and never cleared; while it is true,
     * finishWithRefresh pushes the saved statuses to the slide menu.
     */
    private boolean bOrderChanged = false;
    private ArrayList<MainItem> allItems = new ArrayList<>();
    private ArrayList<MainItem> openItems = new ArrayList<>();
    private ArrayList<MainItem> closedItems = new ArrayList<>();

    private MainItemAdapter adapter;
    private ItemMoveCallback dragHelper;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Created with the activity on the main thread, so posts from login callbacks and
     * refreshAdapter run there.
     */
    private Handler handler = new Handler();

    RemoveServiceDialog dialog = null;

    /**
     * Rebuilds allItems as the open sources followed by the closed ones, each group keeping the
     * provider's order; for example, provider order A (open), B (closed), C (open) gives A, C, B.
     * The three lists are cleared and refilled in place, not replaced.
     */
    private void loadItems() {
        if (allItems != null) allItems.clear();
        if (openItems != null) openItems.clear();
        if (closedItems != null) closedItems.clear();
        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;
        MusicServiceProvider provider = MusicServiceProvider.INSTANCE;
        List<MainItem> builtinItems = provider.buildMainItems(currentDevice);
        // 移除所有 Key 为 22 的元素
        builtinItems.removeIf(item -> item.Key == 22);
        // The extra entry with key 100 is added only when a current device exists and reports
        // support for it.
        if (currentDevice != null && currentDevice.devStatus.isSupportAmazonAlexa()) {
            MainItem item = new MainItem();
            item.Name = DrawableTextUtils.getDisplayString("Amazon Alexa");
            item.icon_ID = DrawableIds.iconAmazonAlexa;
            item.bOpen = provider.isAlexaEnabled();
            item.Key = 100;
            builtinItems.add(item);
        }
        for (MainItem item : builtinItems) {
            if (item.bOpen) {
                openItems.add(item);
            } else {
                closedItems.add(item);
            }
        }
        if (openItems != null && openItems.size() > 0) {
            allItems.addAll(openItems);
        }
        if (closedItems != null && closedItems.size() > 0) {
            allItems.addAll(closedItems);
        }
    }

    // 工具方法：从 openItems 和 closedItems 构建有序列表
    private List<MainItem> getOrderedItems() {
        // Gives the open-then-closed order as last built by loadItems, whatever the current bOpen
        // values are, so a freshly toggled item is still in its old group until the next reload.
        List<MainItem> orderedItems = new ArrayList<>();
        if (openItems != null) {
            orderedItems.addAll(openItems);
        }
        if (closedItems != null) {
            orderedItems.addAll(closedItems);
        }
        return orderedItems;
    }

    // 切换项目的打开状态
    private void toggleItem(MainItem item) {
        // Called only from a tap on a closed row, after bOrderChanged is set. The statuses are
        // saved before the reload posted by refreshAdapter runs loadItems, which rebuilds the
        // lists from MusicServiceProvider.
        item.bOpen = !item.bOpen;
        MusicServiceProvider provider = MusicServiceProvider.INSTANCE;
        provider.saveOpenStatuses(getOrderedItems());
        saveOpenServices();
        refreshAdapter();
        String sourceName = EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key);
        // These four sources skip the login check, so tapping them only saves and refreshes.
        if (TextUtils.equals(sourceName, "TuneIn") ||
                TextUtils.equals(sourceName, "newTuneIn") ||
                TextUtils.equals(sourceName, "Roon") ||
                TextUtils.equals(sourceName, "SPOTIFY")) {
            return;
        }
        checkLogin(item, new LoginCheckCallback() {
            @Override
            public void onResult(MSLoginCheckResult result) {
                // The account check's result is handled on the handler's thread before any field
                // or the menu is touched.
                handler.post(() -> {
                    if (result != null && result.isLogged()) {
                        return;
                    }
                    // Not logged in: remember the source so the menu can prompt for it.
                    // bOrderChanged is already true here because the only caller sets it first, so
                    // the menu is updated now as well as on finish.
                    bMenuDirty = true;
                    pendingServiceKey = item.Key;
                    if (bOrderChanged) {
                        RUDY_BaseFragment.bRefreshMenu = true;
                        MusicServiceProvider musicServiceProvider = MusicServiceProvider.INSTANCE;
                        musicServiceProvider.saveOpenStatuses(getOrderedItems());
                        MenuSlideManager.getInstance().reload();
                        if (bMenuDirty) {
                            MenuSlideManager.getInstance().notifySourceLogin(pendingServiceKey);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks AccountManager about the current device and the source name mapped from the item's key,
     * and passes the answer to callback.
     */
    private void checkLogin(MainItem item, LoginCheckCallback callback) {
        MSLoginCheckInfo info = new MSLoginCheckInfo();
        info.setDeviceItem(ZentaliaApplication.instance.currentDevice);
        String sourceName = EnumMusicServiceSource.Companion.getStrValueByKeyValue(item.Key);
        info.setSource(sourceName);
        AccountManager.INSTANCE.checkLoginStatus(info, callback);
    }

    private void showServiceDialog(MainItem item) {
        // One dialog is kept while it is showing, so a second tap on an open row while it is up is
        // ignored.
        if (dialog == null) {
            dialog = new RemoveServiceDialog(this);
        } else {
            if (dialog.isShowing()) {
                return;
            }
        }
        DataFragInfo mDataFragInfo = new DataFragInfo();
        mDataFragInfo.setDeviceItem(ZentaliaApplication.instance.currentDevice);
        dialog.setDataFragInfo(mDataFragInfo);
        dialog.setSelectedItem(item);
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onResult(Object object) {
                dismissDialog();
                // Confirming closes the service: flip the flag, save both stores and reload, as
                // toggleItem does but with no login check.
                item.bOpen = !item.bOpen;
                MusicServiceProvider provider = MusicServiceProvider.INSTANCE;
                provider.saveOpenStatuses(getOrderedItems());
                saveOpenServices();
                refreshAdapter();
            }

            @Override
            public void onCancel() {
                dismissDialog();
            }
        });
        dialog.showDialog();
    }

    private void dismissDialog() {
        // Only drops the reference, so the next showServiceDialog builds a new dialog; no dismiss
        // method is called on it here.
        dialog = null;
    }

    private void saveOpenServices() {
        // Saves the keys of open rows that are not group options, in allItems order. An empty
        // allItems saves nothing, while a non-empty list with every source closed saves an empty
        // key list.
        ArrayList<Integer> openKeys = new ArrayList<>();
        if (allItems != null && allItems.size() != 0) {
            for (MainItem item : allItems) {
                if (item.bOpen && !item.isGroupOptionType) {
                    openKeys.add(item.Key);
                }
            }
            MusicSourcePrefs.saveOpenMusicSources(openKeys);
        }
    }

    private void setLoading(boolean enabled) {
        // Shows the media bottom bar for true and hides it for false; a tap that opens a source
        // shows it, and a tap that closes one hides it.
        ZentaliaApplication.instance.mediaBridge.setBottomBarVisible(enabled);
    }

    private void refreshAdapter() {
        // Posted so the reload runs after the current click handling; check mode is on only while
        // at least one source is open.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadItems();
                updateTitle();
                if (openItems != null && openItems.size() > 0) {
                    adapter.setCheckMode(true);
                } else {
                    adapter.setCheckMode(false);
                }
                adapter.notifyDataSetChanged();
                updateListHeight();
            }
        });
    }

    private void setupCloseButton() {
        // Also sets the page background; the close button is made square, with its size taken from
        // the closeButtonSize dimension.
        getWindow().getDecorView().setBackgroundResource(DrawableIds.pageBackground);
        if (closeButton != null) {
            Drawable drawable = DrawableTextUtils.getMipmapDrawable("close");
            ViewGroup.LayoutParams params = closeButton.getLayoutParams();
            params.height = params.width = (int) ZentaliaApplication.appResources.getDimension(DimenIds.closeButtonSize);
            closeButton.setLayoutParams(params);
            closeButton.setBackground(drawable);
        }
        updateListHeight();
    }

    private void updateTitle() {
        if (titleView != null) {
            titleView.setTextColor(AppContext.context.getColor(ColorIds.titleText));
            // The heading text depends on whether any source is open.
            if (openItems != null && openItems.size() > 0) {
                titleView.setText(DrawableTextUtils.getDisplayString("supported_music_services"));
            } else {
                titleView.setText(DrawableTextUtils.getDisplayString("jbl_Add_Music_Service"));
            }
        }
    }

    /**
     * Must run after initViews, which creates adapter and itemTouchHelper. doneButton and
     * closeButton are used without null checks, so the layout must contain both. Both buttons
     * leave through finishWithRefresh, though initViews hides the done button.
     */
    public void setListeners() {
        // 完成按钮点击事件
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithRefresh();
            }
        });

        // 关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithRefresh();
            }
        });
        // 长按拖动手柄事件
        if (adapter != null) {
            // A long press is the only way to start a drag, because initViews turns off long-press
            // dragging on the callback itself.
            adapter.setItemLongClickListener(new MainItemAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder holder) {
                    itemTouchHelper.startDrag(holder);
                }
            });
            adapter.setItemClickListener(new MainItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, MainItem item) {
                    // Any tap counts as a change for finishWithRefresh; an open row goes through
                    // the confirmation dialog, and a closed row is opened at once.
                    bOrderChanged = true;
                    if (item.bOpen) {
                        setLoading(false);
                        showServiceDialog(item);
                    } else {
                        setLoading(true);
                        toggleItem(item);
                    }
                }
            });
        }
    }

    public void initStatusBar() {
        setupCloseButton();
        ViewUtils.setStatusBar(this, true, AppContext.context.getColor(ColorIds.windowBackground));
    }

    public void initViews() {
        resources = ZentaliaApplication.instance.getResources();
        titleView = findViewById(ResourceIds.tvTitle);
        recyclerView = findViewById(ResourceIds.recyclerView);
        doneButton = findViewById(ResourceIds.btnDone);
        closeButton = findViewById(ResourceIds.btnClose);
        backgroundView = findViewById(ResourceIds.vBackground);
        if (backgroundView != null) {
            // Transparent background, with only the close button visible.
            backgroundView.setBackgroundColor(0x00000000);
        }
        if (closeButton != null) closeButton.setVisibility(View.VISIBLE);
        if (doneButton != null) doneButton.setVisibility(View.INVISIBLE);
        initPageView(findViewById(ResourceIds.pageView));

        bMenuDirty = false;
        loadItems();
        updateTitle();

        adapter = new MainItemAdapter(this);
        // The adapter and the drag callback are given the same allItems list object that loadItems
        // refills.
        adapter.setItems(allItems);
        if (openItems != null && openItems.size() > 0) {
            adapter.setCheckMode(true);
        } else {
            adapter.setCheckMode(false);
        }

        recyclerView.setAdapter(adapter);

        dragHelper = new ItemMoveCallback();
        itemTouchHelper = new ItemTouchHelper(dragHelper);

        dragHelper.setItems(allItems);
        dragHelper.setReorderListener(new ReorderItemTouchCallback.ReorderListener() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
                adapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onRelease() {
                // A finished drag marks the order as changed and saves the open keys from
                // allItems.
                bOrderChanged = true;
                saveOpenServices();
            }
        });
        dragHelper.setLongPressDragEnabled(false);

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void finishWithRefresh() {
        // runOnUiThread runs at once when called on the UI thread, where the button and key
        // handlers run, so the menu reloads before finish below.
        if (bOrderChanged) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RUDY_BaseFragment.bRefreshMenu = true;
                    MusicServiceProvider musicServiceProvider = MusicServiceProvider.INSTANCE;
                    musicServiceProvider.saveOpenStatuses(getOrderedItems());
                    MenuSlideManager.getInstance().reload();
                    if (bMenuDirty) {
                        MenuSlideManager.getInstance().notifySourceLogin(pendingServiceKey);
                    }
                }
            });
        }
        // When a login prompt is pending, closing waits 200 ms and skips the exit animation.
        if (bMenuDirty) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }, 200);
        } else {
            finish();
        }

    }

    public void updateListHeight() {
        // The container's background must be a GradientDrawable, because it is cast without a
        // check.
        RelativeLayout relativeLayout = findViewById(ResourceIds.listContainer);
        if (relativeLayout == null) {
            return;
        }

        // 动态调整圆角矩形的尺寸以匹配新的列表大小
        GradientDrawable drawable = (GradientDrawable) relativeLayout.getBackground();
        drawable.setColors(new int[]{AppContext.context.getColor(ColorIds.listBackground), AppContext.context.getColor(ColorIds.listBackground), AppContext.context.getColor(ColorIds.listBackground)});
        float radius = ZentaliaApplication.appResources.getDimension(DimenIds.listCornerRadius);
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});  // 仅左上和右上圆角

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
        int itemHeight = ZentaliaApplication.appResources.getDimensionPixelSize(DimenIds.listItemHeight);

        // 计算总高度，每组另加一行高度
        int totalHeight = 0;
        if (openItems != null && openItems.size() > 0) {
            // Each non-empty group adds one extra row height; with itemHeight 50, 3 open and 2
            // closed give (50 + 150) + (50 + 100) = 350.
            totalHeight += (itemHeight + openItems.size() * itemHeight);
        }
        if (closedItems != null && closedItems.size() > 0) {
            totalHeight += (itemHeight + closedItems.size() * itemHeight);
        }

        // Capped at seven eighths of drawerSizeB: with 800 the cap is 700, so a total of 350 stays
        // WRAP_CONTENT and any total of 700 or more is fixed at 700.
        int maxHeight = ZentaliaApplication.instance.drawerSizeB * 7 / 8;

        if (totalHeight >= maxHeight) {
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackground(drawable);
    }

    @Override
    public void initPageView(View views) {
        PageViewInitializer ver = new PageViewInitializer();
        ver.initPageView(views);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置并配置Activity背景
        getWindow().setBackgroundDrawable(new ColorDrawable(AddMoreServicesActivity.this.getColor(ColorIds.windowBackground)));
        getWindow().getDecorView().setBackgroundColor(AddMoreServicesActivity.this.getColor(ColorIds.windowBackground));

        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(LayoutIds.activityAddMoreServices);

        ViewUtils.initWindow(this);
        // Window colours are set before super.onCreate. Setup then runs initViews, setListeners
        // and initStatusBar in that order, because the listeners need the adapter and the close
        // button sizing needs the views.
        initViews();
        setListeners();
        initStatusBar();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through finishWithRefresh instead of the default handling, and super is
            // not called for this key.
            case KeyEvent.KEYCODE_BACK:
                finishWithRefresh();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
