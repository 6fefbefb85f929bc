/*
 * Binds mini player states to one of three layouts, chosen from each item's player type ordinal.
 * Each bind function sets its data binding variables, sets a seek bar and a level icon from
 * effectiveVolume, and sends user drags to the listener after Tools.clampPercentInt. The player
 * layout also wires a mute button and loads the album cover in the background, using the view tag
 * to drop results that arrive after a rebind. The list diff treats two items as the same item when
 * they share a subtype and an equal device, and as the same content when that subtype's equals
 * holds.
 */
package com.quavorio.music.mini

import androidx.core.content.ContextCompat
import android.graphics.Bitmap
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.SeekBar
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.quavorio.BaseMultiAdapter
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.util.Tools
import com.quavorio.dp
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyLog
import com.quavorio.music.BitmapLoadCallback
import com.quavorio.music.MusicSourceUtils
import com.quavorio.music.player.getLevelLabelRes
import com.quavorio.music.player.getMuteVolume
import com.quavorio.music.player.setMuteVolume
import com.quavorio.music.service.EnumMusicServiceSource
import com.quavorio.v5protocol.bean.devinfofeat.V5AudioMuteStatus
import com.galsaza.app.ZentaliaApplication
import app.databinding.MiniPlayerBinding
import app.databinding.MiniPlayerBinding2
import app.databinding.MiniPlayerBinding4
import app.ids.DrawableRes

