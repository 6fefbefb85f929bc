/*
 * Shows an artist page: a header with the artist's name, album count, portrait and blurred
 * backdrop, then two-column grids of the artist's albums and similar artists. After the entry
 * animation ends, it starts the album and similar-artist requests together. Each callback sets its
 * own completion flag, and the loading dialog closes once both flags are set. Results are posted
 * through the handler to fill the header and grids. The retry button fetches favorite status and
 * then opens an options dialog whose entries toggle the favorite or open the biography. Taps on
 * grid cells or "More" links push detail fragments through FragmentNavigator.
 */
package com.galsaza.view.pagesmsccontent.veltabex.artist;

import app.image.ImageLoader;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.SongOptionItem;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.artist.ArtistAlbumItem;
import com.galsaza.model.veltabex.artist.ArtistAlbumTracks;
import com.galsaza.model.veltabex.artist.SimilarArtistItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.observable.VeltabexObervableInstaller;
import com.galsaza.view.custom_view.ExpendGridView;
import com.galsaza.view.dlg.SongOptionsDialog;
import com.galsaza.view.pagesmsccontent.veltabex.BiographyActivity;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;
import com.galsaza.view.pagesmsccontent.veltabex.discography.FragDiscographyDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import app.veltabex.VeltabexApi;
import adapter.DiscographyAdapter;
import app.veltabex.adapter.SimilarArtistsAdapter;

import res.ColorIds;
import res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import res.ViewIds;
import app.util.DrawableTextUtils;
import app.async.BaseResultListener;
import app.ui.nav.FragmentNavigator;
import ui.ViewUtils;
import cover.CoverPlaceholder;
import imaging.BitmapUtils;
import core.AppContext;

public class FragVeltabexSeeArtist extends FragVeltabexBase {
    private ExpendGridView albumGrid = null;
    private View albumsLayout = null;
    private ExpendGridView similarGrid = null;
    private View similarLayout = null;
    private Resources resources = null;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper. Network
     * callbacks post their view updates through it.
     */
    private Handler handler = new Handler();
    private TextView artistNameText=null; ;
    private TextView albumCountText=null;
    private Button deleteButton=null;
    private ImageView backgroundImage=null;
    private ImageView artistImage=null;
    private Button retryButton=null;
    /**
     * Read through getArtistItem, which replaces a null value with a placeholder whose artist_id
     * is empty.
     */
    private VeltabexNewReleasesItem artistItem=null;
    private TextView similarTitleText=null;
    private TextView discographyMoreText=null;
    private TextView discographyTitleText=null;
    private TextView similarMoreText=null;
    /**
     * Starts as an empty item so that showDlg and the biography intent have a non-null value
     * before albums load. It is replaced by the first item of the album response, and its fields
     * feed the header.
     */
    private ArtistAlbumItem artistAlbum = new ArtistAlbumItem();
    /**
     * The album grid's click handler indexes into this list. It is replaced by the nested album
     * list of the album response.
     */
    private List<VeltabexBaseItem> albums = new ArrayList<VeltabexBaseItem>();
    /**
     * The similar grid's click handler and the "More" link read this list. It is replaced in
     * showSimilarArtists.
     */
    private List<VeltabexBaseItem> similarArtists = new ArrayList<VeltabexBaseItem>();
    private DiscographyAdapter albumAdapter = null;
    private TextView noAlbumsText=null;
    private SimilarArtistsAdapter similarAdapter = null;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // Assigned before super.onCreate, and initView later reads it for the grid spacing.
        resources =  ZentaliaApplication.instance.getResources();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview survives view recreation, so inflation, listener binding and styling run once per
        // fragment instance. initView must run first because bindSlots and initUtils use the views
        // it looks up.
        if (cview == null) {
            cview = inflater.inflate(LayoutIds.frag_veltabex_see_artist, null);
            initView();
            bindSlots();
            initUtils();
        }

