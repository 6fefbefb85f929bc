/*
 * A single Observable hub that sends each change as a MessageMenuObject tagged with a
 * MessageMenuType, sometimes with a payload. reload and refresh rebuild the menu from the
 * application's media bridge, add an Amazon Alexa entry when the current device supports it, and
 * broadcast the assembled list. Each other notify method sends one event type, and
 * notifyFragmentHide also pushes a metadata-changed notice to the LPDeviceObserverManager
 * media-info observers. Every broadcast runs under one ReentrantLock.
 */
package com.galsaza.model.menuslide;

import com.zentalia.lpmdpkit.observer.LPDeviceObserverManager;
import com.zentalia.lpmdpkit.observer.LPNotification;
import com.zentalia.lpmdpkit.observer.LPNotificationType;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.MenuSlideItem;
import com.galsaza.model.MenuSlideItem.EnumSlideGroup;
import com.galsaza.model.PlayQueueMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.locks.ReentrantLock;

import app.res.DrawableIds;
import app.util.DrawableTextUtils;
import app.util.ResourceIdHelper;
import audio.input.PlaybackStateHolder;

public class MenuSlideManager extends Observable {

    private List<MenuSlideItem> menuItems = new ArrayList<MenuSlideItem>();
    private String manageLabel;

    private ReentrantLock lock = new ReentrantLock();

    private MenuSlideManager() {
    }

    /**
     * With the holder idiom, the instance is built on the first getInstance call, and class
     * initialisation makes sure it is created once.
     */
    private static class SingletonHolder {
        public static MenuSlideManager instance = new MenuSlideManager();
    }

    public static MenuSlideManager getInstance() {
        return SingletonHolder.instance;
    }

    private void updateManageLabel() {
        manageLabel = DrawableTextUtils
                .getDisplayString("NewContent_Manage_Music_services");
    }

    PlaybackStateHolder observerHelper = new PlaybackStateHolder();

    public PlaybackStateHolder getObserverHelper() {
        return observerHelper;
    }

    private boolean loaded = false;


    private void rebuildMenu() {
        buildMenu(ZentaliaApplication.instance.mediaBridge.getMenuItems(null));
    }


    /**
     * menuItems is cleared and refilled from collid_items on each build, so it reflects only the
     * latest call. A null argument leaves it empty apart from a possible Alexa entry.
     */
    private void buildMenu(List<MenuSlideItem> collid_items) {
        DeviceItem currentDevice = ZentaliaApplication.instance.currentDevice;


        if (menuItems != null)
            menuItems.clear();
        if (collid_items != null)
            menuItems.addAll(collid_items);

        // The Alexa entry goes after the supplied items, and only when a current device exists and
        // its status reports Alexa support.
        if (currentDevice != null && currentDevice.devStatus.isSupportAmazonAlexa()) {
            String vAmazonAlexa = DrawableTextUtils.getDisplayString("Amazon Alexa");
            MenuSlideItem menuAlexaSlide = new MenuSlideItem(
                    DrawableIds.ALEXA_ICON,
                    vAmazonAlexa, "Amazon");
            menuItems.add(menuAlexaSlide);
        }

        lock.lock();

        // java.util.Observable ignores notifyObservers unless setChanged was called first, and it
        // clears the flag after notifying, so each broadcast needs its own setChanged.
        setChanged();
        updateManageLabel();
        MessageMenuObject object = new MessageMenuObject(
                MessageMenuType.TYPE_SUPPORT_MENU);

        // The broadcast list goes in this order: the title bar row, then every entry of menuItems,
        // then the add-or-manage services row.
        List<MenuSlideItem> listMenuItems = new ArrayList<MenuSlideItem>();
        MenuSlideItem menu_collec_top = new MenuSlideItem();
        menu_collec_top
                .setSlideGroup(EnumSlideGroup.TYPE_BOX_TOP);
        String sss = DrawableTextUtils
                .getDisplayString("jbl_Music___Content");
        MenuSlideItem menu_bar = new MenuSlideItem(sss);
        menu_bar.setSlideGroup(EnumSlideGroup.TYPE_BOX_TOP_TITLE);
        listMenuItems.add(menu_bar);
        MenuSlideItem menu_collec = new MenuSlideItem();
        if (menuItems != null) {
            listMenuItems.addAll(menuItems);
        }
        if (manageLabel == null)
            DrawableTextUtils
                    .getDisplayString("NewContent_Manage_Music_services");

        int icon_id = DrawableIds.ADD_SERVICE_ICON;
        String tp_id;

        // A non-empty supplied list gets the edit icon and the "jbl_Manage_Services" label. A null
        // or empty list keeps ADD_SERVICE_ICON with "jbl_Add_Music_Service". For example, three
        // media-bridge items produce the manage row.
        if (collid_items != null && collid_items.size() > 0) {
            icon_id = ResourceIdHelper
                    .getDrawableId("icon_browse_muzo2_edit");

            tp_id = DrawableTextUtils
                    .getDisplayString("jbl_Manage_Services");

        } else {

            tp_id = DrawableTextUtils
                    .getDisplayString("jbl_Add_Music_Service");

        }

        MenuSlideItem item_add = new MenuSlideItem(icon_id, tp_id, "add_musice_service");
        listMenuItems.add(item_add);

        List<MenuSlideItem> service = getServiceItems();
        if (service != null && !service.isEmpty()) {
            listMenuItems.remove(menu_collec);
            listMenuItems.addAll(service);
        }

        object.setMessage(listMenuItems);
        // Observers run on this thread while the lock is held. The lock is reentrant, so an
        // observer that triggers another notify on the same thread does not block itself.
        notifyObservers(object);
        lock.unlock();
    }

