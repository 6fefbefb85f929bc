/*
 * A popup window that shows options for one album or track chosen from a list: a header with art,
 * title and artist, a list of option rows ending in a cancel row, and labels for source, artist
 * and a play-mode toggle. Callers build it, then call showAlbum with a list and an index to bind
 * the chosen entry and start loading its art, and setVisibleOptions to fill the rows. Tapping an
 * option row calls the item listener with the adapter's items, and tapping the cancel row calls
 * the cancel listener and dismisses. The play container adds or removes the chosen entry's music
 * list in AppContext.PlayerManager, depending on playingState. refreshPlayMode sets playingState
 * on the main thread, and album art arrives asynchronously through albumBitmap and imageHandler.
 */
package com.galsaza.view.dlg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.SongOptionItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;
import com.galsaza.view.pagesmsccontent.search.utils.SourceMapper;

import app.async.BaseResultListener;
import core.AppContext;
import app.image.ImageLoader;
import logging.AppLogger;
import app.menuslide.SongOptionAdapter;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsThird;
import app.res.StringIds;
import app.util.DrawableTextUtils;

import java.util.ArrayList;
import java.util.List;

public class SongOptionsDialog extends PopupWindow {
    private View contentView = null;
    private ListView listView = null;
    private View cancelFooterView = null;
    private LinearLayout artistContainer;
    private ImageView modeIcon;
    private TextView modeText;
    private TextView playText;
    private TextView cancelButton;
    private TextView cancelText;
    private TextView addText;
    private TextView footerTitle;
    private TextView sourceText;
    private TextView footerArtist;
    private ImageView sourceIcon;
    /**
     * Taken from the separately inflated header layout, not from contentView; the art handler
     * writes to it without a null check.
     */
    private ImageView popupArtImage = null;
    private ImageView albumArtImage;
    private TextView titleText = null;
    private TextView artistText = null;
    /**
     * Last bitmap delivered by the image loader; imageHandler reads it rather than the message, so
     * only the latest result is shown.
     */
    private Bitmap albumBitmap = null;
    private LinearLayout favoriteContainer;
    private LinearLayout playContainer;
    private TextView favoriteLabel;

