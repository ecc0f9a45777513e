/*
 * Accessibility service that stores the package name of each event's source in a static field.
 * When a notification state change arrives, it shows a long toast with the event's package and
 * item count.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import android.accessibilityservice.AccessibilityService;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

public class MyAccessibilityService extends AccessibilityService {
    /**
     * Static, so other code in the process can read the last seen package. It keeps its old value
     * when a source reports no package.
     */
    public static String packageName;

    private boolean isInit;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Log.d("MyAccessibilityService", "onAccessibilityEvent");
        try {

            AccessibilityNodeInfo source = event.getSource();
            // Events without a source node are skipped, and the package field is left unchanged.
            if (source == null) {
                return;
            }

            Log.i("Event", event.toString());
            Log.i("Source", source.toString());

            if (source.getPackageName() != null)
                packageName = source.getPackageName().toString();
            if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
                Toast.makeText(this, event.getPackageName() +"\n" + event.getItemCount(), Toast.LENGTH_LONG).show();
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInterrupt() {
    }

}
