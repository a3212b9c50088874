// Stand-in for the Wazz SDK, which no registry here serves: an activity it tracks by name.
package org.wazzapps.sdk;

public interface WazzTrackedActivity {
    String getActivityName();
}
