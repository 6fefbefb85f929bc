/*
 * Keeps one shared manager, created by the first getInstance call, through which callers pass
 * device group membership, the current playback state and track timing.
 */
package devicegroup;

import com.galsaza.model.DeviceItem;

import java.util.List;

public class DeviceGroupManager {
    private static DeviceGroupManager instance;

    /**
     * Every call after the first returns the same object stored in instance.
     */
    public static DeviceGroupManager getInstance() {
        if (instance == null) {
            instance = new DeviceGroupManager();
        }
        return instance;
    }

    public void addToGroup(DeviceItem master, List<DeviceItem> slaves,
                           List<DeviceItem> others, int groupId, int speakerIndex, int channelId) {
    }

    public void setPlaybackInfo(int playState, String title, String artist,
                                String file, String album) {
    }

    public void setTimeInfo(String position, String duration,
                            long startTime, String mode) {
    }
}