    // Shows the loaded album art, or the placeholder when loading gave no bitmap
    protected Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (SongOptionsDialog.this.albumBitmap != null) {
                AppLogger.d("MUZO-UI", "iamge != null");
                if (SongOptionsDialog.this.albumArtImage != null) {
                    SongOptionsDialog.this.albumArtImage.setImageBitmap(SongOptionsDialog.this.albumBitmap);
                }


                SongOptionsDialog.this.popupArtImage.setImageBitmap(SongOptionsDialog.this.albumBitmap);
            } else {
                AppLogger.d("MUZO-UI", "iamge == null");
                if (SongOptionsDialog.this.albumArtImage != null) {
                    SongOptionsDialog.this.albumArtImage.setImageResource(placeholderRes);
                }
                SongOptionsDialog.this.popupArtImage.setImageResource(placeholderRes);
            }
        }
    };
    private Context context = null;
    private AlbumInfo selectedAlbum;
    private boolean playingState = false;
    /**
     * Chosen by showAlbum before loading starts (radio art for JalsaLinAlbumInfo, album art
     * otherwise) and reused by the handler when the loader delivers a null bitmap.
     */
    int placeholderRes;
    /**
     * Stored by showAlbum even when the index turns out invalid; the play container checks only
     * that this is non-null.
     */
    public List<AlbumInfo> albumList;
    public int position;

    public interface OnItemSelectListener {
        /**
         * index is the clicked list position, and list is the adapter's whole current item list,
         * not just the clicked item.
         */
        void onItemSelected(int index, List<SongOptionItem> list);
    }

    public interface OnCancelListener {
        /**
         * Fired only by the cancel row in the list, just before dismiss; the separate cancel
         * button dismisses without calling it.
         */
        void onCancel();
    }

    OnCancelListener cancelListener = null;

    public void setCancelListener(OnCancelListener l) {
        this.cancelListener = l;
    }

    OnItemSelectListener itemListener = null;

    public SongOptionsDialog(Context context) {
        super(context);
        this.context = context;

        // The order matters: initViews must find the views before bindListeners attaches handlers
        // to them.
        contentView = LayoutInflater.from(context).inflate(ResourceIdsMain.dialogSongOptions, null);
        setContentView(contentView);
        initViews();
        bindListeners();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // Focusable lets the popup take focus, and with outside touches off, taps outside it are
        // not handled by it.
        setFocusable(true);
        Drawable bgDrawable = ZentaliaApplication.appResources.getDrawable(DrawableIds.popupBackground);
        // The background is set only if the drawable resolves; otherwise the popup keeps its
        // default.
        if (bgDrawable != null) {
            setBackgroundDrawable(bgDrawable);
        }

        setAnimationStyle(ResourceIdsFourth.popupAnimation);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no adapter, clicks are ignored entirely, including the cancel row.
                SongOptionAdapter adapter = getSongAdapter();
                if (adapter != null) {
                    // The cancel row was added with addFooterView, so its clicks come through this
                    // same item listener and are recognised by view identity.
                    if (view == cancelFooterView) {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }

                        dismiss();
                        return;
                    }

                    // No header view is added to the list, so position indexes the adapter's items
                    // directly; for example, the third option row gives index 2.
                    if (itemListener != null)
                        itemListener.onItemSelected(position, adapter.getItems());
                }
            }
        });

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SongOptionsDialog.this.dismiss();
                }
            });
        }

        if (playContainer != null) {
            playContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until showAlbum has stored a list. playingState, set by
                    // refreshPlayMode, picks the action: if the list is already in the player
                    // manager it is removed, and if not it is added.
                    if (albumList != null) {
                        // Each branch reads mMusicList through a cast to the entry's runtime type,
                        // so a subtype's own field is used.
                        if (SongOptionsDialog.this.selectedAlbum instanceof JalsaLinAlbumInfo) {
                            LPPlayMusicList musicList = ((JalsaLinAlbumInfo) SongOptionsDialog.this.selectedAlbum).mMusicList;
                            if (playingState) {
                                AppContext.PlayerManager.remove(musicList);
                            } else {
                                AppContext.PlayerManager.add(musicList);
                            }
                        } else if (SongOptionsDialog.this.selectedAlbum instanceof NewReleaseDetailTracks) {
                            LPPlayMusicList musicList = ((NewReleaseDetailTracks) SongOptionsDialog.this.selectedAlbum).mMusicList;
                            if (playingState) {
                                AppContext.PlayerManager.remove(musicList);
                            } else {
                                AppContext.PlayerManager.add(musicList);
                            }
                        } else {
                            LPPlayMusicList musicList = SongOptionsDialog.this.selectedAlbum.mMusicList;
                            if (playingState) {
                                AppContext.PlayerManager.remove(musicList);
                            } else {
                                AppContext.PlayerManager.add(musicList);
                            }
                        }
                        dismiss();
                    }
                }
            });
        }
    }

    private SongOptionAdapter createAdapter() {
        return new SongOptionAdapter(context);
    }

    /**
     * Once a footer exists, ListView wraps the adapter in a HeaderViewListAdapter, so the real
     * SongOptionAdapter must be unwrapped before it is used.
     */
    private SongOptionAdapter getSongAdapter() {
        if (listView == null) return null;
        SongOptionAdapter adapter;
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            adapter = (SongOptionAdapter) ((HeaderViewListAdapter) (listView.getAdapter())).getWrappedAdapter();
        } else {
            adapter = (SongOptionAdapter) listView.getAdapter();
        }
        return adapter;
    }

    private void initViews() {


        listView = (ListView) contentView.findViewById(ResourceIds.optionList);
        // The header is inflated here only to read its art, title and artist views; it is not
        // added to the list.
        View header = LayoutInflater.from(context).inflate(ResourceIdsMain.optionHeader, null);
        popupArtImage = (ImageView) header.findViewById(ResourceIds.iconImage);
        titleText = (TextView) header.findViewById(ResourceIds.labelText);
        artistText = (TextView) header.findViewById(ResourceIds.subtitleText);

        albumArtImage = (ImageView) contentView.findViewById(ResourceIds.albumArt);
        footerTitle = (TextView) contentView.findViewById(ResourceIds.songTitle);

        if (footerTitle != null)
            footerTitle.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
        sourceIcon = (ImageView) contentView.findViewById(ResourceIds.sourceIcon);
        footerArtist = (TextView) contentView.findViewById(ResourceIds.artistLabel);

        if (footerArtist != null)
            footerArtist.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryText));

        favoriteContainer = (LinearLayout) contentView.findViewById(ResourceIds.favoriteLayout);
        favoriteLabel = (TextView) contentView.findViewById(ResourceIds.favoriteLabel);

        if (favoriteLabel != null)
            favoriteLabel.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryText));


        // Looks up labelText in contentView; the header and the cancel footer each have their own
        // view under the same id.
        playText = (TextView) contentView.findViewById(ResourceIds.labelText);

        if (playText != null)
            playText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));

        addText = (TextView) contentView.findViewById(ResourceIds.addLabel);

        if (addText != null)
            addText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));

        sourceText = (TextView) contentView.findViewById(ResourceIds.sourceLabel);

        if (sourceText != null)
            sourceText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryText));

        artistContainer = (LinearLayout) contentView.findViewById(ResourceIds.artistLayout);

        modeIcon = (ImageView) contentView.findViewById(ResourceIds.modeIcon);

        modeText = (TextView) contentView.findViewById(ResourceIds.modeLabel);


        playContainer = (LinearLayout) contentView.findViewById(ResourceIds.playLayout);
        cancelButton = (TextView) contentView.findViewById(ResourceIds.cancelButton);
        if (cancelButton != null) {
            cancelButton.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
            cancelButton.setText(DrawableTextUtils.getDisplayString("playview_Cancel"));
        }

        // Called without a null check, so the header layout must contain labelText.
        titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));

        header.setClickable(false);
        // The cancel row is a list footer rather than a fixed view, so it scrolls with the options
        // and is handled by the list's click listener.
        cancelFooterView = (LayoutInflater.from(context).inflate(ResourceIdsMain.optionFooter, null));
        cancelText = (TextView) cancelFooterView.findViewById(ResourceIds.labelText);
        cancelText.setText(DrawableTextUtils.getDisplayString("content_Cancel"));
        cancelText.setEnabled(false);
        cancelText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryText));
        // The footer is added before setAdapter so the list builds its wrapping adapter with it
        // included.
        listView.addFooterView(cancelFooterView);
        SongOptionAdapter adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Copies the items into a new list, leaving out disabled items of type 5, then sizes the list
     * to fit before handing the copy to the adapter. A null list gives no rows.
     */
    private void updateOptions(List<SongOptionItem> items) {
        SongOptionAdapter adapter = getSongAdapter();
        if (adapter == null) return;

        List<SongOptionItem> opts = new ArrayList<SongOptionItem>();

        if (items != null) {
            for (SongOptionItem item : items) {
                if (item.option_Type == 5 && !item.bEnable) {
                    // disabled options of type 5 are left out
                } else {
                    opts.add(item);
                }
            }
        }

        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        float spacingSmall = ZentaliaApplication.instance.getResources().getDimension(LayoutIds.spacingSmall);
        float spacingLarge = ZentaliaApplication.instance.getResources().getDimension(LayoutIds.spacingLarge);
        int itemHeight = (int) ZentaliaApplication.instance.getResources().getDimension(LayoutIds.optionItemHeight);
        int journalLen = (int) ZentaliaApplication.instance.getResources().getDimension(LayoutIds.optionListExtra);
        // The height is the item count times one row height plus a fixed extra. For example, 4
        // items at 48px with a 10px extra give 4*48+10 = 202px. With no items, only the extra
        // remains.
        lp.height = opts.size() * itemHeight + journalLen;
        listView.setLayoutParams(lp);

        adapter.setItems(opts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if the list or PlayerManager is null. The UI and playingState change only once
     * the posted runnable runs, so until then a play tap uses the previous state.
     */
    private void refreshPlayMode(LPPlayMusicList musicList) {
        if (musicList != null && AppContext.PlayerManager != null) {
            UiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    playingState = AppContext.PlayerManager.contains(musicList);
                    if (!playingState) {
                        if (modeIcon != null)
                            SongOptionsDialog.this.modeIcon.setImageDrawable(AppContext.AppContextHolder.getDrawable(DrawableIds.toggleOffIcon));
                        if (modeText != null)
                            modeText.setText(AppContext.getString(ResourceIdsThird.toggleOffText));
                    } else {
                        if (modeIcon != null)
                            modeIcon.setImageDrawable(AppContext.AppContextHolder.getDrawable(DrawableIds.toggleOnIcon));
                        if (modeText != null)
                            modeText.setText(AppContext.getString(ResourceIdsThird.toggleOnText));
                    }
                }
            });

        }
    }

    private void bindAlbumInfo(AlbumInfo album) {
        // This key is also used for the logo lookup below; it stays at this value when sourceText
        // is absent, and the play mode is then not refreshed either.
        String sourceTypeString = "unknow";
        if (sourceText != null) {
            sourceTypeString = album.getSourceType();
            // jalsaLin and Veltabex items override the reported source type, so their logos are
            // found under these names.
            if (album instanceof JalsaLinAlbumInfo) {
                JalsaLinAlbumInfo info = (JalsaLinAlbumInfo) album;
                refreshPlayMode(info.mMusicList);
                sourceTypeString = "jalsaLin";
            } else if (album instanceof NewReleaseDetailTracks) {
                NewReleaseDetailTracks info = (NewReleaseDetailTracks) album;
                refreshPlayMode(info.mMusicList);
                sourceTypeString = "Veltabex";
            } else {
                refreshPlayMode(album.mMusicList);

            }

            sourceText.setText(sourceTypeString);
        }

        if (footerTitle != null)
            footerTitle.setText(album.title);
        if (footerArtist != null)
            footerArtist.setText(album.artist);


        // The artist row is hidden for a null or empty artist and shown otherwise, regardless of
        // whether footerArtist exists.
        if (TextUtils.isEmpty(album.artist)) {
            artistContainer.setVisibility(View.GONE);
        } else {
            artistContainer.setVisibility(View.VISIBLE);
        }

        if (sourceIcon != null) {
            // A key with no entry in the logo map leaves the source icon unchanged.
            Integer integer = SourceMapper.INSTANCE.getAlternateLogoIds().get(sourceTypeString);
            if (integer != null) {
                sourceIcon.setImageResource(integer);
            }
        }
    }

    /**
     * Keeps only items marked visible; updateOptions then also drops disabled items of type 5.
     * items must not be null, since the for-each loop would throw.
     */
    public void setVisibleOptions(List<SongOptionItem> items) {
        List<SongOptionItem> updatedItems = new ArrayList<>();
        for (SongOptionItem item : items) {
            if (item.bVisible) {
                updatedItems.add(item);
            }
        }
        updateOptions(updatedItems);
    }

    public void clearFilter(String _id) {
    }

    public void setItemListener(OnItemSelectListener l) {
        this.itemListener = l;
    }

    /**
     * Stores the list and index first, then returns early for a null or empty list or an index at
     * or past the end; a negative index is not checked and would fail in get.
     */
    public void showAlbum(List<AlbumInfo> albumInfos, int position) {
        this.albumList = albumInfos;
        this.position = position;
        if (this.albumList == null || this.albumList.size() == 0 || position >= this.albumList.size()) {
            return;
        }
        this.selectedAlbum = this.albumList.get(position);
        this.titleText.setText(this.albumList.get(position).title);
        this.artistText.setText(this.albumList.get(position).artist);
        if (popupArtImage != null) {
            if (albumInfos.get(position) instanceof JalsaLinAlbumInfo) {
                placeholderRes = DrawableIds.defaultRadioArt;
            } else {
                placeholderRes = DrawableIds.defaultAlbumArt;
            }
            // The placeholder is shown right away. A successful load replaces it through
            // imageHandler, and a failure leaves it in place.
            popupArtImage.setImageResource(placeholderRes);
            ImageLoader.loadBitmapWithDefaultRetry(albumInfos.get(position).albumArtURI, new BaseResultListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap img) {
                    SongOptionsDialog.this.albumBitmap = img;
                    SongOptionsDialog.this.imageHandler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(Throwable error) {
                }
            });
            // Binding the source, labels and play mode happens only when the header art view
            // exists, and it runs at once, not after the image loads.
            bindAlbumInfo(this.selectedAlbum);
        }
    }

    public void setFavoriteVisible(boolean isVisible) {
        // The favorite row is shown only when the caller asks for it and the player manager
        // reports itself available; otherwise it is hidden.
        if (isVisible && AppContext.PlayerManager.isAvailable()) {
            favoriteContainer.setVisibility(View.VISIBLE);
        } else {
            favoriteContainer.setVisibility(View.GONE);
        }
    }

}
