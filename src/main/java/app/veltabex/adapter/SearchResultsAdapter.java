/*
 * Binds a mixed list of search results (a search box, section rows, albums, tracks, artists,
 * articles and playlists) to list rows, with one layout per row type. getItemViewType maps each
 * element to one of eight type constants: its local_type field is used when it is not -1,
 * otherwise the type follows from the element's class. getView inflates the layout for that type
 * once and caches its children in a SearchViewHolder on the view's tag. It then binds the
 * element's fields according to the type. Row taps go to an optional OnItemClickListener, and taps
 * on a track's action icon go to an optional OnAddClickListener, both by position.
 */
package app.veltabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.search.SearchAlbumsItem;
import com.galsaza.model.veltabex.search.SearchArticlesItem;
import com.galsaza.model.veltabex.search.SearchArtistsItem;
import com.galsaza.model.veltabex.search.SearchBoxItem;
import com.galsaza.model.veltabex.search.SearchPlaylistsItem;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import com.galsaza.utils.DateTimeUtils;
import com.galsaza.utils.StringUtils;

import core.AppContext;

import java.util.List;

public class SearchResultsAdapter extends VeltabexBaseAdapter {
    private Context context;
    private Fragment fragment;
    /**
     * Starts null, so getCount reports 0 until setItems is called; getItemViewType and getView
     * read the list without a null check and rely on only being asked for positions below
     * getCount.
     */
    private List<VeltabexBaseItem> items = null;

    OnItemClickListener itemClickListener;
    OnAddClickListener  addListener;

    /**
     * Row type ids that getItemViewType returns and getView switches on to pick both the layout
     * and the binding branch.
     */
    final int TYPE_SEARCHBOX_ITEM = 0;
    /**
     * TYPE_TYPE_ITEM and TYPE_HEADER_ITEM are never chosen from an element's class; a row gets one
     * of them only through its local_type.
     */
    final int TYPE_TYPE_ITEM = 1;
    final int TYPE_HEADER_ITEM = 2;
    final int TYPE_ALBUM_ITEM = 3;
    final int TYPE_TRACK_ITEM = 4;
    final int TYPE_ADRTIST_ITEM = 5;
    final int TYPE_ARTICLE_ITEM = 6;
    final int TYPE_PLAYLIST_ITEM = 7;

