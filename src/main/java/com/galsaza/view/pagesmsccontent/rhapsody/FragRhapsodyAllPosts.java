/*
 * Shows a list of editorial posts, either per genre tag chosen from a dropdown popup or from a
 * list handed in beforehand. In mode 1, onActivityCreated takes tags from GenreTagCache or has the
 * cache load them, then initTagSelection names the tags and selectTag requests posts for the
 * chosen tag's first genre. PostsCallback stores the result in posts, fills the adapter, updates
 * the title and shows a banner when there are no posts. The dropdown listener builds the popup
 * lazily, toggles it open and shut, and drives selectTag from popup clicks. Row clicks open a post
 * detail page for the matching entry in posts.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import core.AppContext;
import app.locale2.CryptoUtils;
import app.rhapsody.GenreTagCache;
import app.rhapsody.ListCallback;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.adapter.PostAdapter;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import popup.DropdownPopup;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.rhapsody.Posts;
import com.galsaza.model.rhapsody.Tag;

import java.util.ArrayList;
import java.util.List;

public class FragRhapsodyAllPosts extends FragRhapsodyBase {

    private RelativeLayout dropdownButton = null;
    private TextView titleText = null;
    private ImageView arrowImage = null;
    private DropdownPopup genrePopup = null;
    private RelativeLayout anchorLayout = null;
    /**
     * Covering view shown only while the genre popup is open.
     */
    View dropdownOverlay;
    private List<Tag> tags = null;
    /**
     * Display names parallel to tags, index for index; both the title and the popup items are read
     * from this list.
     */
    private List<String> tagNames = null;
    private List<Posts> posts = null;
    private PostAdapter postsAdapter = null;
    /**
     * 1 loads posts per genre tag through the dropdown; 2 shows the list given through setPosts
     * and hides the dropdown.
     */
    private int postsMode = 1;

    /**
     * Copies each tag's name in order, so tagNames.get(i) always names tags.get(i); a null input
     * gives null rather than an empty list.
     */
    private List<String> extractTagNames(List<Tag> tags) {
        if(tags == null)
            return null;
        List<String> tagNames = new ArrayList<String>();
        for (int i = 0; i < tags.size(); i++)
        {
            tagNames.add(tags.get(i).name);
        }
        return tagNames;
    }

    /**
     * Runs only while tagNames is still empty, so coming back to an already initialised page does
     * not reset the title or request posts again; otherwise the first tag becomes the title and is
     * selected.
     */
    private void initTagSelection() {
        if(tagNames != null && tagNames.size() != 0)
        {
            return;
        }
        tagNames = extractTagNames(tags);
        titleText.setText(tagNames.get(0));
        selectTag(0);
    }

    /**
     * Turns the arrow about its centre: opening rotates 0 to 180 degrees, closing rotates 180 to
     * 360, so one open and close makes a full turn and it ends where it began.
     */
    private void animateArrow(boolean shouldPointDown)
    {
        RotateAnimation animation;
        if (shouldPointDown) {
            animation = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
        }
        else {
            animation = new RotateAnimation(180, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
        }

        animation.setDuration(100);
        // setFillAfter keeps the arrow at the end angle instead of snapping back when the
        // animation finishes.
        animation.setFillAfter(true);
        arrowImage.startAnimation(animation);
    }

    /**
     * Index into tags and tagNames of the tag whose posts were last requested; PostsCallback reads
     * it for the title and the popup uses it for its highlight.
     */
    private int selectedIndex;

    private void selectTag(int index)
    {
        // The index is stored before the request, so the title only changes once PostsCallback
        // succeeds.
        selectedIndex = index;
        Tag selected = tags.get(index);
        if(selected.genres != null && selected.genres.size() > 0) {
            showLoadingDialog(
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance,
                            0,
                            "torraria_Loading____"),
                    true,
                    5000);

            if(postsCallback == null)
                postsCallback = new PostsCallback();
            // Requests up to 50 posts for the first genre of the chosen tag, reusing one lazily
            // created callback for every selection.
            RhapsodyApi.getEditorialPostsByGenre(selected.genres.get(0).id, 50, postsCallback);
        } else {
            // A tag with no genres cannot be queried, so a failure toast is shown and the current
            // list stays as it was.
            CryptoUtils.showLongToast(AppContext.context, DrawableTextUtils.getDisplayString("content_Fail"));
        }
    }

    public void setPosts(List<Posts> posts){
        this.posts = posts;
    }

    public void setPostsMode(int postsMode) {
        // Values other than 1 and 2 are ignored, leaving the previous mode (1 by default) in
        // place.
        if(postsMode != 1 && postsMode != 2)
            return;

        this.postsMode = postsMode;
    }

    @Override
    public void bindSlots() {
        dropdownButton.setOnClickListener(dropdownClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the list's first row is its header
                int index = position - 1;
                // Clicks on the header (index -1) or beyond the end of posts do nothing.
                if(index < 0 || index >= posts.size())
                    return;
                FragRhapsodyPostDetail detail = new FragRhapsodyPostDetail();
                Posts post = posts.get(index);
                detail.setPost(post);
                FragmentNavigator.replaceFragment(FragRhapsodyAllPosts.this, detail, true);
            }
        });
    }

    @Override
    public void initUtils() {
        ViewUtils.applyWindowInsets(cview, true);

        int colorResourceId = StringIds.textColor;
        // One colour is applied to both the title text and the dropdown arrow, so they always
        // match.
        int color = AppContext.AppContextHolder.getColor(colorResourceId);

        if(titleText != null)
            this.titleText.setTextColor(color);

        String iconName = "sourcemanage_iheartliveradio_001_default";
        Drawable arrowDrawable = DrawableTextUtils.getAppDrawable(ZentaliaApplication.instance, 0, iconName);
        // If the drawable or its tinted copy cannot be produced, the arrow keeps whatever image it
        // already had.
        if(arrowDrawable != null) {
            Drawable tinted = DrawableTextUtils.tintDrawable(ZentaliaApplication.instance, arrowDrawable, color);
            if (tinted != null) {
                arrowImage.setImageDrawable(tinted);
            }
        }
    }

    @Override
    public void initView() {
        this.listView = (PTRListView) cview.findViewById(ResourceIds.postList);
        this.dropdownButton = (RelativeLayout) cview.findViewById(ResourceIds.genreSelector);
        this.titleText = (TextView) cview.findViewById(ResourceIds.genreTitle);
        this.arrowImage = (ImageView) cview.findViewById(ResourceIds.genreArrow);
        this.anchorLayout = (RelativeLayout) cview.findViewById(ResourceIds.contentLayout);
        dropdownOverlay = cview.findViewById(ResourceIds.dropdownMask);

        initPageView(cview);

        // The overlay starts hidden and is shown only while the popup is open.
        dropdownOverlay.setVisibility(View.GONE);
        postsAdapter = new PostAdapter(this);
        listView.setAdapter(postsAdapter);
        listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(StringIds.dividerColor)));
        // Rows are separated by a 4-pixel divider in the dividerColor resource.
        listView.getRefreshableView().setDividerHeight(4);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(postsMode == 1) {
            tags = GenreTagCache.getInstance().getTags();
            // Cached tags are used directly; otherwise the cache loads them and tagsCallback
            // continues the same setup when they arrive.
            if (tags != null && tags.size() != 0) {
                initTagSelection();
            } else {
                GenreTagCache.getInstance().loadTags(tagsCallback);
            }
        }
        else if(postsMode == 2) {
            // In mode 2 there is no genre choice, so the selector is hidden and only the supplied
            // posts are shown.
            dropdownButton.setVisibility(View.GONE);

            if (posts != null && posts.size() > 0) {
                postsAdapter.setPosts(posts);
                setBannerText(cview, false, null);
            } else {
                String noMessage = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance,
                        0,
                        "torraria_No_posts_are_available_for_this_genre_");
                // An empty or missing list shows the no-posts banner instead of an empty list.
                setBannerText(cview, true, noMessage);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached in cview; initView has to run first because bindSlots
        // and initUtils use the views it looks up.
        if (null == cview) {
            cview = inflater.inflate(
                    ResourceIdsMain.layoutAllPosts, null);
            this.initView();
            this.bindSlots();
            this.initUtils();
        }
        return cview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A popup still open when the fragment is destroyed is closed and dropped, and the overlay
        // hidden with it.
        if (genrePopup != null && genrePopup.isShowing()) {
            genrePopup.dismiss();
            genrePopup = null;
            dropdownOverlay.setVisibility(View.GONE);
        }
    }

    class PostsCallback implements ListCallback<Posts> {
        int failureCount = 0;

        @Override
        public void onSuccess(List<Posts> list) {
            // The result replaces posts, so row clicks from here on index into this list.
            posts = list;
            postsAdapter.setPosts(posts);
            // The title follows selectedIndex, which selectTag set just before the request.
            titleText.setText(tagNames.get(selectedIndex));
            ZentaliaApplication.instance.toggleLoadingDialog(FragRhapsodyAllPosts.this.getActivity(), false, null);
            if(posts != null && posts.size() != 0) {
                setBannerText(cview, false, null);
            } else {
                String noMessage = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance,
                        0,
                        "torraria_No_posts_are_available_for_this_genre_");
                setBannerText(cview, true, noMessage);
            }
        }

        @Override
        public void onError(Throwable t) {
            failureCount++;
        }
    }

    private ListCallback tagsCallback = new ListCallback<Tag>() {
        private int failureCount = 0;

        @Override
        public void onSuccess(List<Tag> list) {
            failureCount = 0;
            // An empty or null tag list selects nothing, as with no cached tags.
            if (list == null || list.size() == 0)
                return;
            // Tags that arrive from the cache load go through the same initTagSelection path as
            // cached ones.
            tags = list;
            initTagSelection();
        }

        @Override
        public void onError(Throwable t) {
            failureCount++;
        }
    };

    PostsCallback postsCallback = null;

    private View.OnClickListener dropdownClickListener = new View.OnClickListener()
    {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View v)
        {
            if (v == dropdownButton)
            {
                if (genrePopup == null)
                {
                    // The popup is built on first click, as wide as the dropdown button and five
                    // sixths as tall as the content layout; for example, a 600-pixel layout gives
                    // a 500-pixel popup.
                    genrePopup = new DropdownPopup(getContext(), dropdownButton.getWidth(), anchorLayout.getHeight() * 5 / 6);
                    genrePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        // Every dismissal, whether from a button toggle or an item choice,
                        // restores the button background, hides the overlay and turns the arrow
                        // back.
                        @Override
                        public void onDismiss() {
                            dropdownButton.setBackgroundResource(DrawableIds.dropdownBackground);
                            dropdownOverlay.setVisibility(View.GONE);
                            animateArrow(false);
                        }
                    });
                    genrePopup.setItems(tagNames);
                    genrePopup.setSelectedIndex(0);
                    genrePopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
                        {
                            // Popup positions are shifted down by one before indexing tags; a
                            // position that falls outside the tag list is ignored and leaves the
                            // popup open.
                            int index = pos - 1;
                            if (index >= 0 && index < tags.size()) {
                                selectTag(index);
                                genrePopup.setSelectedIndex(index);
                                genrePopup.dismiss();
                            }
                        }
                    });
                }
                // Each click toggles the popup: a closed popup is refilled and opened, an open one
                // is closed.
                if (!genrePopup.isShowing())
                {
                    dropdownOverlay.setVisibility(View.VISIBLE);
                    // Items and highlight are refreshed on each opening, so the popup shows the
                    // current tagNames and marks the tag last selected.
                    genrePopup.setItems(tagNames);
                    genrePopup.setSelectedIndex(selectedIndex);
                    genrePopup.showAsDropDown(dropdownButton, 0, 0, 0);
                    dropdownButton.setBackgroundResource(DrawableIds.dropdownBackgroundActive);
                    animateArrow(true);
                }
                else
                {
                    dropdownOverlay.setVisibility(View.GONE);
                    genrePopup.dismiss();
                }
            }
        }
    };
}