    public void notifyFragmentHide() {
        lock.lock();
        setChanged();
        MessageMenuObject objectSlience = new MessageMenuObject(
                MessageMenuType.TYPE_FRAGMENT_HIDE);

        notifyObservers(objectSlience);

        // Besides the local observers, the device observer manager's media-info observers receive
        // a META_DATA_CHANGED notification.
        LPNotification.NotifiyBuilder builder = new LPNotification.NotifiyBuilder();
        builder.setType(LPNotificationType.META_DATA_CHANGED);
        LPNotification mLPNotification = builder.build();
        LPDeviceObserverManager.getInstance().notifyMediaInfoObserver(mLPNotification);

        lock.unlock();
    }

    public void notifyInternetChanged() {
        lock.lock();
        setChanged();
        MessageMenuObject objectSlience = new MessageMenuObject(
                MessageMenuType.TYPE_INTERNET_CHANGED);
        notifyObservers(objectSlience);
        lock.unlock();
    }

    public void notifyMdsChanged() {
        lock.lock();
        setChanged();
        MessageMenuObject objectSlience = new MessageMenuObject(
                MessageMenuType.TYPE_MDS_CHANGED);
        notifyObservers(objectSlience);
        lock.unlock();
    }

    public void notifyLocMusicBars() {
        lock.lock();
        setChanged();
        MessageMenuObject objectSlience = new MessageMenuObject(
                MessageMenuType.TYPE_LOC_MUSIC_BARS);
        notifyObservers(objectSlience);
        lock.unlock();
    }

    public void notifyPlayQueueChanged(PlayQueueMessage msg) {
        lock.lock();
        setChanged();
        MessageMenuObject object = new MessageMenuObject(MessageMenuType.TYPE_PLAYQUEUE_CHANGED);
        // The PlayQueueMessage is attached as the payload for observers to read.
        object.setMessage(msg);
        notifyObservers(object);
        lock.unlock();
    }

    public void notifySourceLogin(int serverID) {
        lock.lock();
        setChanged();
        MessageMenuObject vMessageMenuObject = new MessageMenuObject(MessageMenuType.TYPE_SOURCE_LOGIN);
        // The server id is sent in the event's message field.
        vMessageMenuObject.message = serverID;

        notifyObservers(vMessageMenuObject);
        lock.unlock();
    }


    /**
     * reload and refresh both end in rebuildMenu, which asks the media bridge for items with a
     * null argument and then rebuilds and broadcasts the whole menu.
     */
    public void reload() {
        rebuildMenu();
    }

    public void refresh() {
        reload();
    }

    public List<MenuSlideItem> getServiceItems() {
        return null;
    }

    private TabState tabState = new TabState();
    private VolumeSettings volumeSettings = new VolumeSettings();

    public TabState getTabState() {
        return tabState;
    }

    public VolumeSettings getVolumeSettings() {
        return volumeSettings;
    }

    /**
     * The content page's selected tab, as the pager last reported it.
     */
    public static class TabState {
        private int currentTab;

        public void setCurrentTab(int currentTab) {
            this.currentTab = currentTab;
        }
    }

    /**
     * The volume keys' mode. Nothing sets relative volume, so it stays false.
     */
    public static class VolumeSettings {
        private boolean relativeVolume;

        public boolean isRelativeVolume() {
            return relativeVolume;
        }
    }

}
