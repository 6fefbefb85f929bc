/*
 * Sends right-menu events to java.util.Observer instances through one shared Observable. Each
 * notify method sets the changed flag, wraps a fresh MenuRightFragInfo carrying an action string
 * in a MessageMenuRightFragObject, attaches a message and passes that object to notifyObservers;
 * notifyChanged alone sends no argument. setChanged has to come first, because Observable only
 * calls its observers when the flag is set and clears it after each notification. Observers tell
 * the events apart only by the action string, so those literals are the contract with every
 * listener and must match exactly.
 */
package com.galsaza.model.rightfrag_obervable;

import java.util.Observable;

public class RightFragMenuNotifier extends Observable {
    /**
     * Created on the first getInstance call and kept for the life of the class, so observers added
     * once keep receiving every later event.
     */
    private static RightFragMenuNotifier instance = null;

    /**
     * Private, so getInstance is the only way to reach the notifier, and all senders and observers
     * share one observer list.
     */
    private RightFragMenuNotifier() {
    }

    public static RightFragMenuNotifier getInstance() {
        if (instance == null) {
            instance = new RightFragMenuNotifier();
        }
        return instance;
    }

    /**
     * Marks the change and tells the observers, with no message.
     */
    public void notifyChanged() {
        // Observers receive null as the argument here, so a listener that casts the argument must
        // check for null first.
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Device events without data, such as this one, attach an empty string as the message;
     * listeners switch on the action "Action_Device_Added".
     */
    public void notifyDeviceAdded() {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Device_Added";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage("");
        this.notifyObservers(msObj);
    }

    /**
     * The caller's status string is the message, sent under its own action so listeners can handle
     * it apart from the plain added event.
     */
    public void notifyDeviceAddedInfo(String status) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Device_Added_Info";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(status);
        this.notifyObservers(msObj);
    }

    /**
     * Here the message is the MessageDataItem, not a string, so a listener for
     * "update_power_state" has to read it as that type.
     */
    public void notifyPowerStateUpdate(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "update_power_state";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }


    /**
     * Same shape as notifyDeviceAdded: empty message, action "Action_Device_Removed".
     */
    public void notifyDeviceRemoved() {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Device_Removed";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage("");
        this.notifyObservers(msObj);
    }

    /**
     * The action "sleep timer update" uses spaces and lower case, unlike most actions here, so a
     * listener comparing against another spelling never sees it.
     */
    public void notifySleepTimerUpdate(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "sleep timer update";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }

    /**
     * The error counterparts of the added and removed events also carry an empty message; only the
     * action string differs.
     */
    public void notifyErrorDeviceAdded() {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Error_Device_Added";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage("");
        this.notifyObservers(msObj);
    }

    public void notifyErrorDeviceRemoved() {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Error_Device_Removed";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage("");
        this.notifyObservers(msObj);
    }

    /**
     * Slave add and remove events here carry no data; the DragUI slave events below carry a
     * MessageDataItem under different actions.
     */
    public void notifySlaveAdded() {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Slave_Added";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage("");
        this.notifyObservers(msObj);
    }

    public void notifySlaveRemoved() {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Slave_Removed";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage("");
        this.notifyObservers(msObj);
    }

    /**
     * The DragUI methods from here on share one pattern: the caller's item travels as the message
     * and only the action string, each prefixed "Action_Update_DragUI_", differs.
     */
    public void notifyDragUiAllUpdate(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Update_DragUI_All";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }

    public void notifyDragUiAlbumCoverUpdate(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Update_DragUI_AlbumCover";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }

    public void notifyDragUiChannelUpdate(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Update_DragUI_Channel";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }

    public void notifyDragUiGroupVolumeUpdate(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Update_DragUI_Group_Volume";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }

    public void notifyDragUiSlaveAdded(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Update_DragUI_Slave_Add";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }

    public void notifyDragUiSlaveRemoved(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Update_DragUI_Slave_Removed";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }

    public void notifyDragUiVersionUpdate(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Update_DragUI_Version";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }

    public void notifyDragUiVolumeUpdate(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Action_Update_DragUI_Volume";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }


    /**
     * Firmware updates use the action "Update_Firmware_Fabriq", which follows neither the Action_
     * nor the DragUI prefix, with the item as message.
     */
    public void notifyFirmwareUpdate(MessageDataItem item) {
        this.setChanged();
        MenuRightFragInfo menuRightFragInfo = new MenuRightFragInfo();
        menuRightFragInfo.action = "Update_Firmware_Fabriq";
        MessageMenuRightFragObject msObj = new MessageMenuRightFragObject(menuRightFragInfo);
        msObj.setMessage(item);
        this.notifyObservers(msObj);
    }
}