class MiniPlayersAdapter(
    data: List<MiniPlayerState>?,
    private val listener: MiniPlayerItemListener,
    private val fragment: LifecycleOwner
) : BaseMultiAdapter<MiniPlayerState>(data) {

    companion object {

        /**
         * Does nothing on a null item, so a recycled view keeps whatever an earlier bind left in
         * it.
         */
        fun bindPlayerItem(
            binding: MiniPlayerBinding2,
            item: MiniPlayerState2?,
            listener: MiniPlayerItemListener,
            owner: LifecycleOwner
        ) {
            if (item == null) {
                return
            }
            DebugLog.info("MiniPlayersAdapter", "decoItemMiniPlayerBinding() >>> $item")
            binding.queueViewModel = listener
            binding.playerViewModel = item
            binding.lifecycleOwner = owner

            // Sets the end drawable only for a Spotify source with a non-blank subtitle, and
            // clears it otherwise so a recycled row drops the icon.
            binding.mArtistText.setCompoundDrawables(
                null,
                null,
                if (EnumMusicServiceSource.SPOTIFY == item.musicServiceSource && !item.subTitle.isNullOrBlank()) {
                    // Spotify主题图标
                    ContextCompat.getDrawable(
                        ZentaliaApplication.instance,
                        DrawableRes.spotifyIcon
                    )
                } else {
                    null
                }?.apply {
                    this.setBounds(0, 0, 16.dp, 16.dp)
                },
                null
            )

            // The starting progress and icon come from effectiveVolume, while the mute button
            // below decides from item.volume.
            binding.mSeekBar.progress = item.effectiveVolume
            binding.mPrevButton.setImageResource(item.effectiveVolume.getLevelLabelRes())
            // The listener captures the item of this bind, so repeated clicks before a rebind read
            // the same volume and mute state.
            binding.mPrevButton.setOnClickListener {
                // A PortableV5Device is muted by sending the inverted mute status asynchronously;
                // this branch changes no view itself.
                if (item.device is PortableV5Device) {
                    LazyLog.i("MiniPlayersAdapter") { "clicked mute icon sending ${!item.device.isMuted()}" }
                    item.device.asyncSetDevInfoFeat(
                        arrayOf(V5AudioMuteStatus(!item.device.isMuted())),
                        item.device.isBtBusy()
                    )
                } else {
                    // Other devices are muted by volume, as in this example: at volume 35 the
                    // click caches 35 and sends 0, and at volume 0 it sends the cached value back.
                    val volume = if (item.volume <= 0) {
                        val muteVolume = item.device.getMuteVolume()
                        LazyLog.i("MiniPlayersAdapter") {
                            "getDeviceVolume() >>> device.uuid: ${item.device.uuid}, volume: $muteVolume"
                        }
                        muteVolume
                    } else {
                        LazyLog.i("MiniPlayersAdapter") {
                            "cacheDeviceVolume() >>> device.uuid: ${item.device.uuid}, volume: ${item.volume}"
                        }
                        item.device.setMuteVolume(item.volume)
                        0
                    }
                    // Setting the progress in code reaches onProgressChanged with fromUser false,
                    // which only redraws the icon, so the listener is called directly after it.
                    binding.mSeekBar.progress = volume
                    binding.mPrevButton.setImageResource(volume.getLevelLabelRes())
                    listener.onItemProgressChanged(item, Tools.clampPercentInt(volume))
                }
            }

            // Swaps in a listener that captures the current item, so drags report for this row's
            // item and not for the one bound before.
            binding.mSeekBar.setOnSeekBarChangeListener(null)
            binding.mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The icon follows every progress change, but only changes made by the user
                    // reach the listener.
                    binding.mPrevButton.setImageResource(progress.getLevelLabelRes())
                    if (!fromUser) {
                        return
                    }
                    listener.onItemProgressChanged(item, Tools.clampPercentInt(progress))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

            val url = item.albumCoverUrl
            // With no cover URL the source icon is shown instead, and clearing the tag makes any
            // load still pending from an earlier bind fail the tag check.
            if (url.isNullOrBlank()) {
                binding.ivAlbumCover.tag = null
                binding.ivAlbumCover.visibility = View.GONE
                binding.icMusicSource.visibility = View.VISIBLE
            } else {
                if (item.isAlbumCoverVisible()) {
                    // A Spotify source gets square corners; the other sources get an 8-unit
                    // radius.
                    if (EnumMusicServiceSource.SPOTIFY == item.musicServiceSource) {
                        // Spotify主题>>[专辑封面不带圆角]
                        binding.layoutCover.applyRoundCorner(0.dp)
                    } else {
                        // 其他主题 >>> [专辑封面带圆角]
                        binding.layoutCover.applyRoundCorner(8.dp)
                    }
                    val newUrl = MusicSourceUtils.appendSubKey(url, item.musicServiceSource, item.coverUrl)
                    // The tag holds the URL with the sub key appended, while the load itself gets
                    // the raw url and coverUrl; both callbacks compare against this tagged value.
                    binding.ivAlbumCover.tag = newUrl
                    MusicSourceUtils.loadAlbumCover2(
                        ZentaliaApplication.instance,
                        object : BitmapLoadCallback {
                            override fun onImageLoaded(bitmap: Bitmap?, sourceUrl: String?) {
                                // A null bitmap is ignored, so the view keeps its current
                                // visibility and image.
                                if (bitmap == null) return
                                // Drops the result if the view has since been bound to a different
                                // cover or cleared.
                                if (binding.ivAlbumCover.tag != newUrl) {
                                    return
                                }
                                binding.ivAlbumCover.apply {
                                    this.visibility = View.VISIBLE
                                    this.setImageBitmap(bitmap)
                                }
                            }

                            // On a failed load for the current URL, the cover is hidden and the
                            // source icon is shown.
                            override fun onError(sourceUrl: String?) {
                                if (binding.ivAlbumCover.tag != newUrl) {
                                    return
                                }
                                binding.ivAlbumCover.apply {
                                    this.visibility = View.GONE
                                    this.setImageBitmap(null)
                                }
                                binding.icMusicSource.apply {
                                    this.visibility = View.VISIBLE
                                }
                            }
                        },
                        url,
                        item.coverUrl,
                        item.musicServiceSource,
                        item.deviceItem,
                        Int.MIN_VALUE,
                        Int.MIN_VALUE,
                        "MiniPlayersAdapter"
                    )
                } else {
                    // Same fallback as the blank URL case, and the old bitmap is also cleared so
                    // it cannot flash back when the view is reused.
                    binding.ivAlbumCover.tag = null
                    binding.ivAlbumCover.setImageBitmap(null)
                    binding.ivAlbumCover.visibility = View.GONE
                    binding.icMusicSource.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Moment rows have no mute button or cover loading here; albumArtView shows the level
         * icon, which follows the seek bar.
         */
        fun bindMomentItem(
            binding: MiniPlayerBinding,
            item: MomentPlayerItem?,
            listener: MiniPlayerItemListener,
            owner: LifecycleOwner,
        ) {
            if (item == null) {
                return
            }
            DebugLog.info("MiniPlayersAdapter", "decoItemMiniMomentBinding() >>> $item")
            binding.queueModel = listener
            binding.playerModel = item
            binding.lifecycleOwner = owner

            binding.progressBar.progress = item.effectiveVolume
            // 静音icon
            binding.albumArtView.setImageResource(item.effectiveVolume.getLevelLabelRes())

            binding.progressBar.setOnSeekBarChangeListener(null)
            binding.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    binding.albumArtView.setImageResource(progress.getLevelLabelRes())
                    if (!fromUser) {
                        return
                    }
                    listener.onItemProgressChanged(item, Tools.clampPercentInt(progress))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}

            })
        }

        /**
         * Radio rows use buttonNext as the level icon; the seek bar is wired as in the other two
         * layouts.
         */
        fun bindRadioItem(
            binding: MiniPlayerBinding4,
            item: RadioMiniPlayerItem?,
            listener: MiniPlayerItemListener,
            owner: LifecycleOwner,
        ) {
            if (item == null) {
                return
            }
            DebugLog.info("MiniPlayersAdapter", "decoItemMiniRadioBinding() >>> $item")
            binding.playState = listener
            binding.songInfo = item
            binding.lifecycleOwner = owner

            binding.seekProgress.progress = item.effectiveVolume
            binding.buttonNext.setImageResource(item.effectiveVolume.getLevelLabelRes())

            binding.seekProgress.setOnSeekBarChangeListener(null)
            binding.seekProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    binding.buttonNext.setImageResource(progress.getLevelLabelRes())
                    if (!fromUser) {
                        return
                    }
                    listener.onItemProgressChanged(item, Tools.clampPercentInt(progress))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }

        /**
         * Clips the group and its children to a rounded rectangle of the given radius; a radius of
         * 0 still clips, but to a plain rectangle.
         */
        fun ViewGroup.applyRoundCorner(radius: Int) {
            // Before a first layout, or while a layout is pending, the size is not final, so the
            // outline is set on the next layout change.
            if (!isLaidOut || isLayoutRequested) {
                // View 还没布局，注册监听等待 layout
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself, so it sets the outline once; getOutline
                        // reads the view's size each time it is asked.
                        v.removeOnLayoutChangeListener(this)
                        v.outlineProvider = object : ViewOutlineProvider() {
                            override fun getOutline(view: View, outline: Outline) {
                                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                            }
                        }
                        v.clipToOutline = true
                        (v as? ViewGroup)?.clipChildren = true
                    }
                })
            } else {
                // View 已经有尺寸了，正式设置圆角
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                    }
                }
                clipToOutline = true
                clipChildren = true
            }
        }
    }

    override fun getItemType(position: Int): Int {
        // The view type is the ordinal of the item's playerType; a missing item or type falls back
        // to the PLAYER ordinal.
        return getItem(position)?.playerType?.ordinal ?: EnumMiniPlayerType.PLAYER.ordinal
    }

    /**
     * Binds only when the binding class and the item subtype match; any other pairing leaves the
     * view unbound and logs nothing.
     */
    override fun bindItem(binding: ViewDataBinding, position: Int) {
        val item = getItem(position)
        if (null == item) {
            DebugLog.error("MiniPlayersAdapter", "bind() >>> illegal position[$position]. total[${itemCount}]")
            return
        }
        if (binding is MiniPlayerBinding2 && item is MiniPlayerState2) {
            bindPlayerItem(
                binding,
                item,
                listener,
                fragment
            )
        } else if (binding is MiniPlayerBinding && item is MomentPlayerItem) {
            bindMomentItem(
                binding,
                item,
                listener,
                fragment
            )
        } else if (binding is MiniPlayerBinding4 && item is RadioMiniPlayerItem) {
            bindRadioItem(
                binding,
                item,
                listener,
                fragment
            )
        }
    }

    override fun getLayoutId2(viewType: Int): Int {
        // Maps the view type back to the enum, falling back to PLAYER for an unknown ordinal, and
        // uses its getTitleResId as the layout.
        return (EnumMiniPlayerType.fromOrdinal(viewType) ?: EnumMiniPlayerType.PLAYER).getTitleResId()
    }

    /**
     * Content is equal only within one subtype, through that subtype's equals, so a change of type
     * always counts as changed content.
     */
    override fun isSameContent(old: MiniPlayerState, new: MiniPlayerState): Boolean {
        return when {
            old is MiniPlayerState2 && new is MiniPlayerState2 -> old == new
            old is MomentPlayerItem && new is MomentPlayerItem -> old == new
            old is RadioMiniPlayerItem && new is RadioMiniPlayerItem -> old == new
            else -> false
        }
    }

    /**
     * Items match by device, so a device whose state changes subtype, such as from player to
     * moment, counts as a different item.
     */
    override fun isSameItem(old: MiniPlayerState, new: MiniPlayerState): Boolean {
        return when {
            old is MiniPlayerState2 && new is MiniPlayerState2 -> old.device == new.device
            old is MomentPlayerItem && new is MomentPlayerItem -> old.device == new.device
            old is RadioMiniPlayerItem && new is RadioMiniPlayerItem -> old.device == new.device
            else -> false
        }
    }

}
