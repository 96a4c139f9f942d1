/*
 * Opens the cast screen the way the app does, by resolving its router path into an intent, and
 * checks three things. The first is which page shows for the "selected" extra, both at start and
 * after a new intent. The second is whether a help icon appears and opens the page named in the
 * config. The third is that a connected panel session moves into a notification while the screen
 * is stopped. setUp installs the fake cast hardware and loads an empty config, so by default there
 * is no help page. tearDown disconnects the screen share, waits for the panel to leave its session
 * and only then destroys the share and closes the panel.
 */
package com.brivitro.cooperation.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.base.utils.ConfigStore;
import com.brivitro.cooperation.R;
import com.brivitro.framework.webapp.WebActivity;
import com.brivitro.framework.webapp.ui.H5AbstractActivity;
import com.brivitro.router.core.Warehouse;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import stub.cast.MeetingPanel;
import stub.cast.Phone;

/**
 * The cast screen opened by its ARouter path: the page the caller selects (or the connected one), the help page from
 * the config, and a panel session handed to the background while the screen is away.
 */
@RunWith(RobolectricTestRunner.class)
public class CastActivityTest {
    private Application app;
    /**
     * Set only by the background-session test. tearDown checks it for null, so the other tests
     * leave it unset.
     */
    private MeetingPanel panel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.installCastHardware(app);
        // An empty config means no help-page entry, which is why the first test expects no help
        // icon.
        ConfigStore.load(new JSONObject());
    }

    @After
    public void tearDown() throws Exception {
        // Clears the global router listener so that a route lookup from one test cannot affect the
        // next.
        Warehouse.setGlobalRouterFoundListener(null);
        ScreenShare.getInstance().disconnect();
        // Destroying the share while the panel still holds the session could leave it half closed,
        // so teardown waits until the panel reports it has left first.
        Phone.await(() -> panel == null || !panel.isInSession());
        ScreenShare.getInstance().destroy();
        if (panel != null) {
            panel.close();
        }
    }

    private ActivityController<CastActivity> open(String selected) {
        // ARouter resolves the path through the hand-written group table; the page is started with its intent.
        ARouter.init(app);
        Postcard postcard = ARouter.getInstance().build("/cooperation/cast");
        // With a null selection no extra is added at all, so the screen has to choose its page by
        // itself, for example from an existing connection.
        if (selected != null) {
            postcard.withString("selected", selected);
        }
        // completion resolves the postcard's destination class from the route table. Without it,
        // getDestination would have nothing to build the intent from.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(app, postcard.getDestination()).putExtras(postcard.getExtras());
        // setup() drives the activity through create, start and resume. The main looper is then
        // idled so that work posted during startup, such as moving the pager, is applied before
        // the caller asserts.
        ActivityController<CastActivity> controller = Robolectric.buildActivity(CastActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static String title(CastActivity activity) {
        // The title text is child 1 of the title bar, and the help icon used below is child 3, so
        // both helpers depend on the order of the bar's children.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(1)).getText().toString();
    }

    @Test
    public void showsTheSelectedPage_andFollowsANewSelection() {
        CastActivity activity = open("1").get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        // The extra "1" selects the pager's second page, whose title and code field are then
        // checked.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("MAXHUB 投屏", title(activity));
        assertTrue(activity.findViewById(R.id.cast_maxhub_code).isShown());
        // no help page in the config: no help icon
        ImageView help = (ImageView) ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(3);
        assertEquals(null, help.getDrawable());

        // A new intent on the running screen switches the page. The main looper is idled because
        // the switch is applied through posted work.
        activity.onNewIntent(new Intent().putExtra("selected", "0"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("无线投屏", title(activity));
    }

    @Test
    public void helpIconOpensTheConfiguredHelpPageThroughTheRouter() {
        JSONObject config = new JSONObject();
        // The "touping_help" entry is loaded before the screen opens, because the icon's
        // visibility is decided while the screen is created.
        config.put("touping_help", "https://help.example/cast/help.html");
        ConfigStore.load(config);

        CastActivity activity = open(null).get();
        View help = ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(3);
        assertEquals(View.VISIBLE, help.getVisibility());
        // Clearing the record first means the next started activity can only be the one launched
        // by the help click.
        Shadows.shadowOf(app).clearNextStartedActivities();
        help.performClick();

        // no route answers the page: it opens in the web page window, under the title it was given
        Intent page = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("https://help.example/cast/help.html", page.getStringExtra(H5AbstractActivity.KEY_URL));
        // The recorded intent is used to build the web page window, to check the title it passed
        // along as well as the URL.
        WebActivity window = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("投屏帮助", ((TextView) window.findViewById(com.brivitro.framework.webapp.R.id.web_title)).getText().toString());
    }

    @Test
    public void panelSessionGoesToTheBackgroundWhileTheScreenIsAway_andComesBack() throws Exception {
        panel = MeetingPanel.start(null, "会议室A");
        ActivityController<CastActivity> controller = open("1");
        CastActivity activity = controller.get();
        TextView state = activity.findViewById(R.id.cast_maxhub_state);
        ((EditText) activity.findViewById(R.id.cast_maxhub_code)).setText(panel.pinCode());
        activity.findViewById(R.id.cast_maxhub_connect).performClick();
        // The connection finishes off the main thread, so the test waits until the state text has
        // moved past "连接中…".
        Phone.await(() -> !state.getText().toString().equals("连接中…"));
        assertEquals("已连接 会议室A", state.getText().toString());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(notifications).size());
        // Stopping the screen while connected posts one notification for the background session.
        // Resuming removes it again, and the connection stays up throughout.
        controller.pause().stop();
        assertEquals(1, Shadows.shadowOf(notifications).size());
        controller.start().resume();
        assertEquals(0, Shadows.shadowOf(notifications).size());
        assertTrue(CastServiceHelper.isConnected());

        // opened again without a selection, the screen shows the connected panel's page
        CastActivity again = open(null).get();
        // Page index 1 comes from the live panel connection, because this intent carries no
        // selection.
        assertEquals(1, ((ViewPager2) again.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
