/*
 * Robolectric tests for the rules behind the live features: countdown and date arithmetic in
 * Utils, the two ways stream URLs are signed, how the server's schedule and fight-card JSON is
 * deserialized, and per-member reminders kept by PreferenceHelper. Before each test, setUp resets
 * the shared test server. The helpers utc and at build fixed UTC calendars and zone-local
 * timestamps relative to now, which the date methods take as input. The signature test recomputes
 * each hash with the JDK's MessageDigest and compares it with the parameters that Utils wrote into
 * the URL.
 */
package com.sollefen.ebtv;

import android.net.Uri;

import com.google.gson.Gson;
import com.sollefen.ebtv.model.EventDetailModel;
import com.sollefen.ebtv.model.ScheduleModel;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.PreferenceHelper;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the live jobs rest on: countdowns, time zones, stream signatures, the server's JSON, reminders. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    @Before
    public void setUp() {
        // Resetting the shared server before every test means the API calls below do not depend on
        // what an earlier test asked for.
        TestSupport.server().reset();
    }

    /**
     * The month is zero-based, as in the Calendar constants. clear() also zeroes the milliseconds,
     * so two calendars differ only in the fields given here, and the current time cannot leak into
     * a difference.
     */
    private static Calendar utc(int y, int month, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        c.clear();
        c.set(y, month, d, h, min, s);
        return c;
    }

    /**
     * Formats now plus the offset as wall-clock text in the given zone. That is the form
     * compareCalendar and changeDateOnlyFormat read, together with the zone's hour offset.
     */
    private static String at(long millisFromNow, String zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(new Date(System.currentTimeMillis() + millisFromNow));
    }

    @Test
    public void countdownAcrossMonthsPastAndHalfHourZones() throws Exception {
        // months, days, hours, minutes, seconds; whole months are counted from the start's month.
        assertEquals("1,13,2,30,15", Utils.printDifference(utc(2025, Calendar.JANUARY, 20, 10, 0, 0), utc(2025, Calendar.MARCH, 5, 12, 30, 15)));
        // January 31 to March 31 is exactly two months with no days left over, even though
        // February is shorter.
        assertEquals("2,0,0,0,0", Utils.printDifference(utc(2025, Calendar.JANUARY, 31, 0, 0, 0), utc(2025, Calendar.MARCH, 31, 0, 0, 0)));
        // The count crosses a year: one whole month from December 20 to January 20, then 21 days
        // to February 10.
        assertEquals("1,21,0,0,0", Utils.printDifference(utc(2025, Calendar.DECEMBER, 20, 0, 0, 0), utc(2026, Calendar.FEBRUARY, 10, 0, 0, 0)));
        // Less than a month apart, so the month field stays 0 even though the month number
        // changes.
        assertEquals("0,1,0,0,0", Utils.printDifference(utc(2025, Calendar.JANUARY, 31, 8, 0, 0), utc(2025, Calendar.FEBRUARY, 1, 8, 0, 0)));

        // A time already past counts down nothing.
        assertEquals("0,0,0,0,0", Utils.compareCalendar(at(-60_000, "GMT+07:00"), 7f));
        // 2 d 3 h 4 min 30 s ahead, written in GMT+5:30 and in GMT-3:30.
        long ahead = ((2 * 24 + 3) * 3600 + 4 * 60 + 30) * 1000L;
        // Each pair is a zone ID and its offset in hours as a float, so the half hour in 5.5 and
        // -3.5 must become 30 minutes.
        for (String[] zone : new String[][]{{"GMT+05:30", "5.5"}, {"GMT-03:30", "-3.5"}}) {
            // The result is months, days, hours, minutes, seconds. ahead is 51 h 4 min 30 s, that
            // is 183,870,000 ms.
            String[] cd = Utils.compareCalendar(at(ahead, zone[0]), Float.parseFloat(zone[1])).split(",");
            assertEquals(zone[0], "0,2,3,4", String.join(",", Arrays.copyOf(cd, 4)));
            // The seconds may drop from 30 to 28 because the clock moves between at() and
            // compareCalendar and the parts are truncated to whole seconds.
            assertTrue(zone[0] + " " + cd[4], Integer.parseInt(cd[4]) >= 28);
        }
        // The day shown for a start given in a half-hour zone.
        assertEquals("February 28 2025", Utils.changeDateOnlyFormat("2025-03-01 05:29:00", 5.5f));
        // 05:29 at +5:30 is 23:59 UTC on February 28, and 05:30 is 00:00 UTC on March 1, so the
        // shown day follows the UTC day.
        assertEquals("March 1 2025", Utils.changeDateOnlyFormat("2025-03-01 05:30:00", 5.5f));
        // 20:31 at -3:30 is 00:01 UTC the next day.
        assertEquals("March 1 2025", Utils.changeDateOnlyFormat("2025-02-28 20:31:00", -3.5f));
    }

    /**
     * BigInteger drops leading zero bytes, so the format pads to two hex digits per byte. For
     * example, MD5's 16 bytes give "%032x".
     */
    private static String hex(String algorithm, String text) throws Exception {
        byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%0" + (d.length * 2) + "x", new BigInteger(1, d));
    }

    @Test
    public void streamSignatures() throws Exception {
        String stream = "http://cdn.example/live/kf80/playlist.m3u8";
        long before = System.currentTimeMillis();
        // The expiry in t is written in hex milliseconds, 300,000 ms (five minutes) after the
        // call, so it must lie between before and after shifted by that amount.
        String signed = Utils.getSignUrl(stream);
        long after = System.currentTimeMillis();
        Uri u = Uri.parse(signed);
        assertTrue(signed, signed.startsWith(stream + "?sign="));
        long t = Long.parseLong(u.getQueryParameter("t"), 16);
        assertTrue(t >= before + 300_000 && t <= after + 300_000);
        // The MD5 input is the sign key, then the path without the host, then t exactly as written
        // in hex.
        assertEquals(hex("MD5", "YOUR_SIGN_KEY/live/kf80/playlist.m3u8" + u.getQueryParameter("t")), u.getQueryParameter("sign"));

        // This URL already has a query, so the token parameters must be joined with &. The last
        // assertion checks that a URL without a query gets ?.
        String wowza = "https://cdn.example/live/lumpinee/playlist.m3u8?lang=en";
        before = System.currentTimeMillis() / 1000;
        signed = Utils.getSignWowzaUrl(wowza);
        after = System.currentTimeMillis() / 1000;
        // A line break left by the hash encoding would end up inside the URL.
        assertFalse(signed, signed.contains("\n"));
        assertTrue(signed, signed.startsWith(wowza + "&ebtvtokenendtime="));
        u = Uri.parse(signed);
        long end = Long.parseLong(u.getQueryParameter("ebtvtokenendtime"));
        long start = Long.parseLong(u.getQueryParameter("ebtvtokenstarttime"));
        // Valid from one minute ago to five minutes ahead, in seconds.
        assertTrue(start >= before - 60 && start <= after - 60);
        // 360 s: the token starts 60 s back and ends 300 s ahead.
        assertEquals(360, end - start);
        // The hash covers the directory path without its leading slash or the playlist file, then
        // ? and the secret, then end before start. The original lang parameter is not part of it.
        // It is compared with URL-safe Base64 with padding.
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(("live/lumpinee?YOUR_WOWZA_SECRET&ebtvtokenendtime=" + end
                + "&ebtvtokenstarttime=" + start).getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getUrlEncoder().encodeToString(sha), u.getQueryParameter("ebtvtokenhash"));
        assertTrue(Utils.getSignWowzaUrl("https://cdn.example/live/a/playlist.m3u8").startsWith("https://cdn.example/live/a/playlist.m3u8?ebtvtokenendtime="));
    }

    @Test
    public void deserializersReadTheServersJson() throws Exception {
        RequestAPI api = RequestClient.createService(RequestAPI.class);
        // The schedule is asked for in the default zone so that its day keys match
        // Utils.getCurrentDate computed in the same zone.
        String zone = TimeZone.getDefault().getID();
        ScheduleModel schedule = api.getSchedule(zone).execute().body();
        // The keys must come out as the seven days from today in order, so the deserializer has to
        // keep the server's key order.
        List<String> days = new ArrayList<>(schedule.getTypes().keySet());
        List<String> expected = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            expected.add(Utils.getCurrentDate(d));
        }
        assertEquals(expected, days);
        int playing = 0;
        for (List<ScheduleModel.Data> programs : schedule.getTypes().values()) {
            // Each day's programs must be deserialized into an ArrayList, not some other List.
            assertTrue(programs instanceof ArrayList);
            assertTrue(programs.size() >= 25 && programs.size() <= 27);
            for (ScheduleModel.Data p : programs) {
                playing += p.isPlaying() ? 1 : 0;
                assertTrue(p.getProgram_id().startsWith("p") && p.getStart().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            }
        }
        // Across the whole week, exactly one program is marked as playing.
        assertEquals(1, playing);
        ScheduleModel.Data first = schedule.getTypes().get(days.get(0)).get(0);
        // The first program of the first day starts at that day's midnight.
        assertEquals(days.get(0) + " 00:00", first.getStart());

        // Fight cards: a data set kept as JSON text, an image URL, and flags as 0/1 or "t"/"false".
        EventDetailModel.FightcardBean card = api.getEventDetail("101", "", "").execute().body().getFightcard();
        // A data_set card keeps its fighters as raw JSON text in data rather than as parsed
        // objects.
        assertEquals("data_set", card.getFightcard_type());
        assertTrue(card.getData().startsWith("[{\"fighter_left\":{\"name\":\"Wei Ruolan\""));
        assertTrue(card.getShow_fighter_picture() && card.getShow_fighter_stats());
        card = api.getEventDetail("102", "", "").execute().body().getFightcard();
        assertEquals("image", card.getFightcard_type());
        assertTrue(card.getData().endsWith("/img/fightcard-502.png"));
        // Events 104 and 109 check each flag on its own, so a mix of true and false values must be
        // read per field.
        card = api.getEventDetail("104", "", "").execute().body().getFightcard();
        assertTrue(!card.getShow_fighter_picture() && card.getShow_fighter_stats());
        card = api.getEventDetail("109", "", "").execute().body().getFightcard();
        assertTrue(card.getShow_fighter_picture() && !card.getShow_fighter_stats());
        // Event 103 has no fight card, and the field stays null.
        assertNull(api.getEventDetail("103", "", "").execute().body().getFightcard());
    }

    /**
     * Builds a member the way the server's JSON would, with only member_id set.
     */
    private static MemberInfoModel member(String id) {
        return new Gson().fromJson("{\"memberInfo\":{\"member_id\":\"" + id + "\"}}", MemberInfoModel.class);
    }

    /**
     * The start is written in the default zone to the minute, in the same pattern that
     * stringToDate reads.
     */
    private static ScheduleModel.Data program(String id, long millisFromNow) {
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + millisFromNow));
        return new Gson().fromJson("{\"program_id\":\"" + id + "\",\"start\":\"" + start + "\"}", ScheduleModel.Data.class);
    }

    private static List<String> ids(List<ScheduleModel.Data> list) {
        List<String> out = new ArrayList<>();
        for (ScheduleModel.Data d : list) out.add(d.getProgram_id());
        return out;
    }

    @Test
    public void clearRemindKeepsOnlyFutureRemindersPerMember() {
        // The reminders live in the application's preferences.
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A program start at noon is 12:xx, not 00:xx.
        assertEquals(12, Utils.stringToDate("2030-06-01 12:30").get(Calendar.HOUR_OF_DAY));

        // The ids 1001 and 100 are chosen so that one starts with the other. A key made by prefix
        // would mix their lists.
        MemberInfoModel somchai = member("1001");
        MemberInfoModel other = member("100");
        PreferenceHelper.getInstance(somchai).saveRemind(context, program("past", -2 * 3600_000L));
        PreferenceHelper.getInstance(somchai).saveRemind(context, program("later", 2 * 24 * 3600_000L));
        // Member 100 has a list of its own, though its id is part of 1001.
        assertTrue(PreferenceHelper.getInstance(other).getRemind(context).isEmpty());
        PreferenceHelper.getInstance(other).saveRemind(context, program("past-of-100", -60_000L));
        PreferenceHelper.getInstance(other).saveRemind(context, program("later-of-100", 3600_000L));

        // clearRemind drops reminders whose start has passed and returns what remains.
        assertEquals(Arrays.asList("later"), ids(PreferenceHelper.getInstance(somchai).clearRemind(context)));
        // getRemind drops nothing and keeps the order in which reminders were saved.
        assertEquals(Arrays.asList("past-of-100", "later-of-100"), ids(PreferenceHelper.getInstance(other).getRemind(context)));
        assertEquals(Arrays.asList("later-of-100"), ids(PreferenceHelper.getInstance(other).clearRemind(context)));
        // Without a member the list is the guests' own.
        assertTrue(PreferenceHelper.getInstance(null).clearRemind(context).isEmpty());
    }
}