    public SearchResultsAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Keeps the caller's list without copying it; the positions passed to click callbacks index
     * into this list.
     */
    public void setItems(List<VeltabexBaseItem> items) {
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAddListener(OnAddClickListener listener) {
        this.addListener = listener;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    /**
     * Returns the position, not the element; click callbacks likewise report positions.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Android expects every value from getItemViewType to lie between 0 and 7 for this count, so
     * any local_type stored on an element must stay in that range.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        VeltabexBaseItem item = items.get(position);
        // A local_type of -1 falls back to the row type of the item's class
        if (item instanceof SearchAlbumsItem) {
            int type = ((SearchAlbumsItem) item).local_type;
            if (type == -1) {
                type = TYPE_ALBUM_ITEM;
            }
            return type;
        } else if (item instanceof SearchArticlesItem) {
            int type = ((SearchArticlesItem) item).local_type;
            if (type == -1) {
                type = TYPE_ARTICLE_ITEM;
            }
            return type;
        } else if (item instanceof SearchArtistsItem) {
            int type = ((SearchArtistsItem) item).local_type;
            if (type == -1) {
                type = TYPE_ADRTIST_ITEM;
            }

            return type;
        } else if (item instanceof SearchTracksItem) {
            // Example: a SearchTracksItem with local_type -1 gets TYPE_TRACK_ITEM (4), while one
            // with local_type 2 is drawn as a header row showing its title.
            int type = ((SearchTracksItem) item).local_type;
            if (type == -1) {
                type = TYPE_TRACK_ITEM;
            }

            return type;
        } else if (item instanceof SearchPlaylistsItem) {
            int type = ((SearchPlaylistsItem) item).local_type;
            if (type == -1) {
                type = TYPE_PLAYLIST_ITEM;
            }

            return type;
        } else if (item instanceof SearchBoxItem) {
            // A SearchBoxItem has no local_type override and always gets the search box row.
            return TYPE_SEARCHBOX_ITEM;
        }

        // Elements of any other class take the base adapter's type.
        return super.getItemViewType(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder = null;
        // The type is computed once and used both to pick the layout for a fresh row and to pick
        // the binding branch, so the two agree within this call.
        int type = getItemViewType(position);

        // Only fresh rows are inflated; a recycled convertView comes from the same type's pool, so
        // its tag is a holder that was filled for this type.
        if (convertView == null) {
            viewHolder = new SearchViewHolder();

            switch (type) {
                // Type rows and header rows share the searchHeaderItem layout and differ only in
                // the colors applied during binding.
                case TYPE_TYPE_ITEM:
                    convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.searchHeaderItem, null);
                    viewHolder.itemView = convertView;
                    viewHolder.titleText = (TextView)convertView.findViewById(ResourceIds.itemText1);
                    break;
                case TYPE_HEADER_ITEM:
                    convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.searchHeaderItem, null);
                    viewHolder.itemView = convertView;
                    viewHolder.titleText = (TextView)convertView.findViewById(ResourceIds.itemText1);
                    break;
                case TYPE_ALBUM_ITEM:
                    convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.searchAlbumItem, null);
                    viewHolder.itemView = convertView;
                    viewHolder.coverImage = (ImageView)convertView.findViewById(ResourceIds.itemImage);
                    viewHolder.titleText = (TextView)convertView.findViewById(ResourceIds.itemText1);
                    viewHolder.subtitleText = (TextView)convertView.findViewById(ResourceIds.itemText2);
                    viewHolder.infoText = (TextView)convertView.findViewById(ResourceIds.itemText3);
                    viewHolder.extraText = (TextView)convertView.findViewById(ResourceIds.itemText4);
                    viewHolder.hiresIcon = (ImageView)convertView.findViewById(ResourceIds.hiresIcon);
                    break;
                case TYPE_TRACK_ITEM:
                    convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.searchTrackItem, null);
                    viewHolder.itemView = convertView;
                    viewHolder.coverImage = (ImageView)convertView.findViewById(ResourceIds.itemImage);
                    viewHolder.titleText = (TextView)convertView.findViewById(ResourceIds.itemText1);
                    viewHolder.subtitleText = (TextView)convertView.findViewById(ResourceIds.itemText2);
                    viewHolder.infoText = (TextView)convertView.findViewById(ResourceIds.itemText3);
                    viewHolder.extraText = (TextView)convertView.findViewById(ResourceIds.itemText4);
                    viewHolder.genreText = (TextView)convertView.findViewById(ResourceIds.itemText5);
                    viewHolder.hiresIcon = (ImageView)convertView.findViewById(ResourceIds.hiresIcon);
                    viewHolder.addIcon = (ImageView)convertView.findViewById(ResourceIds.actionIcon);
                    break;
                case TYPE_ADRTIST_ITEM:
                    convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.searchArtistItem, null);
                    viewHolder.itemView = convertView;
                    viewHolder.coverImage = (ImageView)convertView.findViewById(ResourceIds.itemImage);
                    viewHolder.titleText = (TextView)convertView.findViewById(ResourceIds.itemText1);
                    viewHolder.subtitleText = (TextView)convertView.findViewById(ResourceIds.itemText2);
                    break;
                // Article rows cache no child views, so only itemView is set on their holder.
                case TYPE_ARTICLE_ITEM:
                    convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.searchArticleItem, null);
                    viewHolder.itemView = convertView;
                    break;
                case TYPE_PLAYLIST_ITEM:
                    convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.searchPlaylistItem, null);
                    viewHolder.itemView = convertView;
                    viewHolder.coverImage = (ImageView)convertView.findViewById(ResourceIds.itemImage);
                    viewHolder.titleText = (TextView)convertView.findViewById(ResourceIds.itemText1);
                    viewHolder.subtitleText = (TextView)convertView.findViewById(ResourceIds.itemText2);
                    viewHolder.infoText = (TextView)convertView.findViewById(ResourceIds.itemText3);
                    viewHolder.extraText = (TextView)convertView.findViewById(ResourceIds.itemText4);
                    viewHolder.itemView = convertView;
                    break;
                case TYPE_SEARCHBOX_ITEM:
                    // The search button's text, text color, hint and hint color are set once at
                    // inflation, and each bind then replaces the text with the item's searchText.
                    // btnSearch and searchButton are looked up by the same view id.
                    convertView = LayoutInflater.from(context).inflate(ResourceIdsMain.searchBoxItem, null);
                    viewHolder.itemView = convertView;
                    viewHolder.searchLayout = (RelativeLayout)convertView.findViewById(ResourceIds.searchBoxLayout);
                    Button btnSearch = (Button) convertView.findViewById(ResourceIds.searchButton);
                    btnSearch.setText(DrawableTextUtils.getDisplayString("search_Search"));
                    viewHolder.searchButton = (Button) convertView.findViewById(ResourceIds.searchButton);
                    if (viewHolder.searchButton != null) {
                        viewHolder.searchButton.setTextColor(Color.BLACK);
                        viewHolder.searchButton.setHintTextColor(ZentaliaApplication.instance.getResources().getColor(StringIds.hintColor));
                        viewHolder.searchButton.setHint(DrawableTextUtils.getDisplayString("search_Search"));
                    }
                    break;
                default:
                    break;

            }

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        VeltabexBaseItem baseItem = items.get(position);
        // Title and subtitle get default primary and secondary colors whenever the type cached
        // them; the branches below may override the title color, as type rows and the current
        // track do.
        if (viewHolder.titleText != null) {
            viewHolder.titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.primaryTextColor));
        }

        if (viewHolder.subtitleText != null) {
            viewHolder.subtitleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryTextColor));
        }

        // A type row gets the header background and a secondary-colored title; its text is the
        // title field of whichever search item class the element belongs to.
        if (type == TYPE_TYPE_ITEM) {
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(StringIds.headerBackgroundColor));
            viewHolder.titleText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryTextColor));
            if (baseItem instanceof SearchAlbumsItem) {
                SearchAlbumsItem srcItem = (SearchAlbumsItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            } else if (baseItem instanceof SearchTracksItem) {
                SearchTracksItem srcItem = (SearchTracksItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            } else if (baseItem instanceof SearchArtistsItem) {
                SearchArtistsItem srcItem = (SearchArtistsItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            } else if (baseItem instanceof SearchArticlesItem) {
                SearchArticlesItem srcItem = (SearchArticlesItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            } else if (baseItem instanceof SearchPlaylistsItem) {
                SearchPlaylistsItem srcItem = (SearchPlaylistsItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            }
        } else if (type == TYPE_ALBUM_ITEM) {
            // Album rows show the artist name as subtitle and show the hi-res icon only for hires
            // items, setting its visibility both ways because rows are recycled.
            SearchAlbumsItem srcItem = (SearchAlbumsItem) baseItem;
            viewHolder.titleText.setText(srcItem.title);
            viewHolder.subtitleText.setText(srcItem.artist_name);

            if (srcItem.hires) {
                viewHolder.hiresIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hiresIcon.setVisibility(View.GONE);
            }
            // An empty genre hides the extra line and clears it, so a recycled album row shows no
            // leftover genre.
            if (StringUtils.isEmpty(srcItem.genre_name)) {
                viewHolder.extraText.setVisibility(View.GONE);
                viewHolder.extraText.setText("");
            } else {
                viewHolder.extraText.setVisibility(View.VISIBLE);
                viewHolder.extraText.setText(srcItem.genre_name);
            }

            loadIcon(fragment, viewHolder.coverImage, srcItem.image_large);

        } else if (type == TYPE_TRACK_ITEM) {
            // Track rows use the album artist name as subtitle and the album's large image as the
            // cover.
            SearchTracksItem srcItem = (SearchTracksItem) baseItem;
            viewHolder.titleText.setText(srcItem.title);
            viewHolder.subtitleText.setText(srcItem.album_artist_name);

            // A non-displayable track shows the first label even if it is also not streamable; a
            // displayable but non-streamable track shows "Extract"; otherwise the line is hidden.
            // Example: displayable true and streamable false gives "Extract".
            if (!srcItem.displayable) {
                viewHolder.infoText.setVisibility(View.VISIBLE);
                viewHolder.infoText.setText("Unavailale");
            } else if (!srcItem.streamable) {
                viewHolder.infoText.setVisibility(View.VISIBLE);
                viewHolder.infoText.setText("Extract");
            } else {
                viewHolder.infoText.setVisibility(View.GONE);
                viewHolder.infoText.setText("");
            }

            if (srcItem.hires) {
                viewHolder.hiresIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hiresIcon.setVisibility(View.GONE);
            }

            viewHolder.genreText.setText(srcItem.album_genre_name);

            // Playback coloring of the title applies only when the application's currentDevice is
            // set, and isCurrentTrack then chooses between the playing color and the track color;
            // otherwise the primary color set above stays.
            if (ZentaliaApplication.instance.currentDevice != null) {
                int highlightColor = context.getResources().getColor(StringIds.playingTextColor);

                if (isCurrentTrack(srcItem)) {
                    viewHolder.titleText.setTextColor(highlightColor);
                } else {
                    viewHolder.titleText.setTextColor(context.getResources().getColor(StringIds.trackTextColor));
                }

            }

            loadIcon(fragment, viewHolder.coverImage, srcItem.album_image_large);
            // The add icon's listener is replaced on each bind and reports this call's position to
            // addListener when one is set.
            viewHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddClick(position);
                    }
                }
            });
        } else if (type == TYPE_ADRTIST_ITEM) {
            SearchArtistsItem srcItem = (SearchArtistsItem) baseItem;
            viewHolder.titleText.setText(srcItem.name);
            // albums_count arrives as a string: an empty value counts as 0, and text that is not a
            // whole number makes Integer.parseInt throw NumberFormatException.
            int albums_count = StringUtils.isEmpty(srcItem.albums_count) ? 0 : Integer.parseInt(srcItem.albums_count);
            // Counts of 0 or 1 take the singular display string and larger counts the plural one,
            // both lowercased; for "3" the line is 3, a space, then the lowercased plural string.
            viewHolder.subtitleText.setText(albums_count + " " + (albums_count <= 1 ? DrawableTextUtils.getDisplayString("veltabex_album").toLowerCase() : DrawableTextUtils.getDisplayString("veltabex_Albums").toLowerCase()));
            loadIcon(fragment, viewHolder.coverImage, srcItem.picture);
        } else if (type == TYPE_ARTICLE_ITEM) {
            // Article rows bind no item data
        } else if (type == TYPE_PLAYLIST_ITEM) {
            SearchPlaylistsItem srcItem = (SearchPlaylistsItem) baseItem;
            viewHolder.titleText.setText(srcItem.name);
            viewHolder.subtitleText.setText("By " + srcItem.owner_name);
            viewHolder.infoText.setText(srcItem.tracks_count);
            viewHolder.infoText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryTextColor));
            // A duration of 0 leaves the extra line empty instead of formatting zero.
            if(srcItem.duration != 0) {
                viewHolder.extraText.setText(DateTimeUtils.formatDuration(srcItem.duration));
            } else {
                viewHolder.extraText.setText("");
            }

            viewHolder.extraText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.secondaryTextColor));

            // Both icons are tinted with the primary text color and attached to the left of their
            // text; a null drawable is skipped.
            Drawable tintedDrawable = DrawableTextUtils.getTintedDrawable("sourcemanage_veltabex_015_default", AppContext.AppContextHolder.getColor(StringIds.primaryTextColor));
            if (tintedDrawable != null) {
                viewHolder.infoText.setCompoundDrawables(tintedDrawable, null, null, null);
            }

            Drawable tintedDrawable1 = DrawableTextUtils.getTintedDrawable("sourcemanage_veltabex_016_default", AppContext.AppContextHolder.getColor(StringIds.primaryTextColor));
            if (tintedDrawable1 != null) {
                viewHolder.extraText.setCompoundDrawables(tintedDrawable1, null, null, null);
            }

            // Only the first image_300 entry is used as the cover; a null or empty array loads
            // nothing.
            String[] images = srcItem.image_300;
            if (images != null && images.length > 0) {
                loadIcon(fragment, viewHolder.coverImage, images[0]);
            }
        } else if (type == TYPE_HEADER_ITEM) {
            // Header rows take their text from the element's title, as type rows do, but set no
            // background and keep the primary title color.
            if (baseItem instanceof SearchAlbumsItem) {
                SearchAlbumsItem srcItem = (SearchAlbumsItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            } else if (baseItem instanceof SearchTracksItem) {
                SearchTracksItem srcItem = (SearchTracksItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            } else if (baseItem instanceof SearchArtistsItem) {
                SearchArtistsItem srcItem = (SearchArtistsItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            } else if (baseItem instanceof SearchArticlesItem) {
                SearchArticlesItem srcItem = (SearchArticlesItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            } else if (baseItem instanceof SearchPlaylistsItem) {
                SearchPlaylistsItem srcItem = (SearchPlaylistsItem) baseItem;
                viewHolder.titleText.setText(srcItem.title);
            }
        } else if (type == TYPE_SEARCHBOX_ITEM) {
            SearchBoxItem srcItem = (SearchBoxItem) baseItem;
            viewHolder.searchButton.setText(srcItem.searchText);
        }

        // Every row type, including headers and the search box, gets a fresh click listener that
        // reports this call's position to itemClickListener when one is set.
        if (viewHolder.itemView != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Receives the list position of any tapped row.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Receives the list position of a track row whose action icon was tapped.
     */
    public interface OnAddClickListener {
        public void onAddClick(int position);
    }

    /**
     * One holder per inflated row; only the fields its type looks up are set, so the binding code
     * null-checks the shared fields or touches only those of its own type.
     */
    public class SearchViewHolder {
        public RelativeLayout searchLayout = null;
        public View itemView = null;
        public ImageView coverImage = null;
        public TextView titleText = null;
        public TextView subtitleText = null;
        public TextView infoText = null;
        public TextView extraText = null;
        public TextView genreText = null;
        public ImageView hiresIcon = null;
        public ImageView addIcon = null;
        public Button searchButton = null;

    }
}
