/*
 * Shows an artist's biography page with a header image, the name as both heading and title, and
 * the bio as HTML with tappable links. A close button pops this page from the back stack.
 * setArtistBio must supply the artist and the text before onActivityCreated, which fills the views
 * that initView looked up. With no artist, those views stay empty.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRScrollView;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.utils.HtmlUtils;

import core.AppContext;

import ui.ViewUtils;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

public class FragRhapsodyBiosBlurbs extends FragRhapsodyBase {

    /**
     * Set together with bio by setArtistBio.
     */
    private Artist artist;
    private String bio;

    public FragRhapsodyBiosBlurbs() {
        super();
    }

    private ImageView imageView;
    private TextView nameView;
    private TextView bioView;
    private TextView titleView;
    private Button closeButton;
    /**
     * Looked up only to be hidden, so it gets no listener.
     */
    private Button optionButton;

    @Override
    public void bindSlots() {
        closeButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the close button is wired to this listener.
            if (v == closeButton) {
                FragmentNavigator.popBackStack(FragRhapsodyBiosBlurbs.this);
            }
        }

    };

    @Override
    public void initUtils() {
        ViewUtils.applyViewStyle(cview, true);
        updateTheme();
    }

    private void updateTheme() {

    }

    @Override
    public void initView() {
        scrollView = (PTRScrollView) cview.findViewById(ResourceIds.vscv);

        titleView = (TextView) cview.findViewById(ResourceIds.vtitle);

        closeButton = (Button) cview.findViewById(ResourceIds.vback);

        optionButton = (Button) cview.findViewById(ResourceIds.vlistview);
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        optionButton.setVisibility(View.INVISIBLE);

        initPageView(cview);

        imageView = (ImageView) cview.findViewById(ResourceIds.vicon);
        nameView = (TextView) cview.findViewById(ResourceIds.vtitle2);
        bioView = (TextView) cview.findViewById(ResourceIds.vdes);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (artist == null) {
            return;
        }

        // The image address is built from the artist id, with a fixed image size in its path.
        String imageUrl = String.format("https://api.torraria.com/imageserver/v2/artists/%s/images/633x422.jpg", artist.id);
        loadCoverImage(imageView, imageUrl);
        nameView.setText(artist.name);
        titleView.setText(artist.name);

        // wrap the links in a font tag so they are shown in the link color
        String color = HtmlUtils.colorToHex(AppContext.resources.getColor(StringIds.link_color));
        // Example: with color C, "<a href='x'>A</a>" becomes "<font color='C'><a href='x'>A</a>
        // </font>", which also adds a space after each link. replaceAll reads both patterns as
        // regular expressions, but neither contains special characters.
        String html = bio.replaceAll("<a", "<font color='" + color + "'><a");
        html = html.replaceAll("/a>", "/a> </font>");

        // LinkMovementMethod lets taps on the parsed links open them, and the text view is made
        // clickable as well.
        bioView.setText(Html.fromHtml(html));
        bioView.setClickable(true);
        bioView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.frag_rhapsody_bios, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    /**
     * Both values are read only in onActivityCreated, so they must be set before it runs.
     */
    public void setArtistBio(Artist artist, String bio) {
        this.artist = artist;
        this.bio = bio;
    }

}