        return cview;
    }

    private void loadArtist() {
        // The favorite-status callbacks open the options dialog only while this flag is true.
        // Cancelling or choosing in the dialog clears it.
        bShowDlg = true;
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        checkFavoriteStatus("artist");
    }

    /**
     * type is the position chosen in the options dialog. initOptionList puts the favorite entry at
     * index 0 and the biography entry at index 1. So 0 adds or removes the favorite depending on
     * isFavorite, and 1 starts BiographyActivity with artistAlbum under the key
     * "BiographyActivity". Any other position does nothing.
     */
    private void handleOptionClick(int type) {
        if (1 == type) {
            Intent intent = new Intent(getActivity(), BiographyActivity.class);
            intent.putExtra("BiographyActivity", artistAlbum);
            startActivity(intent);
        } else if (type == 0) {
            if(isFavorite) {
                deleteFavorites();
            } else {
                createFavorites();
            }
        }
    }

    private void createFavorites() {
        // Both outcomes only show a toast of the artist name plus a lower-cased localized message.
        // isFavorite is not changed here; it is refreshed only when checkFavoriteStatus runs
        // again.
        VeltabexApi.createFavorites("artist_ids", getArtistItem().artist_id, new VeltabexApi.ItemsCallback() {

            @Override
            public void onError(Throwable error, int code) {
                if(handler == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.showToast(getActivity(), true, getArtistItem().artist_name + " " + DrawableTextUtils.getDisplayString("veltabex_Added_failed").toLowerCase());
                    }
                });
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {
                if(handler == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.showToast(getActivity(), true, getArtistItem().artist_name + " " + DrawableTextUtils.getDisplayString("veltabex_added_to_favorites").toLowerCase());
                    }
                });
            }
        });
    }

    /**
     * An empty artist id skips the network call and shows the dialog as not-favorite. Otherwise
     * the loading dialog is hidden in both callbacks, an error falls back to not-favorite, and
     * showDlg is posted through the handler because it touches views.
     */
    private void checkFavoriteStatus(final String type) {
        // Example: if artistItem was never set, getArtistItem returns id "", TextUtils.isEmpty is
        // true, and no request is made.
        final String artist_id = getArtistItem().artist_id;
        if(TextUtils.isEmpty(artist_id)) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (!bShowDlg)
                return;
            isFavorite = false;
            showDlg(cview);
            return;
        }
        VeltabexApi.checkFavoriteStatus(type, artist_id, new VeltabexApi.BooleanCallback() {
            @Override
            public void onError(Exception error) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                if (!bShowDlg)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isFavorite = false;
                        showDlg(cview);
                    }
                });
            }

            @Override
            public void onSuccess(final boolean isFavoriteResult) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                if (!bShowDlg)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isFavorite = isFavoriteResult;
                        showDlg(cview);
                    }
                });
            }
        });
    }

    private void deleteFavorites() {
        // Only the failure path gives feedback, a toast with the artist name. Success leaves
        // isFavorite unchanged.
        VeltabexApi.deleteFavorite("artist_ids", getArtistItem().artist_id, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(Throwable error, int code) {
                if(handler == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZentaliaApplication.instance.showToast(getActivity(), true, getArtistItem().artist_name + " " + DrawableTextUtils.getDisplayString("veltabex_Delete_failed").toLowerCase());
                    }
                });
            }

            @Override
            public void onSuccess(List<VeltabexBaseItem> items) {

            }
        });
    }

    /**
     * Matches the clicked view by identity against the fields found in initView; any other view is
     * ignored.
     */
    private void onButtonClick(View v) {
        if (v == retryButton) {
            // When UiUtils.isFastClick(1000L) reports a fast click, the tap is dropped, so rapid
            // taps do not start several status requests and dialogs.
            if (UiUtils.isFastClick(1000L)) {
                return;
            }
            loadArtist();
            return;
        } else if (v == deleteButton) {
            // Broadcasts a Type_Delete_Artist message to observers of VeltabexObervableInstaller,
            // then pops this page off the back stack.
            MessageItem item = new MessageItem(MessageType.Type_Delete_Artist);
            VeltabexObervableInstaller.me().notifyVeltabexStatus(item);
            FragmentNavigator.popBackStack(this);
        } else if(v == discographyMoreText) {
            // Passes the full album list and the current artist item, while this page's grid shows
            // only the first four through setLimit.
            FragDiscographyDetail fragDiscographyDetail = new FragDiscographyDetail();
            fragDiscographyDetail.setItems(albums);
            fragDiscographyDetail.setRelease(artistItem);
            FragmentNavigator.replaceFragment(this, fragDiscographyDetail, true);
        } else if(v== similarMoreText) {
            FragSimilarArtistDetail fragDiscographyDetail = new FragSimilarArtistDetail();
            fragDiscographyDetail.setItems(similarArtists);
            // The title handed over is the on-screen similar-artists heading in upper case.
            fragDiscographyDetail.setRelease(artistItem, similarTitleText.getText().toString().toUpperCase());
            FragmentNavigator.replaceFragment(this, fragDiscographyDetail, true);
        }
    }

    /**
     * A null or empty list hides the album section and shows the "no albums" text. The adapter
     * receives the list either way, and a limit of 4 in two columns gives at most two rows.
     */
    private void showAlbums(List<VeltabexBaseItem> albums) {
        if(albums == null || albums.size() == 0) {
            noAlbumsText.setVisibility(View.VISIBLE);
            albumsLayout.setVisibility(View.GONE);
        } else {
            noAlbumsText.setVisibility(View.GONE);
            albumsLayout.setVisibility(View.VISIBLE);
        }
        albumAdapter.setItems(albums);
        albumAdapter.setLimit(4);
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike showAlbums, this also replaces the similarArtists field that the click handler and
     * "More" link read. There is no empty-state text; the section is only hidden.
     */
    private void showSimilarArtists(List<VeltabexBaseItem> similarArtists) {
        if(similarArtists == null || similarArtists.size() == 0) {
            similarLayout.setVisibility(View.GONE);
        } else {
            similarLayout.setVisibility(View.VISIBLE);
        }

        this.similarArtists = similarArtists;
        similarAdapter.setItems(similarArtists);
        similarAdapter.setLimit(4);
        similarAdapter.notifyDataSetChanged();
    }

    /**
     * Completion flags for the two parallel requests. Each load resets its own flag before
     * requesting, and each callback sets it whether the request succeeds or fails.
     */
    boolean albumsLoaded =false;
    boolean similarLoaded =false;

    private void loadAlbums() {
        albumsLoaded =false;
        // Only this load shows the loading dialog. onFragAnimationEnd calls it before
        // loadSimilarArtists, so the dialog is up for both requests.
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        // Requests the first page of at most 50 albums, starting at offset 0.
        VeltabexApi.fetchArtistAlbums(getArtistItem().artist_id, "albums", 0, 50, albumsCallback);
    }

    private void loadSimilarArtists() {
        similarLoaded =false;
        VeltabexApi.searchSimilarArtists(getArtistItem().artist_id, 0, 50, similarCallback);
    }

    // The loading dialog is hidden only once both the album and the similar-artist requests have finished.
    VeltabexApi.ItemsCallback albumsCallback = new VeltabexApi.ItemsCallback() {
        // A failure leaves the page's content unchanged but still counts as finished. Whichever
        // callback runs second sees the other flag set and hides the dialog.
        @Override
        public void onError(Throwable error, int code) {
            albumsLoaded =true;
            if(similarLoaded) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }

        @Override
        public void onSuccess(List<VeltabexBaseItem> items) {
            // Only the first returned item is used; it is cast to ArtistAlbumItem and carries both
            // the header fields and the nested album list. An empty response keeps the previous
            // artistAlbum and albums.
            if(items != null && items.size() > 0) {
                artistAlbum = (ArtistAlbumItem) items.get(0);
                albums = ((ArtistAlbumItem) items.get(0)).mArtistAlbumTrackses;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bindArtistInfo();
                        showAlbums(albums);
                    }
                });
            }
            albumsLoaded =true;
            if(similarLoaded) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }
    };



    VeltabexApi.ItemsCallback similarCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable error, int code) {
            similarLoaded =true;
            if(albumsLoaded) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }

        @Override
        public void onSuccess(final List<VeltabexBaseItem> items) {
            // Even a null or empty list is posted, so showSimilarArtists can hide the section.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showSimilarArtists(items);
                }
            });
            similarLoaded =true;
            if(albumsLoaded) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onButtonClick(v);
        }
    };

    /**
     * Never returns null. If no item is set, an empty VeltabexNewReleasesItem with artist_id "" is
     * created and kept. That empty id sends checkFavoriteStatus down its no-network branch, and
     * the album requests then run with an empty id.
     */
    public VeltabexNewReleasesItem getArtistItem() {
        if (artistItem == null) {
            artistItem = new VeltabexNewReleasesItem();
            artistItem.artist_id = "";
        }
        return artistItem;
    }

    @Override
    protected void onFragAnimationEnd() {
        super.onFragAnimationEnd();
        // Both requests start 100 ms after the entry animation finishes, albums first so the
        // loading dialog is shown before either callback can hide it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAlbums();
                loadSimilarArtists();
            }
        }, 100);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindSlots() {
        deleteButton.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
        discographyMoreText.setOnClickListener(clickListener);
        similarMoreText.setOnClickListener(clickListener);

        // position indexes albums, so the adapter must hold the same list. The cell is converted
        // into a release item marked itemType 2 before the detail fragment opens.
        albumGrid.setOnItemClickListener((parent, view, position, id) -> {
            ArtistAlbumTracks albumTracks = (ArtistAlbumTracks) albums.get(position);
            VeltabexNewReleasesItem item = albumTracks.coverReleaseItem(albumTracks);
            item.itemType = 2;
            FragVeltabexDetail fragment = new FragVeltabexDetail();
            fragment.setCurrentItem(item);
            FragmentNavigator.replaceFragment(FragVeltabexSeeArtist.this, fragment, true);
        });
        // Similar-artist cells open the same detail fragment, but switched to artist mode.
        similarGrid.setOnItemClickListener((parent, view, position, id) -> {
            SimilarArtistItem artist = (SimilarArtistItem) similarArtists.get(position);
            VeltabexNewReleasesItem item = artist.coverReleaseItem(artist);

            FragVeltabexDetail fragment = new FragVeltabexDetail();
            fragment.setArtistMode(true);
            fragment.setCurrentItem(item);
            FragmentNavigator.replaceFragment(FragVeltabexSeeArtist.this, fragment, true);
        });
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        artistNameText=(TextView) cview.findViewById(ViewIds.artist_name_text);
        deleteButton=(Button) cview.findViewById(ViewIds.delete_button);
        retryButton=(Button) cview.findViewById(ViewIds.retry_button);
        noAlbumsText=(TextView) cview.findViewById(ViewIds.no_albums_text);
        
        albumsLayout=cview.findViewById(ViewIds.albums_layout);
        albumGrid = (ExpendGridView)cview.findViewById(ViewIds.album_grid);
        similarLayout=cview.findViewById(ViewIds.similar_layout);
        similarGrid = (ExpendGridView)cview.findViewById(ViewIds.similar_grid);

        discographyMoreText =(TextView) cview.findViewById(ViewIds.discography_more_text);
        similarMoreText =(TextView) cview.findViewById(ViewIds.similar_more_text);
        similarTitleText =(TextView) cview.findViewById(ViewIds.similar_title_text);
        discographyTitleText =(TextView) cview.findViewById(ViewIds.discography_title_text);
        albumCountText =(TextView) cview.findViewById(ViewIds.album_count_text);
        backgroundImage =(ImageView) cview.findViewById(ViewIds.background_image);
        artistImage =(ImageView) cview.findViewById(ViewIds.artist_image);
        // Both grids use two columns, and one grid_spacing dimension for horizontal spacing,
        // vertical spacing and side padding.
        albumGrid.setNumColumns(2);
        albumGrid.setHorizontalSpacing((int)resources.getDimension(DimenIds.grid_spacing));
        albumGrid.setVerticalSpacing((int)resources.getDimension(DimenIds.grid_spacing));
        albumGrid.setPadding((int)resources.getDimension(DimenIds.grid_spacing), 0, (int)resources.getDimension(DimenIds.grid_spacing), 0);

        similarGrid.setNumColumns(2);
        similarGrid.setHorizontalSpacing((int)resources.getDimension(DimenIds.grid_spacing));
        similarGrid.setVerticalSpacing((int)resources.getDimension(DimenIds.grid_spacing));
        similarGrid.setPadding((int)resources.getDimension(DimenIds.grid_spacing), 0, (int)resources.getDimension(DimenIds.grid_spacing), 0);

        noAlbumsText.setText(DrawableTextUtils.getDisplayString("veltabex_No_albums_available"));
        discographyTitleText.setText(DrawableTextUtils.getDisplayString("veltabex_Discography"));
        similarMoreText.setText(DrawableTextUtils.getDisplayString("veltabex_More"));
        similarTitleText.setText(DrawableTextUtils.getCapitalizedText(DrawableTextUtils.getDisplayString("veltabex_Similar_artists")));
        discographyMoreText.setText(DrawableTextUtils.getDisplayString("veltabex_More"));
        // getArtistItem is called first so that artistItem is non-null when the ternary reads
        // artistItem.artist_name. A missing name shows as an empty string.
        artistNameText.setText(getArtistItem().artist_name==null?"":artistItem.artist_name);

        initPageView(cview);
        retryButton.setVisibility(View.VISIBLE);
        // The retry button's background and text share one pressed/normal color list. They are
        // applied only when both the drawable copy and the list are non-null.
        Drawable iconListError = DrawableTextUtils.mutateCopy(ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.option_button_background));
        ColorStateList colorLiStateList = DrawableTextUtils.createPressedColorList(AppContext.resources.getColor(ColorIds.button_color), AppContext.resources.getColor(ColorIds.button_color_pressed));
        if(colorLiStateList != null && iconListError != null) {
            Drawable drawableOver = DrawableTextUtils.tintWithColorList(iconListError, colorLiStateList);
            retryButton.setTextColor(colorLiStateList);
            retryButton.setBackground(drawableOver);
        }
        noAlbumsText.setVisibility(View.GONE);
        artistNameText.setEllipsize(TextUtils.TruncateAt.END);

        albumAdapter = new DiscographyAdapter(getActivity());
        albumGrid.setAdapter(albumAdapter);

        similarAdapter = new SimilarArtistsAdapter(getActivity(),this);
        similarGrid.setAdapter(similarAdapter);
    }

    /**
     * Makes the header bind once per fragment instance, so a repeated album response does not
     * reload the images or reset the count text.
     */
    private boolean infoBound = false;

    private void bindArtistInfo(){
        if (infoBound)
            return;
        infoBound = true;
        // albums_count must be an integer string. For example, "1" gives "1 " plus veltabex_album,
        // and "5" gives "5 " plus the lower-cased veltabex_Albums.
        albumCountText.setText(artistAlbum.albums_count + " " + (Integer.parseInt(artistAlbum.albums_count) <= 1 ?
                DrawableTextUtils.getDisplayString("veltabex_album") :
                DrawableTextUtils.getDisplayString("veltabex_Albums").toLowerCase()));
        ImageLoader.loadImage(artistImage, artistAlbum.image_large, DrawableIds.artist_placeholder);
        // The extra-large image is loaded as a bitmap for the backdrop. On failure, a placeholder
        // is shown through the handler instead.
        ImageLoader.loadBitmapWithDefaultRetry(artistAlbum.image_extralarge, new BaseResultListener<Bitmap>() {
            @Override
            public void onFailure(Throwable error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CoverPlaceholder.show(backgroundImage, getActivity(), DrawableIds.background_placeholder);
                    }
                });
            }

            @Override
            public void onSuccess(Bitmap result) {
                if (result != null) {
                    // Scales to a quarter of each side before blurring, so an 800×800 image is
                    // blurred at 200×200. The backdrop is stretched from that smaller bitmap.
                    Bitmap bitmap = BitmapUtils.blur(
                            Bitmap.createScaledBitmap(result, result.getWidth() / 4, result.getHeight() / 4, true)
                            , getActivity());
                    backgroundImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Decides which favorite entry initOptionList builds and which API call handleOptionClick
     * makes. It is set only by checkFavoriteStatus.
     */
    private boolean isFavorite = false;
    @Override
    protected void showDlg(View cview) {
        // The dialog header is a single AlbumInfo built from artistAlbum, so before albums load it
        // carries an empty item's fields. initOptionList runs before setVisibleOptions because it
        // rebuilds moptionList.
        List<AlbumInfo> list = new ArrayList<>();
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.title = artistAlbum.name;
        albumInfo.artist = artistAlbum.artist;
        albumInfo.albumArtURI = artistAlbum.image_extralarge;
        list.add(albumInfo);
        setAlbumInfos(list, 0);
        setWiiMFavorite(false);
        initOptionList();
        dlgSongOptions.setVisibleOptions(moptionList);
        dlgSongOptions.showAtLocation(cview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Both cancel and selection clear bShowDlg before dismissing, so later status callbacks
        // will not reopen the dialog until loadArtist sets it again.
        dlgSongOptions.setCancelListener(new SongOptionsDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                bShowDlg = false;
                dlgSongOptions.dismiss();
            }
        });

        dlgSongOptions.setItemListener(new SongOptionsDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, List<SongOptionItem> songOptionItems) {
                bShowDlg = false;
                handleOptionClick(position);
                dlgSongOptions.dismiss();
            }
        });
    }


    @Override
    public void initUtils() {
        // The shared style is applied first, and the four header texts then get content_text_color
        // explicitly.
        ViewUtils.applyStyle(cview,true);
        similarTitleText.setTextColor(AppContext.resources.getColor(ColorIds.content_text_color));
        discographyMoreText.setTextColor(AppContext.resources.getColor(ColorIds.content_text_color));
        discographyTitleText.setTextColor(AppContext.resources.getColor(ColorIds.content_text_color));
        similarMoreText.setTextColor(AppContext.resources.getColor(ColorIds.content_text_color));
    }

    @Override
    public void initOptionList() {
        // The list is reused and cleared, so opening the dialog repeatedly does not pile up
        // entries.
        if (moptionList == null)
            moptionList = new ArrayList<>();
        else
            moptionList.clear();

        SongOptionItem songOptionItem = new SongOptionItem();
        songOptionItem.bVisible = true;
        songOptionItem.bEnable=true;
        songOptionItem.option_Type = 3;
        // The first entry, at index 0, is either delete or add depending on isFavorite;
        // handleOptionClick relies on that position.
        if(isFavorite){
            songOptionItem.icon_ID= DrawableIds.icon_delete_favorite;
            songOptionItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Delete_from_Favorites");
        } else {
            songOptionItem.icon_ID= DrawableIds.icon_add_favorite;
            songOptionItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Favorites");
        }
        moptionList.add(songOptionItem);

        // The biography entry is always second, at index 1.
        songOptionItem = new SongOptionItem();
        songOptionItem.bVisible = true;
        songOptionItem.bEnable=true;
        songOptionItem.option_Type = 4;
        songOptionItem.icon_ID= DrawableIds.icon_biography;
        songOptionItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Biography");
        moptionList.add(songOptionItem);
    }

    @Override
    public void update( Observable observable, Object data) {
        super.update(observable, data);
    }
}
