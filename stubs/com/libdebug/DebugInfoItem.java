// Stand-in for the debug-log library com.libdebug (not served by any registry): the debug-log settings
// (logging on, writing filtered app logs, writing the system log, and the tags let through).
package com.libdebug;

import java.util.ArrayList;
import java.util.List;

public class DebugInfoItem {

    private boolean bDebug;
    private boolean bWriteUserFilterLog;
    private boolean bWriteSysFilterLog;
    private List<String> mTags = new ArrayList<>();

    public boolean isbDebug() {
        return bDebug;
    }

    public boolean isbWriteUserFilterLog() {
        return bWriteUserFilterLog;
    }

    public boolean isbWriteSysFilterLog() {
        return bWriteSysFilterLog;
    }

    public List<String> getmTags() {
        return mTags;
    }
}
