/*
 * Shows the detail page of one Rhapsody post, with a cover image, a play control, a description
 * whose inline links open other pages, and optional related-album and related-post sections. After
 * the entry animation, onFragAnimationEnd fetches the full post; PostLoadCallback then starts the
 * playlist-track, album-detail and related-post requests. The album and related-post callbacks
 * gather replies into id-keyed maps and fill their sections only once every id has answered.
 * tryShowContent reveals the page and closes the loading dialog only after postLoaded, albumsDone
 * and relatedPostsDone are all true. The play control either toggles the current device's playback
 * or queues the post, and in alarm mode it saves an alarm instead.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.image.ImageLoader;

import app.rhapsody.RhapsodyApi;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.ResultCallback;
import app.rhapsody.PairCallback;
import app.rhapsody.ListCallback;
import app.rhapsody.adapter.AlbumAdapter;
import app.rhapsody.adapter.PostAdapter;

import app.ui.nav.FragmentNavigator;
import app.login.PlayListBuilder;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import res.R;

import ui.ViewUtils;
import logging.AppLogger;
import core.AppContext;
import app.cache.MusicDirectoryCache;
import listinfo.ListInfoItem;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRScrollView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.Content;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.Playlists;
import com.galsaza.model.rhapsody.Posts;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.custom_view.ExpendGridView;
import com.galsaza.view.custom_view.ExpendListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragRhapsodyPostDetail extends FragRhapsodyBase {
    /**
     * Maps each stamped link string to the offset where its display name starts in the final
     * description text; buildLinkText rebuilds it on every call and reads it back to place the
     * spans.
     */
    Map<String, Integer> linkPositions;

    private Button backButton = null;
    private TextView titleView = null;
    private Button searchButton = null;

    private View headerView;
    private View imageContainer = null;
    private Button shareButton = null;
    private Button downloadButton = null;
    private ImageView playStatusIcon = null;
    private ImageView coverImage = null;


    private View contentArea = null;

    private TextView sectionTitle = null;
    private TextView dateView = null;
    private TextView descriptionView = null;
    private Button viewMoreButton = null;
    /**
     * One shared listener for the header buttons, the play icon, the view-more button and the
     * related-posts "More" button; it tells them apart by comparing the clicked view with the
     * fields, so those fields must already be assigned when a click arrives.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                FragmentNavigator.popBackStack(FragRhapsodyPostDetail.this);
            } else if (v == searchButton) {
                FragRhapsodySearch frag = new FragRhapsodySearch();
                FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, frag, true);
            } else if (v == playStatusIcon) {
                togglePlayback();
            } else if (v == viewMoreButton) {
                // Playlists take precedence over albums: the first playlist opens when one exists,
                // and otherwise the first album opens.
                if (post.playlists != null && post.playlists.size() > 0) {
                    FragRhapsodyPlaylistTracks frag = new FragRhapsodyPlaylistTracks();
                    // Renames the post's first playlist object to the post name before handing it
                    // over, and passes the tracks cached by TracksLoadCallback, which stay null
                    // until that request succeeds.
                    post.playlists.get(0).name = post.name;
                    frag.setPlaylist(post.playlists.get(0));
                    frag.setTracks(tracks);
                    FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, frag, true);
                } else if (post.albums != null && post.albums.size() > 0) {
                    FragRhapsodyAlbumDetail frag = new FragRhapsodyAlbumDetail();
                    frag.setAlbum(post.albums.get(0));
                    FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, frag, true);
                }
            } else if (v == relatedPostsMore) {
                // Opens the full related-post list; the adapter on this page shows at most two
                // entries, while the full list is passed here.
                if (relatedPosts != null && relatedPosts.size() != 0) {
                    FragRhapsodyRelatedPosts frag = new FragRhapsodyRelatedPosts();
                    frag.setPosts(relatedPosts);
                    FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, frag, true);
                }
            }
        }
    };

    private Posts post;
    PostLoadCallback postLoadCallback = null;
    /**
     * Created once and reused for every playlist-track request this fragment makes.
     */
    TracksLoadCallback playlistCallback;

    /**
     * Tracks of the post's first playlist, filled by TracksLoadCallback; used both to detect
     * whether the device is playing this post and for the view-more page.
     */
    private List<Tracks> tracks = null;

    private View relatedAlbumsSection = null;
    private TextView relatedAlbumsTitle = null;
    private Button relatedAlbumsMore = null;
    private ExpendGridView albumGrid = null;
    private AlbumAdapter albumAdapter;

    List<Album> relatedAlbums = null;
    /**
     * Album id to fetched album, with null stored for ids whose request failed, so a key's
     * presence means that id has answered either way.
     */
    private HashMap<String, Album> albumResults = null;
    AlbumLoadCallback albumLoadCallback = null;

    private View relatedPostsSection = null;
    private Button relatedPostsMore = null;
    private TextView relatedPostsTitle = null;
    private ExpendListView relatedPostsList = null;
    private PostAdapter relatedPostsAdapter = null;

    private List<Posts> relatedPosts = null;
    /**
     * Same role as albumResults, but for related-post ids.
     */
    private HashMap<String, Posts> relatedPostResults = null;
    private RelatedPostLoadCallback relatedPostLoadCallback = null;

    /**
     * The four flags gate tryShowContent: content shows only once the post, the related albums and
     * the related posts have each finished or been skipped. postMissing then chooses between
     * showing and hiding the content area.
     */
    private boolean postLoaded = false;
    private boolean postMissing = false;
    private boolean albumsDone = false;
    private boolean relatedPostsDone = false;

    /**
     * Does nothing in alarm mode, where the icon is not a play toggle. Any status other than
     * STOPPED, PLAYING or TRANSITIONING, including PAUSED_PLAYBACK, shows the stopped icon.
     */
    private void updatePlayStatusIcon(String status) {
        if (bAlarmMode) {
            return;
        }
        // Clears the loading background first, so it is set only while the status is TRANSITIONING
        // and never remains behind the playing or stopped icons.
        playStatusIcon.setBackground(null);
        if (status.equals("STOPPED")) {
            playStatusIcon.setImageResource(R.drawable.play_status_stopped);
        } else if (status.equals("PLAYING")) {
            playStatusIcon.setImageResource(R.drawable.play_status_playing);
        } else if (status.equals("TRANSITIONING")) {
            ImageLoader.loadGif(playStatusIcon, R.drawable.play_status_loading, -1, -1);
            playStatusIcon.setBackgroundResource(R.drawable.play_status_loading_bg);
        } else {
            playStatusIcon.setImageResource(R.drawable.play_status_stopped);
        }
    }

    /**
     * 给每个link标签末尾添加随机数标记，使内容相同的链接可以区分开
     */
    private String addRandomStamps(String content) {
        // Each link is copied with a "#~n~#" suffix so that String.replace in buildLinkText
        // touches only one occurrence. For example, "[A](ART.1) and [A](ART.1)" becomes
        // "[A](ART.1)#~17~# and [A](ART.1)#~903~#".
        AppLogger.d("PLAYER-UI", "RHAPSODY original content: " + content);
        StringBuffer sBuffer = new StringBuffer();
        Pattern pattern = Pattern.compile("\\[.*?\\)");
        Matcher matcher = pattern.matcher(content);
        Random random = new Random();
        // nextInt(Integer.MAX_VALUE) returns a value from 0 up to Integer.MAX_VALUE - 1, so the
        // stamp is always a non-negative decimal number, which the [0-9]+ in findLinks matches.
        int intSeed = Integer.MAX_VALUE;
        while (matcher.find()) {
            String originalLink = matcher.group();
            int randInt = random.nextInt(intSeed);
            String newLink = originalLink + "#~" + randInt + "~#";
            // quoteReplacement is needed because appendReplacement would otherwise treat any "$"
            // or "\" inside the link text as a group reference or an escape.
            matcher.appendReplacement(sBuffer, Matcher.quoteReplacement(newLink));
        }
        matcher.appendTail(sBuffer);
        AppLogger.d("PLAYER-UI", "RHAPSODY add stamp content:" + sBuffer.toString());

        return sBuffer.toString();
    }

    /**
     * 把链接替换成要显示的名称，并在名称的位置上设置可点击的 span
     */
    private SpannableString buildLinkText(String content) {
        // Works on the stamped text and swaps each link for its name in order. For example, "See
        // [Adele](ART.500270) now" is stamped, findLinks returns "[Adele](ART.500270)#~5~#",
        // indexOf gives 4, and the text becomes "See Adele now" with a span over 4 to 9.
        if (linkPositions == null) {
            linkPositions = new HashMap<>();
        } else {
            linkPositions.clear();
        }
        content = addRandomStamps(content);
        List<String> links = findLinks(content);
        for (int i = 0; i < links.size(); i++) {
            String link = links.get(i);
            // The offset is taken from the text as it stands after the earlier links were
            // replaced. Links are handled left to right, so later replacements only change text
            // after this offset and it stays valid.
            int index = content.indexOf(link);
            String name = extractLinkName(link);

            if (name == null) {
                // A match without a "[...]" name keeps its raw text but drops the "#~n~#" stamp,
                // and it gets no span.
                content = content.replace(link, link.substring(0, link.lastIndexOf("#~")));
                continue;
            }

            AppLogger.d("PLAYER-UI", "RHAPSODY name: " + name + "       linkContent: " + link + "    length:" + name.length());
            // The unique stamp ensures replace changes just this one link, even when the same link
            // text appears several times.
            content = content.replace(link, name);

            linkPositions.put(link, index);
        }
        SpannableString sp = new SpannableString(content);
        // A second pass is needed because the SpannableString can only be built once all the
        // replacements have fixed the final text.
        for (int i = 0; i < links.size(); i++) {
            String link = links.get(i);
            String name = extractLinkName(link);
            if (name == null) {
                continue;
            }
            int pos = linkPositions.get(link);
            sp.setSpan(new LinkSpan(link), pos, pos + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * Finds only stamped links, "[" up to the first ")" followed directly by "#~digits~#", in the
     * order they appear; that order is what keeps buildLinkText's offsets valid.
     */
    private List<String> findLinks(String content) {
        List<String> result = new ArrayList<String>();
        Pattern pattern = Pattern.compile("\\[.*?\\)#~[0-9]+?~#");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String link = matcher.group();
            AppLogger.d("PLAYER-UI", "RHAPSODY link: " + link);
            result.add(link);
        }

        return result;
    }

    /**
     * Rhapsody特殊的超链接
     *
     * @param input 类似[Name](ART.500270) ， 方括号是要显示的超链接名称，圆括号包裹的是id
     */
    private String extractLinkName(String input) {
        // Returns the text between the first "[" and the next "]", with brackets and underscores
        // removed and then trimmed; "[ My_Name ](ART.1)" gives "MyName". Returns null when the
        // input has no bracketed part.
        if (input == null) {
            return null;
        }

        Pattern pattern = Pattern.compile("\\[.*?\\]");
        Matcher matcher = pattern.matcher(input);
        String result = null;
        if (matcher.find()) {
            // The underscore removal here must match the name text that buildLinkText writes into
            // the description, because the span length comes from this same result.
            result = matcher.group().replaceAll("\\[", "").replaceAll("]", "").replaceAll("_", "").trim();
        }

        return result;
    }

    /**
     * Returns the text inside the first pair of parentheses, so "[Name](ART.500270)#~5~#" gives
     * "ART.500270"; returns null when there are none.
     */
    private String extractLinkId(String input) {
        if (input == null) {
            return null;
        }
        Pattern pattern = Pattern.compile("\\(.*?\\)");
        Matcher matcher = pattern.matcher(input);
        String result = null;
        if (matcher.find()) {
            result = matcher.group().replaceAll("\\(", "").replaceAll("\\)", "");
        }
        return result;
    }

    /**
     * Starts an asynchronous fetch of the tracks of the post's first playlist only. A post without
     * playlists leaves sectionTitle and tracks unchanged.
     */
    private void loadPlaylists(Posts post) {
        if (post == null)
            return;
        List<Playlists> pl = post.playlists;
        if (pl == null || pl.size() == 0) {
            return;
        }

        sectionTitle.setText(DrawableTextUtils.getString("torraria_View") + " " + DrawableTextUtils.getString("torraria_Playlists"));

        if (playlistCallback == null) {
            playlistCallback = new TracksLoadCallback();
        }
        // The tracks arrive in TracksLoadCallback, which caches them and refreshes the play icon.
        RhapsodyApi.getPlaylistTracks(post.playlists.get(0).id, playlistCallback, true);
    }

    /**
     * Returns true only when a device is selected, its DLNA track source contains this page's
     * source name, and one of the given tracks is reported playing; in that case the icon shows
     * the device's status. togglePlayback uses the result to choose between controlling playback
     * and starting a new queue.
     */
    private boolean updatePlaybackForTracks(List<Tracks> tracks){
        DeviceItem device = ZentaliaApplication.instance.currentDevice;
        if (device == null) {
            return false;
        }
        DeviceInfoExt dlnaDevice = device.devInfoExt;

        // With the device on this source and no tracks known, the icon is reset to stopped and
        // false is returned.
        if (dlnaDevice.getDlnaTrackSource().contains(getSourceName())) {
            if (tracks != null && tracks.size() != 0) {
                for (int i = 0; i < tracks.size(); i++) {
                    if (isTrackPlaying(tracks.get(i).id)) {
                        updatePlayStatusIcon(dlnaDevice.getDlnaPlayStatus());
                        return true;
                    }
                }
            } else {
                updatePlayStatusIcon("STOPPED");
            }
        }
        return false;

    }

    /**
     * Empty or null replies are ignored, so the cached tracks stay as they were; errors are also
     * ignored.
     */
    class TracksLoadCallback implements ListCallback<com.galsaza.model.rhapsody.Tracks> {
        @Override
        public void onSuccess(List<Tracks> tracks) {
            if (tracks == null || tracks.size() == 0) {
                return;
            }

            FragRhapsodyPostDetail.this.tracks = tracks;
            updatePlaybackForTracks(FragRhapsodyPostDetail.this.tracks);

        }

        @Override
        public void onError(Throwable ex) {
        }
    }

    /**
     * The reply carries the album id as its second value, which is how each answer is matched to
     * the post's album list. An id listed several times gets the same entry, since the map is
     * keyed by id.
     */
    class AlbumLoadCallback implements PairCallback<Album, String> {

        @Override
        public void onSuccess(Album result, String albumId) {
            if (post.albums == null || post.albums.size() == 0) {
                return;
            }
            // Both callbacks record an answer for an id only when that id is still in the current
            // post's album list, then check whether the whole set is complete.
            for (int i = post.albums.size() - 1; i >= 0; i--) {
                Album a = post.albums.get(i);
                if (a == null) {
                    continue;
                }

                if (albumId.equals(a.id)) {
                    albumResults.put(albumId, result);
                }
            }

            checkAlbumsReady(albumResults, post);
        }

        @Override
        public void onError(Throwable ex, String albumId) {
            if (post.albums == null || post.albums.size() == 0) {
                return;
            }
            for (int i = post.albums.size() - 1; i >= 0; i--) {
                Album a = post.albums.get(i);
                if (a == null) {
                    continue;
                }

                if (albumId.equals(a.id)) {
                    // 查询失败的album记为null
                    albumResults.put(albumId, null);
                }
            }

            checkAlbumsReady(albumResults, post);
        }
    }

    /**
     * Mirrors AlbumLoadCallback for related posts: success stores the fetched post, failure stores
     * null, and every answer triggers checkRelatedPostsReady.
     */
    private class RelatedPostLoadCallback implements PairCallback<Posts, String> {
        public RelatedPostLoadCallback() {

        }

        @Override
        public void onSuccess(Posts result, String postId) {
            if (post.related == null || post.related.size() == 0) {
                return;
            }
            for (int i = post.related.size() - 1; i >= 0; i--) {
                Posts a = post.related.get(i);
                if (a == null) {
                    continue;
                }

                if (postId.equals(a.id)) {
                    relatedPostResults.put(postId, result);
                }
            }

            checkRelatedPostsReady(relatedPostResults, post);
        }

        @Override
        public void onError(Throwable ex, String postId) {
            if (post.related == null || post.related.size() == 0) {
                return;
            }
            for (int i = post.related.size() - 1; i >= 0; i--) {
                Posts a = post.related.get(i);
                if (a == null) {
                    continue;
                }

                if (postId.equals(a.id)) {
                    relatedPostResults.put(postId, null);
                }
            }

            checkRelatedPostsReady(relatedPostResults, post);
        }
    }

    /**
     * Runs after each album reply and continues only when every non-null album in the post has a
     * key in the map, whether that key holds a result or null.
     */
    private void checkAlbumsReady(HashMap<String, Album> albumResults, Posts p) {
        List<Album> albums = p.albums;
        if (albums == null || albums.size() == 0 || albumResults == null || albumResults.size() == 0) {
            return;
        }

        for (int i = 0; i < p.albums.size(); i++) {   // 等到所有的 results 都 ready 的时候再继续，这里先 return.
            Album albumTemp = p.albums.get(i);
            if (albumTemp == null) {
                continue;
            }
            // An id without any answer yet means requests are still in flight, so this reply stops
            // here and a later reply completes the set.
            if (!albumResults.containsKey(albumTemp.id)) {
                return;
            }
        }

        // When every request failed, resolveAlbums returns an empty list; the section is then
        // never inflated, but albumsDone is still set so the page can appear.
        this.relatedAlbums = resolveAlbums(albumResults, p);
        if (relatedAlbums == null || relatedAlbums.size() == 0) {
            albumsDone = true;
            tryShowContent();

            return;
        }

        // The ViewStub can only be inflated once, so the section is built on first use and reused
        // afterwards.
        if (relatedAlbumsSection == null) {
            initAlbumsSection();
        }

        albumAdapter.setAlbums(relatedAlbums);
        albumsDone = true;
        tryShowContent();
    }

    /**
     * Works like checkAlbumsReady: it waits until every non-null related post has answered, keeps
     * the successful ones in the post's order, and inflates the section only when at least one
     * succeeded.
     */
    private void checkRelatedPostsReady(HashMap<String, Posts> relatedPostResults, Posts p) {
        List<Posts> posts = p.related;
        if (posts == null || posts.size() == 0 || relatedPostResults == null || relatedPostResults.size() == 0) {
            return;
        }

        for (int i = 0; i < p.related.size(); i++) {
            Posts postTemp = p.related.get(i);
            if (postTemp == null) {
                continue;
            }
            if (!relatedPostResults.containsKey(postTemp.id)) {
                return;
            }
        }

        relatedPosts = resolveRelatedPosts(relatedPostResults, p);
        if (relatedPosts == null || relatedPosts.size() == 0) {
            relatedPostsDone = true;
            tryShowContent();

            return;
        }

        if (relatedPostsSection == null) {
            initRelatedPostsSection();
        }

        relatedPostsAdapter.setPosts(relatedPosts);
        relatedPostsDone = true;
        tryShowContent();
    }

    /**
     * On a failed or null reply, all four flags are set with postMissing true, so tryShowContent
     * keeps the content hidden but still closes the loading dialog.
     */
    class PostLoadCallback implements PairCallback<Posts, String> {
        private int failCount;

        public PostLoadCallback() {
            this.failCount = 0;
        }

        @Override
        public void onError(Throwable ex, String errStr) {
            postLoaded = true;
            postMissing = true;
            albumsDone = true;
            relatedPostsDone = true;

            tryShowContent();

            failCount++;
        }

        @Override
        public void onSuccess(final Posts newPost, String token) {
            this.failCount = 0;
            if (newPost == null) {
                postLoaded = true;
                postMissing = true;
                albumsDone = true;
                relatedPostsDone = true;

                tryShowContent();

                return;
            }

            postMissing = false;
            post = newPost;

            // The fetched post replaces the one given through setPost before these loaders run, so
            // they all read the full data. The playlist load runs before the album load, so the
            // album label wins the section title when a post has both.
            loadCoverImage();
            loadPlaylists(newPost);
            loadRelatedAlbums(newPost);
            loadDescription(newPost);
            loadRelatedPosts(newPost);

            // postLoaded is set only after the loaders have started. Their own early exits may
            // already have set albumsDone or relatedPostsDone, but the page cannot appear before
            // this point.
            postLoaded = true;

            tryShowContent();
        }
    }

    /**
     * Can be called many times, and acts only on the call where all three flags are true. The
     * sections are made visible here even when the content area stays hidden.
     */
    private void tryShowContent() {
        if (postLoaded && albumsDone && relatedPostsDone) {
            if (contentArea != null) {
                if (postMissing) {
                    contentArea.setVisibility(View.INVISIBLE);
                } else {
                    contentArea.setVisibility(View.VISIBLE);
                }
            }
            if (relatedAlbumsSection != null) {
                relatedAlbumsSection.setVisibility(View.VISIBLE);
            }
            if (relatedPostsSection != null) {
                relatedPostsSection.setVisibility(View.VISIBLE);
            }
            // Closes the loading dialog opened in onFragAnimationEnd.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }
    }

    /**
     * Called from initView with the post passed through setPost, and again after the full post
     * arrives; an empty image address skips the load.
     */
    private void loadCoverImage() {
        if (post == null) {
            return;
        }
        if (!StringUtils.isEmpty(post.image)) {
            loadThumbnail(coverImage, post.image);
        }
    }

    /**
     * 根据 track id 查询曲目，然后打开它所在的专辑页面
     *
     * @param id
     */
    private void playTrackById(String id) {
        // An empty id does nothing. Otherwise a wait dialog is shown while the track detail is
        // fetched, the dialog is closed on success and on error, and on success the track's album
        // page opens with that track selected.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog(DrawableTextUtils.getString(ZentaliaApplication.instance, 0, "torraria_Please_wait"), true, 3000);
        RhapsodyApi.getTrackDetail(id, new ResultCallback<Tracks>() {
            @Override
            public void onSuccess(Tracks result) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                FragRhapsodyAlbumDetail fragRhapsodyAlbumDetail = new FragRhapsodyAlbumDetail();
                Album albumTempForTrackItem = result.album;
                fragRhapsodyAlbumDetail.setAlbum(albumTempForTrackItem);
                fragRhapsodyAlbumDetail.setSelectedTrackId(result.id);
                FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, fragRhapsodyAlbumDetail, true);
            }

            @Override
            public void onError(Throwable ex) {
                ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            }
        });
    }

    /**************************
     * playing control
     *************************/

    private void togglePlayback() {
        // In alarm mode a tap saves the post as the alarm's music and nothing is played.
        if (bAlarmMode) {
            addToAlarm();
            return;
        }

        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if (deviceItem == null)
            return;
        DeviceInfoExt dlnaDevice = deviceItem.devInfoExt;

        // When the device is already playing one of this post's tracks, the tap changes state:
        // STOPPED and PAUSED_PLAYBACK lead to play() and PLAYING, PLAYING leads to pause() and
        // PAUSED_PLAYBACK. Any other status is written back unchanged, and the new state is stored
        // on the device locally and drawn on the icon.
        if (updatePlaybackForTracks(tracks)) {
            String playStatusText = dlnaDevice.getDlnaPlayStatus();
            if (playStatusText.equals("STOPPED")) {
                ZentaliaApplication.instance.getServiceProvider().play();
                playStatusText = "PLAYING";
            } else if (playStatusText.equals("PLAYING")) {
                ZentaliaApplication.instance.getServiceProvider().pause();
                playStatusText = "PAUSED_PLAYBACK";
            } else if (playStatusText.equals("PAUSED_PLAYBACK")) {
                ZentaliaApplication.instance.getServiceProvider().play();
                playStatusText = "PLAYING";
            }

            dlnaDevice.setDlnaPlayStatusByLocal(playStatusText);
            updatePlayStatusIcon(playStatusText);

            return;
        }

        // A new queue is started only when checkSubscriptionExpired returns false.
        if (checkSubscriptionExpired()) {
            return;
        }

        TorrariaSourceItem itemNew = new TorrariaSourceItem();
        itemNew.Name = post.name;
        itemNew.Source = getSourceName();
        itemNew.loginUserName = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
        itemNew.SearchUrl = post.getSearchUrl();

        RhapsodyGetUserInfoItem rUserInfo = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
        // The user counts as logged in, with isLogin set to 1 and userID filled in, only when the
        // stored user info message equals "Auto_Define"; otherwise isLogin is 0.
        if (rUserInfo != null && rUserInfo.msg != null && rUserInfo.msg.equals("Auto_Define")) {
            itemNew.isLogin = 1;
            itemNew.userID = rUserInfo.username;
        } else {
            itemNew.isLogin = 0;
        }

        // Records the post under "Recently played" before queueing it. playAlbumList gets the
        // source item, a one-element list holding an empty AlbumInfo, and index 0.
        MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildRhapsodyList(post.covert2PlayItem(), itemNew.SearchUrl));
        QueueActions.playAlbumList(itemNew, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);

        showLoadingIndicator(true);
    }

    /**
     * Assumes the hosting activity is an AlarmMusicSelectActivity, which is the case in alarm
     * mode; the cast fails under any other activity.
     */
    private void addToAlarm() {
        ListInfoItem item = new ListInfoItem();
        item.searchUrl = post.getSearchUrl();
        AlarmContextItem alarm = new AlarmContextItem(getSourceName(), item);
        alarm.setName(post.name);
        ((AlarmMusicSelectActivity) getActivity()).saveAlarmContext(alarm);
    }

    /**
     * A post without albums marks albums done at once. Otherwise one detail request goes out per
     * non-null album, and AlbumLoadCallback collects the replies.
     */
    private void loadRelatedAlbums(Posts p) {
        if (p == null || p.albums == null || p.albums.size() == 0) {
            albumsDone = true;
            tryShowContent();

            return;
        }

        // The label is shown as "View" plus "Albums".
        sectionTitle.setText(DrawableTextUtils.getString("torraria_View") + " " + DrawableTextUtils.getString("torraria_Albums"));

        if (albumLoadCallback == null) {
            albumLoadCallback = new AlbumLoadCallback();
        }

        // The map is cleared before the new requests, so answers kept from an earlier load cannot
        // make checkAlbumsReady finish too early.
        if (albumResults == null) {
            albumResults = new HashMap<String, Album>();
        } else {
            albumResults.clear();
        }

        for (int i = 0; i < p.albums.size(); i++) {
            Album a = p.albums.get(i);
            if (a == null) {
                continue;
            }
            AppLogger.d("PLAYER-UI", "RHAPSODY related album id: " + p.albums.get(i).id);
            RhapsodyApi.getAlbumDetail(a.id, albumLoadCallback);
        }
    }

    /**
     * Same pattern as loadRelatedAlbums: it either marks related posts done at once or sends one
     * request per non-null related id into a freshly cleared map.
     */
    private void loadRelatedPosts(Posts p) {
        if (p.related == null || p.related.size() == 0) {
            relatedPostsDone = true;
            tryShowContent();

            return;
        }

        if (relatedPostLoadCallback == null) {
            relatedPostLoadCallback = new RelatedPostLoadCallback();
        }
        if (relatedPostResults == null) {
            relatedPostResults = new HashMap<String, Posts>();
        } else {
            relatedPostResults.clear();
        }
        for (int i = 0; i < p.related.size(); i++) {
            if (p.related.get(i) == null) {
                continue;
            }
            AppLogger.d("PLAYER-UI", "RHAPSODY related post id: " + p.related.get(i).id);
            RhapsodyApi.getPostDetail(p.related.get(i).id, relatedPostLoadCallback, true);
        }
    }

    /**
     * Inflates the albums ViewStub and sets up a two-column grid whose adapter shows at most two
     * albums; the "More" button stays hidden.
     */
    private void initAlbumsSection() {
        ViewStub vs = (ViewStub) cview.findViewById(R.id.rhapsody_postdetail_viewstub_albums);
        vs.inflate();

        relatedAlbumsSection = cview.findViewById(R.id.id_rhapsody_postsdetail_relatedAlbum_section);
        relatedAlbumsTitle = (TextView) cview.findViewById(R.id.rhapsody_postdetail_id_relatedalbum_title);
        relatedAlbumsTitle.setText(DrawableTextUtils.getString(ZentaliaApplication.instance, 0, "torraria_Related_Albums"));
        relatedAlbumsMore = (Button) cview.findViewById(R.id.rhapsody_postdetail_id_album_btn_more);
        relatedAlbumsMore.setText(DrawableTextUtils.getString("torraria_More"));
        relatedAlbumsMore.setVisibility(View.GONE);

        LinearLayout.LayoutParams lp;
        lp = (LinearLayout.LayoutParams) (albumGrid = (ExpendGridView) cview.findViewById(R.id.rhapsody_postdetail_id_album_grid)).getLayoutParams();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        albumGrid.setLayoutParams(lp);
        albumGrid.setNumColumns(2);
        albumGrid.setPadding((int) resources.getDimension(R.dimen.width_14), 0, (int) resources.getDimension(R.dimen.width_14), 0);
        albumAdapter = new AlbumAdapter(this);
        albumAdapter.setMaxCount(2);
        albumGrid.setAdapter(albumAdapter);

        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is checked against relatedAlbums, the list given to the adapter,
                // before the album detail page opens.
                if (relatedAlbums == null || relatedAlbums.size() == 0) {
                    return;
                } else if (position < 0 || position >= relatedAlbums.size()) {
                    return;
                }

                FragRhapsodyAlbumDetail frag = new FragRhapsodyAlbumDetail();
                Album a = relatedAlbums.get(position);

                frag.setAlbum(a);
                FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, frag, true);
            }
        });
    }

    /**
     * Inflates the related-posts ViewStub; the section starts invisible and becomes visible only
     * when tryShowContent runs.
     */
    private void initRelatedPostsSection() {
        ViewStub vs = (ViewStub) cview.findViewById(R.id.rhapsody_postdetail_viewstub_posts);
        vs.inflate();

        relatedPostsSection = cview.findViewById(R.id.id_rhapsody_postsdetail_relatedPosts_section);
        relatedPostsSection.setVisibility(View.INVISIBLE);
        relatedPostsMore = (Button) cview.findViewById(R.id.rhapsody_postdetail_id_relatedposts_btn_more);
        relatedPostsMore.setText(DrawableTextUtils.getString(ZentaliaApplication.instance, 0, "torraria_More") + " >");
        relatedPostsTitle = (TextView) cview.findViewById(R.id.rhapsody_postdetail_id_relatedposts_title);
        relatedPostsTitle.setText(DrawableTextUtils.getString(ZentaliaApplication.instance, 0, "torraria_Related_Posts"));
        relatedPostsList = (ExpendListView) cview.findViewById(R.id.rhapsody_postdetail_id_relatedposts_list);
        relatedPostsList.setFocusable(false);
        relatedPostsList.setDivider(new ColorDrawable(resources.getColor(R.color.gray_line)));
        relatedPostsList.setDividerHeight(0);
        relatedPostsAdapter = new PostAdapter(this);
        relatedPostsAdapter.setMaxCount(2);
        relatedPostsList.setAdapter(relatedPostsAdapter);
        relatedPostsMore.setOnClickListener(clickListener);

        relatedPostsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (relatedPosts == null || relatedPosts.size() == 0) {
                    return;
                } else if (position < 0 || position >= relatedPosts.size()) {
                    return;
                }

                // Opens another page of this same class for the chosen related post, which then
                // fetches its own details.
                FragRhapsodyPostDetail frag = new FragRhapsodyPostDetail();
                Posts p = relatedPosts.get(position);

                frag.setPost(p);
                FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, frag, true);
            }
        });
    }

    /**
     * Builds the list in the post's own album order, skipping null entries and ids whose request
     * failed. It returns null when there is nothing to resolve and an empty list when every lookup
     * failed.
     */
    private List<Album> resolveAlbums(HashMap<String, Album> albumResultsTemp, Posts p) {
        if (p.albums == null || p.albums.size() == 0 || albumResultsTemp == null || albumResultsTemp.size() == 0) {
            return null;
        }
        List<Album> relatedAlbums = new ArrayList<Album>();
        for (int i = 0; i < p.albums.size(); i++) {
            Album a = p.albums.get(i);
            if (a == null) {
                continue;
            }
            Album savedAlbum = albumResultsTemp.get(a.id);
            if (savedAlbum != null) {
                relatedAlbums.add(savedAlbum);
            }
        }
        return relatedAlbums;
    }

    /**
     * Same as resolveAlbums, applied to the post's related list and the related-post map.
     */
    private List<Posts> resolveRelatedPosts(HashMap<String, Posts> postResultsTemp, Posts p) {
        if (p.related == null || p.related.size() == 0 || postResultsTemp == null || postResultsTemp.size() == 0) {
            return null;
        }
        List<Posts> relatedPosts = new ArrayList<Posts>();
        for (int i = 0; i < p.related.size(); i++) {
            Posts posts = p.related.get(i);
            if (posts == null) {
                continue;
            }
            Posts savedPosts = postResultsTemp.get(posts.id);
            if (savedPosts != null) {
                relatedPosts.add(savedPosts);
            }
        }
        return relatedPosts;
    }

    /**
     * Uses the first content entry whose media type contains "WEB", ignoring case. Underscores
     * become spaces, and the text is shown plainly unless it holds "[...)" link syntax.
     */
    private void loadDescription(Posts p) {
        List<Content> content = p.content;
        if (content == null || content.size() == 0) {
            return;
        }

        String text = null;
        for (int i = 0; i < p.content.size(); i++) {
            Content c = p.content.get(i);
            String mediaType = c.mediaType;
            if (!mediaType.toUpperCase().contains("WEB")) {
                continue;
            }

            text = c.content;
            break;
        }

        if (StringUtils.isEmpty(text)) {
            return;
        }

        if (!containsLinks(text)) {
            text = text.replaceAll("_", " ");
            descriptionView.setText(text);
            return;
        }

        text = text.replaceAll("_", " ");
        descriptionView.setText(buildLinkText(text));
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan
        // objects, so the links would not respond.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Pulls a "TRA." id from the parenthesised part of a link, ignoring case:
     * "[Song](tra.123)#~5~#" gives "tra.123". Returns null when there is no such part or no match.
     */
    private String extractTrackId(String input) {
        if (input == null || input.length() == 0) {
            return null;
        }
        String link = extractLinkId(input);
        if (link == null || link.length() == 0) {
            return null;
        }

        // "[0-9]*[0-9]" requires at least one digit after the dot.
        Pattern pattern = Pattern.compile("[tT][rR][aA][.][0-9]*[0-9]");
        Matcher matcher = pattern.matcher(link);
        String result = null;
        if (matcher.find()) {
            result = matcher.group();
        }
        return result;
    }

    /**
     * Uses the same pattern as addRandomStamps, so buildLinkText runs only when at least one link
     * will be stamped.
     */
    private boolean containsLinks(String text) {
        Pattern pattern = Pattern.compile("\\[.*?\\)");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Formats epoch milliseconds as the full English month name, the day without padding, a comma
     * with no space, then the year.
     */
    private String formatDate(long date) {
        return new SimpleDateFormat("MMMM d,yyyy", Locale.ENGLISH).format(new Date(date));
    }

    /**
     * Must run after initView, because it attaches listeners to views that initView looks up.
     */
    @Override
    public void bindSlots() {
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        playStatusIcon.setOnClickListener(clickListener);
        viewMoreButton.setOnClickListener(clickListener);
    }

    @Override
    public void initUtils() {
        ViewUtils.applyStyle(cview, true);
        dateView.setTextColor(AppContext.resources.getColor(R.color.white));


        descriptionView.setTextColor(AppContext.resources.getColor(R.color.text2));
    }

    @Override
    public void initView() {
        // Looks up and sets up the views. The content area is hidden until loading finishes, and
        // the date is filled in only when a post was given through setPost.
        headerView = cview.findViewById(R.id.rhapsody_postdetail_header);
        headerView.setVisibility(View.VISIBLE);

        backButton = (Button) cview.findViewById(R.id.vback);
        titleView = (TextView) cview.findViewById(R.id.id_title);
        titleView.setText(post == null ? "" : post.name);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        searchButton = (Button) cview.findViewById(R.id.vsetting);
        searchButton.setVisibility(View.INVISIBLE);

        initPageView(cview);

        scrollView = (PTRScrollView) cview.findViewById(R.id.rhapsody_postdetail_scrollcontainer);

        // layout header views
        imageContainer = cview.findViewById(R.id.rhapsody_postdetail_id_post_image_container);
        ViewGroup.LayoutParams vp;
        vp = new LinearLayout.LayoutParams(ZentaliaApplication.instance.drawerSizeA, resources.getDimensionPixelOffset(R.dimen.width_360_h));
        imageContainer.setLayoutParams(vp);
        coverImage = (ImageView) cview.findViewById(R.id.rhapsody_postdetail_id_image);
        shareButton = (Button) cview.findViewById(R.id.item_share);
        downloadButton = (Button) cview.findViewById(R.id.item_download);
        playStatusIcon = (ImageView) cview.findViewById(R.id.item_play);
        shareButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        // Shows the cover from the post given through setPost at once, before the full post is
        // fetched.
        loadCoverImage();

        contentArea = cview.findViewById(R.id.rhapsody_postdetail_id_contentarea);
        contentArea.setVisibility(View.INVISIBLE);
        sectionTitle = (TextView) cview.findViewById(R.id.rhapsody_postdetail_id_section_title);
        // A placeholder that loadPlaylists or loadRelatedAlbums replaces once the post's contents
        // are known.
        sectionTitle.setText("torraria_View");
        viewMoreButton = (Button) cview.findViewById(R.id.rhapsody_postdetail_id_btn_more);
        viewMoreButton.setText(DrawableTextUtils.getString(ZentaliaApplication.instance, 0, "torraria_View") + ">");
        dateView = (TextView) cview.findViewById(R.id.rhapsody_postdetail_id_date);
        dateView.setFocusable(true);
        dateView.setFocusableInTouchMode(true);
        descriptionView = (TextView) cview.findViewById(R.id.rhapsody_postdetail_id_description);

        // initialize other stuffs
        if (post == null) {
            return;
        }

        // Relies on setPost having been called before the view was created.
        dateView.setText(formatDate(post.date));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once; when the page comes back from the back stack,
        // the cached view returns with its state intact.
        if (cview == null) {
            cview = inflater.inflate(R.layout.rhapsody_postdetail, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    protected void onFragAnimationEnd() {
        super.onFragAnimationEnd();
        if (post == null) {
            return;
        }

        // Loading starts only after the entry animation, and the request goes out 150 ms later
        // through the handler; a page without a post never loads anything.
        showLoadingDialog(DrawableTextUtils.getString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The callback is created once and reused if the page loads again.
                if (postLoadCallback == null)
                    postLoadCallback = new PostLoadCallback();
                RhapsodyApi.getPostDetail(post.id, postLoadCallback, true);
            }
        }, 150);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        // When a fragment-hide message arrives, the play icon is refreshed from the cached tracks
        // on the handler's thread.
        if (arg instanceof MessageMenuObject && ((MessageMenuObject) arg).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlaybackForTracks(tracks);

                    }
                });
            }
        }
    }

    /**********************
     * set get
     *********************/

    public void setPost(Posts post) {
        // Must be called before the view is created, since initView and onFragAnimationEnd read
        // the post.
        this.post = post;
    }

    /**
     * Holds the full stamped link text. onClick picks a destination from the id type found in it,
     * and updateDrawState styles the span.
     */
    class LinkSpan extends ClickableSpan {

        private String link;

        public LinkSpan(String link) {
            this.link = link;
        }

        @Override
        public void onClick(View widget) {
            // The id types are tested in a fixed order, artist, album, track, then playlist,
            // against the whole stamped link in upper case, and the first match decides. Artist,
            // album and playlist pages are opened with just the id and name from the link.
            if (link.toUpperCase().matches(".*[A][R][T][.][0-9]*[0-9].*")) {
                String artId = extractLinkId(link);
                String artName = extractLinkName(link);
                Artist a = new Artist();
                a.id = artId;
                a.name = artName;

                FragRhapsodyArtistDetail f = new FragRhapsodyArtistDetail();
                f.setArtist(a);

                FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, f, true);
            } else if (link.toUpperCase().matches(".*[A][L][B][.][0-9]*[0-9].*")) {
                String albumId = extractLinkId(link);
                String albumName = extractLinkName(link);
                Album a = new Album();
                a.id = albumId;
                a.name = albumName;

                FragRhapsodyAlbumDetail f = new FragRhapsodyAlbumDetail();
                f.setAlbum(a);

                FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, f, true);
            } else if (link.toUpperCase().matches(".*[T][R][A][.][0-9]*[0-9].*")) {
                // Track links open the track's album page through playTrackById rather than
                // starting playback.
                String trackId = extractTrackId(link);
                extractLinkName(link);

                playTrackById(trackId);

            } else if (link.toUpperCase().matches(".*[P][P][.][0-9]*[0-9].*")) {
                String playlistName = extractLinkName(link);
                String playlistId = extractLinkId(link);

                Playlists p = new Playlists();
                p.id = playlistId;
                p.name = playlistName;

                FragRhapsodyPlaylistTracks f = new FragRhapsodyPlaylistTracks();
                f.setPlaylist(p);
                FragmentNavigator.replaceFragment(FragRhapsodyPostDetail.this, f, true);
            } else {
                // 其它链接按 URL 打开
                String adId = extractLinkId(link);
                extractLinkName(link);

                // Any other link is treated as a URI and handed to a VIEW intent. When no activity
                // can handle it, the tap is only logged.
                Intent i = new Intent();
                i.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(adId);
                i.setData(content_url);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    AppLogger.d("PLAYER-UI", "RHAPSODY no activity for link: " + adId);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Every kind of link is drawn cyan and underlined.
            if (link.toUpperCase().contains("ART.")) {
                ds.setColor(AppContext.resources.getColor(R.color.cyan));
            } else if (link.toUpperCase().contains("ALB.")) {
                ds.setColor(AppContext.resources.getColor(R.color.cyan));
            } else if (link.toUpperCase().contains("TRA.")) {
                ds.setColor(AppContext.resources.getColor(R.color.cyan));
            } else if (link.toUpperCase().contains("PP.")) {
                ds.setColor(AppContext.resources.getColor(R.color.cyan));
            } else {
                ds.setColor(AppContext.resources.getColor(R.color.cyan));
            }
            ds.setUnderlineText(true);
        }
    }

}
