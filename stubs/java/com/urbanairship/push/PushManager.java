// Stand-in for Urban Airship's PushManager: keeps the channel's tags and the user-notification
// switch in memory; the channel id is made locally at take-off (no Airship service here).
package com.urbanairship.push;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private final String channelId = UUID.randomUUID().toString();
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean userNotificationsEnabled = true;

    public PushManager() {
    }

    /** Replaces the channel's tags with the given set. */
    public synchronized void setTags(Set<String> tags) {
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
    }

    /** A copy of the channel's tags. */
    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public String getChannelId() {
        return channelId;
    }
}
