/*
 * Lets the user fill three pad slots by picking items from three two-column grids (item types 4, 5
 * and 6) and returns the three chosen values to the caller as JSON. bindViews does all setup once
 * from onCreate: it reads an optional current set from the Intent, paints the slots, builds the
 * grids and prepares the slide animations. Tapping a slot records it in currentStatus and slides
 * the grid panel in. Tapping a grid item stores it in pendingItem, redraws that slot and then
 * saves it as the slot's selection. Whether mCustomizeSet was loaded decides which of the two
 * slot-drawing methods runs, and confirm packs selectedItem1..3 into a DJPad result.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.quavorio.command.one.bean.CustomizeSet
import com.quavorio.command.one.bean.DJPad
import com.quavorio.hkone.DisplayUtil
import com.quavorio.log.DebugLog
import com.quavorio.parseIntList
import com.quavorio.toIntegerListString
import com.zalsabex.font.FontManager
import com.tencent.mmkv.MMKV
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.DrawableTinter
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.SpaceItemDecoration
import androidx.core.content.ContextCompat
import res.ColorRes
import app.ids.DrawableRes
import app.ids.FontRes
import res.LayoutRes
import app.ids.ResourceIds
import app.util2.StatusBarUtil

class CreatePartyPadActivity : AppCompatActivity(), View.OnClickListener, PartyPadAdapter.OnItemClickListener {
    companion object {}

    private var backButton: ImageView? = null
    private var confirmButton: TextView? = null
    private var slot1Layout: RelativeLayout? = null
    private var slot2Layout: RelativeLayout? = null
    private var slot3Layout: RelativeLayout? = null
    /**
     * recyclerView4..6 hold the type 4, 5 and 6 grids; each gets its own adapter below, and all
     * three report taps to this activity.
     */
    private var recyclerView4: RecyclerView? = null
    private var recyclerView5: RecyclerView? = null
    private var recyclerView6: RecyclerView? = null
    private var scrollView: NestedScrollView? = null

    /**
     * At most one of adapter4..6 shows a highlight at a time, because refreshAdaptersAfterSelect
     * and the isAdjusting branches clear the others.
     */
    private var adapter4: PartyPadAdapter? = null
    private var adapter5: PartyPadAdapter? = null
    private var adapter6: PartyPadAdapter? = null

    /**
     * Built once in bindViews; slideInPanel and slideOutPanel do nothing while these are still
     * null.
     */
    private var slideInAnimation: TranslateAnimation? = null
    private var slideOutAnimation: TranslateAnimation? = null
    private var imageSlot1: ImageView? = null
    private var imageSlot2: ImageView? = null
    private var imageSlot3: ImageView? = null

    /**
     * Slot being edited: 0 means none, and 1 to 3 is the slot last tapped. The update methods set
     * it, and onItemClick reads it to pick which selectedItem to fill; with 0 no slot is filled.
     */
    private var currentStatus: Int = 0
    /**
     * Item just tapped in a grid. onItemClick sets it before calling an update method, which draws
     * it into the current slot and then clears it, so it never outlives one call.
     */
    private var pendingItem: PartyPad.PartyPadItem? = null

    /**
     * Saved choice for each slot; null means empty. onItemClick enables confirm only once all
     * three are non-null, and their value fields become the result.
     */
    private var selectedItem1: PartyPad.PartyPadItem? = null
    private var selectedItem2: PartyPad.PartyPadItem? = null
    private var selectedItem3: PartyPad.PartyPadItem? = null
    /**
     * True right after a slot tap, telling the update methods to scroll the panel to the top and
     * clear every grid highlight. onItemClick sets it false so the highlight of the just-tapped
     * item survives the redraw.
     */
    private var isAdjusting = false

    /** 从 Intent 解析出的当前套装数据；为 null 时使用 updateSlotLabels 的 UI 逻辑 */
    private var mCustomizeSet: CustomizeSet? = null

    /** 三个槽位的标签 TextView，用于按状态更新颜色与字体 */
    private var labelSlot1: TextView? = null
    private var labelSlot2: TextView? = null
    private var labelSlot3: TextView? = null
    /**
     * Only the layout and bindViews run here and onResume adds nothing, so all setup happens once
     * per creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_create_party_pad)
        bindViews()
    }

    override fun onResume() {
        super.onResume()
    }

    /** 从 Intent 读取 key_cur_set JSON，反序列化后存入 mCustomizeSet，并据此初始化三个槽位的值。 */
    private fun loadCustomizeSet(){
        // Reads the caller's current set. When the extra is missing, mCustomizeSet stays null and
        // the screen uses the updateSlotLabels path throughout.
        val json = intent.getStringExtra("key_cur_set")
        MMKV.defaultMMKV().decodeString("key_cur_set")
        if (json != null) {
            mCustomizeSet = GsonUtils.fromJson(json, CustomizeSet::class.java)

            DebugLog.debug("CreatePartyPad_Activity", "initCurSetData toJson mCustomizeSet: ${mCustomizeSet.toString()}")

            // A local copy lets Kotlin smart-cast the value, which it cannot do on the mutable
            // property itself.
            val customizeSet = mCustomizeSet
            if (customizeSet != null) {
                // All three slots get an item even when the stored list is short, so onItemClick's
                // all-three check always passes on this path. Only value is set here, not resId,
                // so the slot icons come from applyCustomizeSet instead.
                selectedItem1 = PartyPad().PartyPadItem()
                selectedItem2 = PartyPad().PartyPadItem()
                selectedItem3 = PartyPad().PartyPadItem()

                // Missing positions fall back to 0. For example, a parsed list of [3, 7] gives
                // slot values 3, 7 and 0.
                selectedItem1?.let { item1 ->
                    item1.value = customizeSet.set?.parseIntList()?.getOrNull(0) ?: 0
                }

                selectedItem2?.let { item1 ->
                    item1.value = customizeSet.set?.parseIntList()?.getOrNull(1) ?: 0
                }

                selectedItem3?.let { item1 ->
                    item1.value = customizeSet.set?.parseIntList()?.getOrNull(2) ?: 0
                }
            }
        }
    }

    /**
     * 根据 [mCustomizeSet] 自定义套装的 set 数据，初始化三个槽位图标。
     */
    private fun applyCustomizeSet(customizeSet: CustomizeSet?) {
        // Draws the loaded set in its resting state: all three slots use the normal background and
        // label style, and no slot is highlighted. Nothing is drawn if set is null or parseIntList
        // gives null. currentStatus is not changed here.
        val list = customizeSet?.set?.parseIntList()
        if(list!=null) {
            val val1 = list.getOrNull(0) ?: 0
            val val2 = list.getOrNull(1) ?: 0
            val val3 = list.getOrNull(2) ?: 0

            slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_normal)
            slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_normal)
            slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_normal)

            // The lookup goes by value, not by position: a value of 7 shows resIdMap[7] in
            // whichever slot holds it. A value with no map entry leaves that slot's image
            // unchanged.
            PartyPadFactory.resIdMap[val1]?.let { imageSlot1?.setImageResource(it) }
            PartyPadFactory.resIdMap[val2]?.let { imageSlot2?.setImageResource(it) }
            PartyPadFactory.resIdMap[val3]?.let { imageSlot3?.setImageResource(it) }

            labelSlot1?.setTextColor(getColor(ColorRes.label_normal))
            labelSlot1?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
            labelSlot2?.setTextColor(getColor(ColorRes.label_normal))
            labelSlot2?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
            labelSlot3?.setTextColor(getColor(ColorRes.label_normal))
            labelSlot3?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
        }
    }



    /**
     * 创建类型5的单选按钮数据
     */
    private fun createType5Items(): MutableList<PartyPad.PartyPadItem> {
        // Builds one unselected type 5 item per entry of PartyPadFactory.primaryKeys and pairs
        // each key with the icon at the same index in primaryResIds. If primaryResIds is shorter,
        // the extra items keep their default resId.
        val items = mutableListOf<PartyPad.PartyPadItem>()
        val primaryKeys = PartyPadFactory.primaryKeys
        for (index in primaryKeys.indices) {
            val item = PartyPad().PartyPadItem()
            item.itemType = 5
            item.isSelectStatus = false
            item.value = primaryKeys[index]

            PartyPadFactory.primaryResIds.getOrNull(index)?.let {
                item.resId = it
            }
            items.add(item)
        }
        return items
    }

    /**
     * 初始化type5列表（单选）
     */
    private fun setupType5List() {
        // The list is created here once; afterwards its selection state changes only through
        // adapter5's selectPosition and clearSelection.
        recyclerView5 = findViewById(ResourceIds.rv_type5)
        recyclerView5?.let { rv ->
            val items = createType5Items()
            adapter5 = PartyPadAdapter(this, items)
            val layoutManager = GridLayoutManager(this, 2)
            rv.layoutManager = layoutManager
            rv.adapter = adapter5
            // With nested scrolling off, the enclosing NestedScrollView moves the whole panel and
            // the grid lays out at full height inside it.
            rv.isNestedScrollingEnabled = false  // 禁用RecyclerView自己的滚动
            // Passes the span count 2 and two 12dp values converted to pixels for the current
            // screen density.
            rv.addItemDecoration(SpaceItemDecoration(2, DisplayUtil.dp2px(this@CreatePartyPadActivity,12f), DisplayUtil.dp2px(this@CreatePartyPadActivity,12f)))
            adapter5?.setOnItemClickListener(this)
        }
    }

    /**
     * 创建类型4的单选按钮数据
     */
    private fun createType4Items(): MutableList<PartyPad.PartyPadItem> {
        // Built the same way as createType5Items, but from secondaryKeys and secondaryResIds with
        // itemType 4, which is the value refreshAdaptersAfterSelect switches on.
        val items = mutableListOf<PartyPad.PartyPadItem>()
        val secondaryKeys = PartyPadFactory.secondaryKeys
        for (index in secondaryKeys.indices) {
            val item = PartyPad().PartyPadItem()
            item.itemType = 4
            item.isSelectStatus = false
            item.value = secondaryKeys[index]

            PartyPadFactory.secondaryResIds.getOrNull(index)?.let {
                item.resId = it
            }
            items.add(item)
        }
        return items
    }

    /**
     * 初始化type4列表（单选）
     */
    private fun setupType4List() {
        // Set up like the type 5 grid, and built before it in bindViews.
        recyclerView4 = findViewById(ResourceIds.rv_type4)
        recyclerView4?.let { rv ->
            val items = createType4Items()
            adapter4 = PartyPadAdapter(this, items)
            val layoutManager = GridLayoutManager(this, 2)
            rv.layoutManager = layoutManager
            rv.adapter = adapter4
            rv.isNestedScrollingEnabled = false  // 禁用RecyclerView自己的滚动
            rv.addItemDecoration(SpaceItemDecoration(2, DisplayUtil.dp2px(this@CreatePartyPadActivity,12f), DisplayUtil.dp2px(this@CreatePartyPadActivity,12f)))
            adapter4?.setOnItemClickListener(this@CreatePartyPadActivity)
        }
    }

    /**
     * 创建类型6的单选按钮数据
     */
    private fun createType6Items(): MutableList<PartyPad.PartyPadItem> {
        // Type 6 counterpart, fed by extendedKeys and extendedResIds.
        val items = mutableListOf<PartyPad.PartyPadItem>()
        val extendedKeys = PartyPadFactory.extendedKeys
        for (index in extendedKeys.indices) {
            val item = PartyPad().PartyPadItem()
            item.itemType = 6
            item.isSelectStatus = false
            item.value = extendedKeys[index]

            PartyPadFactory.extendedResIds.getOrNull(index)?.let {
                item.resId = it
            }
            items.add(item)
        }
        return items
    }

    /**
     * 初始化type6列表（单选）
     */
    private fun setupType6List() {
        recyclerView6 = findViewById(ResourceIds.rv_type6)
        recyclerView6?.let { rv ->
            val items = createType6Items()
            adapter6 = PartyPadAdapter(this, items)
            val layoutManager = GridLayoutManager(this, 2)
            rv.layoutManager = layoutManager
            rv.adapter = adapter6
            rv.isNestedScrollingEnabled = false  // 禁用RecyclerView自己的滚动
            rv.addItemDecoration(SpaceItemDecoration(2, DisplayUtil.dp2px(this@CreatePartyPadActivity,12f), DisplayUtil.dp2px(this@CreatePartyPadActivity,12f)))
            adapter6?.setOnItemClickListener(this@CreatePartyPadActivity)
        }
    }

    /**
     * Views must be found before loadCustomizeSet and the slot painting run, because those steps
     * write straight into the slot views and labels.
     */
    private fun bindViews() {
        backButton = findViewById(ResourceIds.iv_back)
        confirmButton = findViewById(ResourceIds.tv_confirm)
        slot1Layout = findViewById(ResourceIds.rl_slot1)
        slot2Layout = findViewById(ResourceIds.rl_slot2)
        slot3Layout = findViewById(ResourceIds.rl_slot3)
        imageSlot1 = findViewById(ResourceIds.iv_slot1)
        imageSlot2 = findViewById(ResourceIds.iv_slot2)
        imageSlot3 = findViewById(ResourceIds.iv_slot3)
        scrollView = findViewById(ResourceIds.scroll_panel)
        labelSlot1 = findViewById(ResourceIds.tv_slot1)
        labelSlot2 = findViewById(ResourceIds.tv_slot2)
        labelSlot3 = findViewById(ResourceIds.tv_slot3)

        // All five controls share onClick, which tells them apart by view id.
        backButton?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
        slot1Layout?.setOnClickListener(this)
        slot2Layout?.setOnClickListener(this)
        slot3Layout?.setOnClickListener(this)

        // 初始禁用确认按钮（半透明）
        confirmButton?.isEnabled = false
        confirmButton?.alpha = 0.5f

        // 初始隐藏ScrollView
        scrollView?.visibility = View.GONE

        // 加载并应用外部传入的当前套装数据
        loadCustomizeSet()
        // Chooses the first look. A loaded set is drawn with its icons; otherwise
        // updateSlotLabels(0) shows placeholders in every slot and resets currentStatus to 0.
        mCustomizeSet?.let { applyCustomizeSet(it) } ?: updateSlotLabels(0)

        setupType4List()

        setupType5List()

        setupType6List()

        initSlideInAnimation()

        initSlideOutAnimation()
    }

    /**
     * 滑出子页面
     */
    private fun slideOutPanel() {
        val outAnim = slideOutAnimation
        // Animates only while the panel is visible, so a back or confirm tap with the panel
        // already hidden does nothing here.
        if (outAnim != null && scrollView != null && scrollView!!.visibility == View.VISIBLE) {
            scrollView!!.startAnimation(outAnim)
            scrollView!!.visibility = View.GONE
        }
    }

    /**
     * 滑入子页面
     */
    private fun slideInPanel() {
        val inAnim = slideInAnimation
        // Animates only from the hidden state, so tapping a second slot while the panel is open
        // just switches the slot being edited and does not replay the slide.
        if (inAnim != null && scrollView != null && scrollView!!.visibility == View.GONE) {
            scrollView!!.startAnimation(inAnim)
            scrollView!!.visibility = View.VISIBLE
        }
    }

    private fun initSlideOutAnimation() {
        // Moves the panel down from its own position by its full height (Y goes from 0 to 1 of its
        // own size), while X stays fixed.
        slideOutAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        ).apply {
            repeatMode = Animation.REVERSE
            duration = 300  // 300ms
        }
    }

    private fun initSlideInAnimation() {
        // Mirror of the slide-out: the panel starts one panel height below and ends at its
        // laid-out position.
        slideInAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            repeatMode = Animation.REVERSE
            duration = 300  // 300ms
        }
    }

    /**
     * 根据 [status] 更新三个槽位的背景图标和图标图片。
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSlotViews(status: Int) {
        // 启用确认按钮
        confirmButton?.isEnabled = true
        // Slot drawing for the loaded-set path. Every call enables confirm, even one with status
        // 0; onItemClick recomputes the state right after. Labels are not restyled here, unlike in
        // updateSlotLabels.
        confirmButton?.alpha = 1.0f
        // A status outside 1 to 3 matches no branch. The slots and currentStatus are then left
        // unchanged, but the steps after the when still run.
        when (status) {
            1 -> {
                slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_selected)
                slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_normal)
                slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_normal)

                // Icon priority is the item just tapped, then the slot's saved item. If neither
                // has a resId, the current image stays; for a loaded set, that is the image
                // applyCustomizeSet chose. The pending icon is not tinted on this path.
                if(pendingItem?.resId != null && imageSlot1 != null) {
                    pendingItem?.resId?.let { imageSlot1?.setImageResource(it) }
                } else if(selectedItem1 != null && selectedItem1?.resId != null) {
                    selectedItem1?.resId?.let { resId -> imageSlot1?.setImageResource(resId) }
                }
                currentStatus = 1
            }
            2 -> {
                slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_normal)
                slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_selected)
                slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_normal)

                if(pendingItem?.resId != null && imageSlot2 != null) {
                    pendingItem?.resId?.let { imageSlot2?.setImageResource(it) }
                } else if(selectedItem2 != null && selectedItem2?.resId != null) {
                    selectedItem2?.resId?.let { resId -> imageSlot2?.setImageResource(resId) }
                }
                currentStatus = 2
            }
            3 -> {
                slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_normal)
                slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_normal)
                slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_selected)

                if(pendingItem?.resId != null && imageSlot3 != null) {
                    pendingItem?.resId?.let { imageSlot3?.setImageResource(it) }
                } else if(selectedItem3 != null && selectedItem3?.resId != null) {
                    selectedItem3?.resId?.let { resId -> imageSlot3?.setImageResource(resId) }
                }
                currentStatus = 3
            }
        }
        // Consumed here, so a later slot tap cannot draw this item into another slot.
        pendingItem = null

        // Runs only after a slot tap. It scrolls up and drops all grid highlights so the panel
        // opens neutral for the new slot. After an item tap, isAdjusting is false and the
        // highlight set by refreshAdaptersAfterSelect is kept.
        when {
            isAdjusting -> {
                scrollView?.smoothScrollTo(0, 0) // 滚到顶部
                adapter4?.clearSelection()
                adapter4?.notifyDataSetChanged()

                adapter5?.clearSelection()
                adapter5?.notifyDataSetChanged()

                adapter6?.clearSelection()
                adapter6?.notifyDataSetChanged()
            }
        }

    }

    /**
     * 选中某项后更新三个 Adapter 的高亮状态：
     * 所选项所属类型的列表高亮该项，其余列表清除选中。
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAdaptersAfterSelect(item: PartyPad.PartyPadItem, position: Int) {
        // Keeps a single highlight across the three grids; position is the index within the tapped
        // item's own list. For example, tapping the third type 6 item selects position 2 in
        // adapter6 and clears adapter4 and adapter5. An itemType other than 4, 5 or 6 changes
        // nothing.
        when (item.itemType) {
            4 -> {
                adapter4?.let {
                    it.selectPosition(position)
                    it.notifyDataSetChanged()
                }
                adapter5?.let {
                    it.clearSelection()
                    it.notifyDataSetChanged()
                }
                adapter6?.let {
                    it.clearSelection()
                    it.notifyDataSetChanged()
                }
            }
            5 -> {
                adapter4?.let {
                    it.clearSelection()
                    it.notifyDataSetChanged()
                }
                adapter5?.let {
                    it.selectPosition(position)
                    it.notifyDataSetChanged()
                }
                adapter6?.let {
                    it.clearSelection()
                    it.notifyDataSetChanged()
                }
            }
            6 -> {
                adapter4?.let {
                    it.clearSelection()
                    it.notifyDataSetChanged()
                }
                adapter5?.let {
                    it.clearSelection()
                    it.notifyDataSetChanged()
                }
                adapter6?.let {
                    it.selectPosition(position)
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 根据 [status] 更新三个槽位的背景、图标以及标签颜色和字体。
     * - 当前槽位的标签：label_selected 颜色 + font_selected 字体
     * - 其他槽位的标签：label_normal 颜色 + font_normal 字体
     * - status 为 0 时三个槽位全部恢复默认样式
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSlotLabels(status: Int) {

        // Slot drawing for the path without a loaded set. Status 0 resets everything. Status 1 to
        // 3 highlights that slot and shows each other slot as normal with its saved icon, or as
        // empty. Any other status only clears pendingItem and runs the isAdjusting step.
        when (status) {
            0 -> {
                slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_normal)
                slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_normal)
                slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_normal)
                imageSlot1?.setImageResource(DrawableRes.ic_pad_placeholder)
                imageSlot2?.setImageResource(DrawableRes.ic_pad_placeholder)
                imageSlot3?.setImageResource(DrawableRes.ic_pad_placeholder)
                currentStatus = 0

                labelSlot1?.setTextColor(getColor(ColorRes.label_normal))
                labelSlot1?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
                labelSlot2?.setTextColor(getColor(ColorRes.label_normal))
                labelSlot2?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
                labelSlot3?.setTextColor(getColor(ColorRes.label_normal))
                labelSlot3?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
            }
            1 -> {
                slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_selected)
                labelSlot1?.setTextColor(getColor(ColorRes.label_selected))
                labelSlot1?.typeface = FontManager.getInstance().getTypeface(FontRes.font_selected)
                labelSlot2?.setTextColor(getColor(ColorRes.label_normal))
                labelSlot2?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
                labelSlot3?.setTextColor(getColor(ColorRes.label_normal))
                labelSlot3?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)

                // Set once the slot's image has been filled, so each later fallback is skipped.
                var imageLoaded = false

                val pendingResId = pendingItem?.resId
                // A freshly tapped item wins. Its icon is tinted with the selected label colour so
                // it matches the highlighted label.
                if (pendingResId != null) {
                    val drawable: Drawable? = resources.getDrawable(pendingResId)
                    DrawableTinter.tint(drawable!!, ContextCompat.getColor(this@CreatePartyPadActivity, ColorRes.label_selected))
                    if (imageSlot1 != null) {
                        imageSlot1?.setImageDrawable(drawable)
                        imageLoaded = true
                    }
                }
                // Otherwise the slot's saved item is reused, drawn from its resource without tint.
                if (!imageLoaded && (selectedItem1 != null && selectedItem1?.resId != null)) {
                    selectedItem1?.resId?.let { resId ->
                        if (imageSlot1 != null) {
                            imageSlot1?.setImageResource(resId)
                            imageLoaded = true
                        }
                    }
                }
                // 都没有，用默认占位
                if (!imageLoaded) {
                    // Neither source gave an icon, for example on the first tap of an empty slot
                    // 1, so the selected-state placeholder is shown.
                    imageSlot1?.setImageResource(DrawableRes.ic_pad_placeholder_selected)
                }

                // 未选择或无图标时显示空槽样式
                selectedItem2?.let {
                    // A saved item keeps the normal background and shows its icon; if its resId is
                    // null, the previous image stays. With no saved item, the slot gets the empty
                    // background and the plain placeholder.
                    slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_normal)
                    it.resId?.let { resId -> imageSlot2?.setImageResource(resId) }
                } ?: run {
                    slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_empty)
                    imageSlot2?.setImageResource(DrawableRes.ic_pad_placeholder)
                }
                selectedItem3?.let {
                    slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_normal)
                    it.resId?.let { resId -> imageSlot3?.setImageResource(resId) }
                } ?: run {
                    slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_empty)
                    imageSlot3?.setImageResource(DrawableRes.ic_pad_placeholder)
                }
                // Set after drawing, because onItemClick reads it to know which selectedItem to
                // fill.
                currentStatus = 1
            }
            2 -> {
                // Same steps as the slot 1 branch, with slot 2 highlighted and slots 1 and 3 drawn
                // from their saved items.
                slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_selected)

                labelSlot1?.setTextColor(getColor(ColorRes.label_normal))
                labelSlot1?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
                labelSlot2?.setTextColor(getColor(ColorRes.label_selected))
                labelSlot2?.typeface = FontManager.getInstance().getTypeface(FontRes.font_selected)
                labelSlot3?.setTextColor(getColor(ColorRes.label_normal))
                labelSlot3?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)

                var imageLoaded = false

                val pendingResId = pendingItem?.resId
                if (pendingResId != null) {
                    val drawable: Drawable? = resources.getDrawable(pendingResId)
                    DrawableTinter.tint(drawable!!, ContextCompat.getColor(this@CreatePartyPadActivity, ColorRes.label_selected))
                    if (imageSlot2 != null) {
                        imageSlot2?.setImageDrawable(drawable)
                        imageLoaded = true
                    }
                }

                if (!imageLoaded && (selectedItem2 != null && selectedItem2?.resId != null)) {
                    selectedItem2?.resId?.let { resId ->
                        if (imageSlot2 != null) {
                            imageSlot2?.setImageResource(resId)
                            imageLoaded = true
                        }
                    }
                }
                // 都没有，用默认占位
                if (!imageLoaded) {
                    imageSlot2?.setImageResource(DrawableRes.ic_pad_placeholder_selected)
                }

                // 未选择或无图标时显示空槽样式
                selectedItem1?.let {
                    slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_normal)
                    it.resId?.let { resId -> imageSlot1?.setImageResource(resId) }
                } ?: run {
                    slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_empty)
                    imageSlot1?.setImageResource(DrawableRes.ic_pad_placeholder)
                }

                selectedItem3?.let {
                    slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_normal)
                    it.resId?.let { resId -> imageSlot3?.setImageResource(resId) }
                } ?: run {
                    slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_empty)
                    imageSlot3?.setImageResource(DrawableRes.ic_pad_placeholder)
                }
                currentStatus = 2
            }
            3 -> {
                // Slot 3 version of the same sequence, with slots 1 and 2 drawn from their saved
                // items.
                slot3Layout?.setBackgroundResource(DrawableRes.bg_slot3_selected)

                labelSlot1?.setTextColor(getColor(ColorRes.label_normal))
                labelSlot1?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
                labelSlot2?.setTextColor(getColor(ColorRes.label_normal))
                labelSlot2?.typeface = FontManager.getInstance().getTypeface(FontRes.font_normal)
                labelSlot3?.setTextColor(getColor(ColorRes.label_selected))
                labelSlot3?.typeface = FontManager.getInstance().getTypeface(FontRes.font_selected)

                var imageLoaded = false

                val pendingResId = pendingItem?.resId
                if (pendingResId != null) {
                    val drawable: Drawable? = resources.getDrawable(pendingResId)
                    DrawableTinter.tint(drawable!!, ContextCompat.getColor(this@CreatePartyPadActivity, ColorRes.label_selected))
                    if (imageSlot3 != null) {
                        imageSlot3?.setImageDrawable(drawable)
                        imageLoaded = true
                    }
                }
                if (!imageLoaded && (selectedItem3 != null && selectedItem3?.resId != null)) {
                    selectedItem3?.resId?.let { resId ->
                        if (imageSlot3 != null) {
                            imageSlot3?.setImageResource(resId)
                            imageLoaded = true
                        }
                    }
                }
                // 都没有，用默认占位
                if (!imageLoaded) {
                    imageSlot3?.setImageResource(DrawableRes.ic_pad_placeholder_selected)
                }

                // 未选择或无图标时显示空槽样式
                selectedItem1?.let {
                    slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_normal)
                    it.resId?.let { resId -> imageSlot1?.setImageResource(resId) }
                } ?: run {
                    slot1Layout?.setBackgroundResource(DrawableRes.bg_slot1_empty)
                    imageSlot1?.setImageResource(DrawableRes.ic_pad_placeholder)
                }

                selectedItem2?.let {
                    slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_normal)
                    it.resId?.let { resId -> imageSlot2?.setImageResource(resId) }
                } ?: run {
                    slot2Layout?.setBackgroundResource(DrawableRes.bg_slot2_empty)
                    imageSlot2?.setImageResource(DrawableRes.ic_pad_placeholder)
                }
                currentStatus = 3
            }
        }
        pendingItem = null

        when {
            isAdjusting -> {
                scrollView?.smoothScrollTo(0, 0) // 滚到顶部
                adapter4?.clearSelection()
                adapter4?.notifyDataSetChanged()
                adapter5?.clearSelection()
                adapter5?.notifyDataSetChanged()
                adapter6?.clearSelection()
                adapter6?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Back, confirm and the three slot views all route here; grid item taps go to onItemClick
     * instead.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.iv_back -> {
                slideOutPanel()
                // Leaves without calling setResult, so the caller receives the default
                // Activity.RESULT_CANCELED.
                finish()
            }
            ResourceIds.tv_confirm -> {
                // Confirm is enabled once all three slots are filled after an item tap, or by any
                // slot tap on the loaded-set path.
                if (confirmButton?.isEnabled == true) {
                    slideOutPanel()

                    try {
                        // Empty slots are sent as 0, the same fallback loadCustomizeSet uses for
                        // missing positions. For example, saved values 3 and 7 with slot 3 empty
                        // give the list [3, 7, 0].
                        val slot1 = selectedItem1?.value ?: 0
                        val slot2 = selectedItem2?.value ?: 0
                        val slot3 = selectedItem3?.value ?: 0

                        // The same three values go into both curSet and the single CustomizeSet's
                        // set, each built with toIntegerListString. The type is "100" in both
                        // places and status is "1".
                        val resultIntent = Intent().apply {
                            val djpad = DJPad().apply {
                                type = "100"
                                status = "1"
                                curSet = arrayListOf(slot1, slot2, slot3).toIntegerListString()
                                // 构建 customizeSet 列表
                                customizeSet = arrayListOf(
                                    CustomizeSet().apply {
                                        set = listOf(slot1, slot2, slot3).toIntegerListString()
                                        type = "100"
                                    }
                                )
                            }
                            // The result carries the whole DJPad serialised by Gson under
                            // key_customize_set.
                            putExtra("key_customize_set", GsonUtils.toJson(djpad))
                        }
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    } catch ( e: Exception) {
                        // On failure, the activity only logs and stays open without a result, even
                        // though the panel has already slid out.
                        DebugLog.debug("CreatePartyPad_Activity", "toJson Exception")
                    }
                }
            }
            // A slot tap opens the panel, marks a new adjustment and redraws the slots with the
            // tapped one highlighted; mCustomizeSet decides which drawing method runs.
            ResourceIds.rl_slot1 -> {
                slideInPanel()
                isAdjusting = true
                if (mCustomizeSet != null) {
                    updateSlotViews(1)
                } else {
                    updateSlotLabels(1)
                }
            }
            ResourceIds.rl_slot2 -> {
                slideInPanel()
                isAdjusting = true
                if (mCustomizeSet != null) {
                    updateSlotViews(2)
                } else {
                    updateSlotLabels(2)
                }
            }
            ResourceIds.rl_slot3 -> {
                // Here isAdjusting is set before slideInPanel, unlike for slots 1 and 2. Either
                // order gives the same outcome because slideInPanel does not read it.
                isAdjusting = true
                slideInPanel()
                if (mCustomizeSet != null) {
                    updateSlotViews(3)
                } else {
                    updateSlotLabels(3)
                }
            }
        }
    }

    /**
     * 列表项点击事件处理
     * 点击item时，将其存储到currentStatus对应的槽位
     */
    override fun onItemClick(view: View, position: Int, item: PartyPad.PartyPadItem) {
        // Order matters here. pendingItem and isAdjusting are set before the redraw, so the tapped
        // icon is drawn and the new highlight is kept. The slot's selectedItem is assigned only
        // afterwards, so the redraw shows pendingItem for the current slot. For example, with
        // currentStatus 2 the item ends up in selectedItem2.
        val id = view.id

        // Only clicks reported from the item_party_pad view count; any other view id is ignored.
        if (id == ResourceIds.item_party_pad) {
            pendingItem = item
            isAdjusting = false
            refreshAdaptersAfterSelect(item, position)
            if (mCustomizeSet != null) {
                updateSlotViews(currentStatus)
            } else {
                updateSlotLabels(currentStatus)
            }
            // With currentStatus 0, no slot receives the item and the confirm check below sees the
            // previous selections.
            when (currentStatus) {
                1 -> selectedItem1 = item
                2 -> selectedItem2 = item
                3 -> selectedItem3 = item
            }
            // 三个槽位都已选择时才启用确认按钮
            confirmButton?.isEnabled = selectedItem1 != null && selectedItem2 != null && selectedItem3 != null
            // 根据按钮是否启用改变透明度（half-transparent效果）
            confirmButton?.alpha = if (confirmButton?.isEnabled == true) 1.0f else 0.5f
        }
    }
}
