/*
 * Checks the utilities the more-menu screens and usage reports rely on, each called directly
 * rather than through a screen. The covered behaviours are typed values and lists in AcacheUtil,
 * cache clearing with callbacks in CacheUtils, millisecond parsing in DateUtils, and the network
 * states reported by NetworkUtils. The network test sets up the connectivity and telephony
 * managers through Robolectric shadows, using the network helper below. Keys use a rule_ prefix,
 * and the cache test ends with clearAll so later reads start empty.
 */
package cn.drarovia.news.more;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

import api.entity.UpBosMsgEntity;
import cn.drarovia.news.utils.AcacheUtil;
import cn.drarovia.news.utils.CacheUtils;
import cn.drarovia.news.utils.DateUtils;
import cn.drarovia.news.utils.NetworkUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the more-menu screens and the usage reports rest on. */
public class MoreRulesTest extends MoreSteps {

    @Test
    public void acacheKeepsTypedValuesAndLists() {
        // A key never written returns the given default.
        assertTrue(AcacheUtil.getBoolean("rule_flag", true));
        AcacheUtil.putBoolean("rule_flag", false);
        assertFalse(AcacheUtil.getBoolean("rule_flag", true));
        AcacheUtil.putLong("rule_number", 1L << 40);
        // A value above the int range, 2^40, round-trips through putLong.
        assertEquals(1L << 40, AcacheUtil.getLong("rule_number", 0));
        AcacheUtil.putString("rule_number", "seven");
        // Values of all types share one key space. A string stored under a number key makes getInt
        // throw instead of returning the default.
        assertThrows(NumberFormatException.class, () -> AcacheUtil.getInt("rule_number", 0));

        // A missing list reads as an empty list, not null.
        assertEquals(Collections.emptyList(), AcacheUtil.getList("rule_list"));
        AcacheUtil.putList("rule_list", Arrays.asList("a1", "长城"));
        // addListData appends to the stored list, keeping its order and non-ASCII text.
        AcacheUtil.addListData("rule_list", "a3");
        assertEquals(Arrays.asList("a1", "长城", "a3"), AcacheUtil.getList("rule_list"));
        AcacheUtil.putString("rule_list", "[\"a1\", 2, [\"a3\"], \"a4\"]");
        // Elements that are not strings, here a number and a nested array, are dropped while the
        // strings are kept.
        assertEquals(Arrays.asList("a1", "a4"), AcacheUtil.getList("rule_list"));
        AcacheUtil.putString("rule_list", "not a list");
        // Text that is not a JSON array also reads as an empty list.
        assertEquals(Collections.emptyList(), AcacheUtil.getList("rule_list"));

        UpBosMsgEntity message = new UpBosMsgEntity();
        message.setBoxtitle("New version");
        AcacheUtil.putSerializable("rule_object", message);
        assertEquals("New version", ((UpBosMsgEntity) AcacheUtil.getSerializable("rule_object")).getBoxtitle());
        AcacheUtil.clearAll();
        // After clearAll, the default comes back even for a key written above.
        assertEquals("none", AcacheUtil.getString("rule_number", "none"));
    }

    @Test
    public void cacheClearNotifiesEachWaitingCallbackOnce() {
        Context app = RuntimeEnvironment.getApplication();
        Counter first = new Counter();
        Counter waiting = new Counter();
        Counter left = new Counter();
        // Three clears are started back to back before any finishes. The expected counts show the
        // first and a waiting one each notified exactly once.
        CacheUtils.clearCaches(app, first);
        CacheUtils.clearCaches(app, waiting);
        CacheUtils.clearCaches(app, left);
        // A callback removed before the clear ends is never told, so it must stay at 0.
        CacheUtils.removeCallback(left);
        waitFor(() -> first.cleared == 1 && waiting.cleared == 1);
        // Extra looper time lets any late second notification arrive before the counts are
        // checked.
        idle();
        assertEquals(1, first.cleared);
        assertEquals(1, waiting.cleared);
        assertEquals(0, left.cleared);
    }

    @Test
    public void dateUtilsFormatsMillis() {
        assertEquals("March 1, 2024", DateUtils.parse("1709294400000"));
        // Text that is not a number of milliseconds throws rather than returning a value.
        assertThrows(NumberFormatException.class, () -> DateUtils.parse("yesterday"));
    }

    @Test
    public void networkUtilsTellStates() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier");
        NetworkInfo wifiOff = network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobileOff = network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        // No active network and both radios disconnected give the none state and the "UNKONWN"
        // provider.
        connectivity.setActiveNetworkInfo(null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
        assertEquals(NetworkUtils.NETWORN_NONE, NetworkUtils.getNetworkState());
        assertEquals("UNKONWN", NetworkUtils.getProvidersName());
        assertFalse(NetworkUtils.isNetworkAvailable());

        // An active but disconnected mobile network still counts as none.
        connectivity.setActiveNetworkInfo(mobileOff);
        assertEquals(NetworkUtils.NETWORN_NONE, NetworkUtils.getNetworkState());

        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTING);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setActiveNetworkInfo(mobile);
        // A mobile network that is only connecting counts as mobile. Its provider name is the
        // telephony operator name.
        assertEquals(NetworkUtils.NETWORN_MOBILE, NetworkUtils.getNetworkState());
        assertEquals("Carrier", NetworkUtils.getProvidersName());

        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Connected Wi-Fi wins even though the active network stays the mobile one.
        assertEquals(NetworkUtils.NETWORN_WIFI, NetworkUtils.getNetworkState());
        assertEquals("WIFI", NetworkUtils.getProvidersName());
        assertTrue(NetworkUtils.isNetworkAvailable());

        // A device with neither radio, online over Ethernet.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED));
        // With neither radio present, a connected Ethernet network still reports none.
        assertEquals(NetworkUtils.NETWORN_NONE, NetworkUtils.getNetworkState());
        assertEquals("UNKONWN", NetworkUtils.getProvidersName());
    }

    /**
     * Builds a NetworkInfo of the given type and state with a matching detailed state: CONNECTED
     * and CONNECTING map to themselves, and any other state to DISCONNECTED. The subtype is 0 and
     * the network is marked available.
     */
    private static NetworkInfo network(int type, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : state == NetworkInfo.State.CONNECTING
                        ? NetworkInfo.DetailedState.CONNECTING : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, state);
    }

    /**
     * Counts the completion calls it gets. onPreClear is ignored.
     */
    private static class Counter implements CacheUtils.Callback {
        int cleared;

        @Override
        public void onPreClear() {
        }

        @Override
        public void onCachesCleared() {
            cleared++;
        }
    }
}
