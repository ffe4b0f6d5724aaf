/*
 * Exercises the activity list, cancel and create routes through a StandInClient, with a new
 * StandInServer started before and stopped after each test. The names helper posts one list
 * request and flattens the returned rows into their pid values in order, so each assertion
 * compares a space-separated string. Users are logged in inside each test, and their tokens pick
 * whose view of the list is returned.
 */
package server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MotionRoutesTest {

    /**
     * The one list route every lookup here posts to; paging and filters travel as form fields, not
     * in the path.
     */
    private static final String LIST = "api/alumniActivity/getAlumniActivityList/101";
    private StandInServer server;
    private StandInClient client;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        client = new StandInClient(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the form as pageNum 1, pageSize 10, then the filter's name-value pairs, so filter
     * needs an even length because StandInClient.call reads the form in pairs. Example: names(u1,
     * "join", "1") posts pageNum=1, pageSize=10, join=1. A null token sends no token header.
     */
    private String names(String token, String... filter) throws Exception {
        String[] form = new String[filter.length + 4];
        System.arraycopy(new String[]{"pageNum", "1", "pageSize", "10"}, 0, form, 0, 4);
        System.arraycopy(filter, 0, form, 4, filter.length);
        JsonArray rows = client.call(LIST, token, form).getAsJsonObject("data").getAsJsonObject("tableDataInfo").getAsJsonArray("rows");
        StringBuilder b = new StringBuilder();
        // Row order is kept, so "a2 a1" checks both which rows come back and their order; trim
        // drops the trailing space, and no rows give an empty string.
        rows.forEach(r -> b.append(r.getAsJsonObject().get("pid").getAsString()).append(' '));
        return b.toString().trim();
    }

    @Test
    public void theFiltersPickJoinedSentTypeAndStatus() throws Exception {
        String u1 = client.login("13800000001", "123456");
        // With no user token the list is unfiltered and puts a2 before a1.
        assertEquals("a2 a1", names(null));
        // For u1, join values 1 and 2 each narrow the list to a1 alone.
        assertEquals("a1", names(u1, "join", "1"));
        assertEquals("a1", names(u1, "join", "2"));
        assertEquals("a2", names(u1, "activityType", "4"));
        assertEquals("a2", names(u1, "activityStatus", "2"));
        assertEquals("a1", names(u1, "activityStatus", "1"));
    }

    @Test
    public void onlyTheInitiatorCancelsAndOnlyWhileNobodyJoined() throws Exception {
        String u1 = client.login("13800000001", "123456");
        String u2 = client.login("13800000002", "abcdef");
        // Both of u1's cancels are refused with code 500 in the body; call parses whatever body
        // comes back and never checks the HTTP status.
        assertEquals(500, client.call("api/alumniActivity/deleteActivity", u1, "pid", "a2").get("code").getAsInt());
        assertEquals(500, client.call("api/alumniActivity/deleteActivity", u1, "pid", "a1").get("code").getAsInt());
        assertEquals(200, client.call("api/alumniActivity/deleteActivity", u2, "pid", "a2").get("code").getAsInt());
        // After u2's cancel, a2 is gone and u2's unfiltered list holds only a1.
        assertEquals("a1", names(u2));
    }

    @Test
    public void aNewActivityNeedsItsFieldsInOrderAndShowsFirst() throws Exception {
        String u2 = client.login("13800000002", "abcdef");
        // Read as pairs, so form[11] is the value of endTime; as first posted, endTime falls a day
        // before beginTime.
        String[] form = {"activityCoverPicture", "/files/c.png", "activityName", "毕业十周年聚会", "activityType", "5",
                "details", "老同学见面", "beginTime", "2030-01-02 10:00", "endTime", "2030-01-01 12:00",
                "involvedEndTime", "2030-01-01 09:00", "place", "校友之家", "planNumber", "30", "needMoney", "0", "openState", "1"};
        String add = "api/alumniActivity/addNewActivity/101";
        // Refused while endTime is earlier than beginTime.
        assertEquals(500, client.call(add, u2, form).get("code").getAsInt());
        // Moving endTime to noon on the day of beginTime gives the order involvedEndTime,
        // beginTime, endTime, and the same post is then accepted.
        form[11] = "2030-01-02 12:00";
        assertEquals(200, client.call(add, u2, form).get("code").getAsInt());
        // With the new activity, u2's join=2 list holds two pids.
        assertEquals(2, names(u2, "join", "2").split(" ").length);
        // A one-row page returns only the first row, so the new activity must sort first and show
        // no one involved yet.
        JsonObject row = client.call(LIST, u2, "pageNum", "1", "pageSize", "1").getAsJsonObject("data")
                .getAsJsonObject("tableDataInfo").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("毕业十周年聚会", row.get("activityName").getAsString());
        assertEquals(0, row.get("involvedNumber").getAsInt());
    }
}
