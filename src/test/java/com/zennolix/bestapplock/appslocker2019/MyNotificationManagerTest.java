/*
 * Checks under Robolectric that MyNotificationManager posts and cancels notifications through the
 * system NotificationManager, whose shadow the tests read posted notifications from by id. The
 * first test fills every field through setters, then shows and cancels. The second serves a PNG
 * from a local HTTP server so the big notification can fetch its picture, and checks that both
 * notification kinds URL-decode their text. The last runs HelperService from the start request
 * that removeNotification makes, and checks that it goes foreground, stops foreground, leaves no
 * notification and stops itself.
 */
package com.zennolix.bestapplock.appslocker2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.appslock.bestapplock.appslocker2019.R;
import com.sun.net.httpserver.HttpServer;
import com.zennolix.bestapplock.appslocker2019.lock.HelperService;
import com.zennolix.bestapplock.appslocker2019.ui.MainActivityAppslock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyNotificationManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every test; its shadow holds posted notifications keyed by id.
     */
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void notificationBuiltThroughTheSettersShowsAndCancels() {
        MyNotificationManager notifications = new MyNotificationManager(app);
        notifications.setNotificationTitle("Locked");
        notifications.setNotificationContent("3 apps");
        notifications.setSmallNotificationIcon(R.mipmap.ic_launcher);
        notifications.setNotificationId(7);
        notifications.setAutoCancel(true);
        notifications.setOnGoing(false);
        notifications.showNotification();
        // Read back by the id set through setNotificationId, so a fixed default id would fail
        // here.
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("Locked", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("3 apps", shown.extras.getString(Notification.EXTRA_TEXT));
        // setAutoCancel(true) must show up as the FLAG_AUTO_CANCEL bit in the posted flags.
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        notifications.cancelNotification(7);
        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void bigNotificationFetchesItsPictureAndSmallOneDecodesItsText() throws Exception {
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which getAddress() reports when the URL is
        // built below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news.png", exchange -> {
            // The exact byte count is sent as the length, so the client reads the whole PNG body.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            // The picture must be downloaded before this call returns: the finally block stops the
            // server right after, and the picture is only asserted afterwards.
            new MyNotificationManager(app).showBigNotification("News", "New+themes%21",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/news.png", new Intent(app, MainActivityAppslock.class));
        } finally {
            server.stop(0);
        }
        Notification big = shadowOf(manager).getNotification(MyNotificationManager.ID_BIG_NOTIFICATION);
        // The encoded text comes back decoded: each plus becomes a space and %21 becomes an
        // exclamation mark.
        assertEquals("New themes!", big.extras.getString(Notification.EXTRA_TEXT));
        // A width of 20 matches the 20x10 bitmap served above, so the fetched image itself was
        // attached.
        assertEquals(20, ((Bitmap) big.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());

        // Same decoding on the small kind: "a+b%21" must become "a b!".
        new MyNotificationManager(app).showSmallNotification("Warning", "a+b%21", new Intent(app, MainActivityAppslock.class));
        Notification small = shadowOf(manager).getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION);
        assertEquals("a b!", small.extras.getString(Notification.EXTRA_TEXT));
        // The small notification must carry the given intent as its tap action.
        assertNotNull(small.contentIntent);
    }

    @Test
    public void helperServicePostsItsNotificationThenClearsItAndStops() {
        // removeNotification only requests a service start here; the test takes that start intent
        // and runs create and startCommand itself.
        HelperService.removeNotification(app);
        Intent start = shadowOf(app).getNextStartedService();
        HelperService service = Robolectric.buildService(HelperService.class, start).create().startCommand(0, 1).get();
        // The service must go foreground with this fixed id before it clears anything.
        assertEquals(11259186, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shadowOf(service).isForegroundStopped());
        // Nothing is left in the manager once the service has run.
        assertEquals(0, shadowOf(manager).size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
