/*
 * Tests how MFScheduleItem turns one class from the schedule JSON into its title, times, statuses,
 * availability text, list badge, price and action flags. It also checks that a list of items
 * survives a Parcel round trip through Parceler. Each test builds its input with seeded(), which
 * puts the booking status, capacity, attendee and waitlist numbers into one fixed class, and some
 * tests then edit keys before constructing an item. assertSameFields checks the restored copy
 * field by field through reflection. Robolectric runs the tests so App.instance() and the string
 * resources are available.
 */
package com.albelix.mfClass.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MFScheduleItemTest {

    /** A class as the schedule endpoint answers it (the seed's shape with real times). */
    private static JSONObject seeded(String status, int capacity, int attendees, int waitlist) throws Exception {
        // org.json's lenient parser accepts the unquoted keys and single quotes used here.
        // available is derived as capacity minus attendees, so seeded("BOOKED", 20, 12, 0) gives
        // available 8. The same status string goes into both reservation.status.status and
        // reservationDetails.userStatus.
        return new JSONObject("{id:'1002', start:'2030-03-05T09:00:00+01:00', end:'2030-03-05T10:00:00+01:00',"
                + "durationMinutes:60, location:{id:1, name:'Riverside Club', timezone:'Europe/Berlin'},"
                + "subLocation:{id:11, name:'Studio 1', timezone:'Europe/Berlin'},"
                + "typeDetail:{id:'7002', name:'Morning Yoga', imageUrl:'', description:'Yoga', isShowFavourite:true},"
                + "type:{id:'301', categories:[{id:'401', name:'Mind & Body'}]}, leader:{id:'501', name:'Anna Berg'},"
                + "level:{name:'All levels'}, cellTheme:{text:'POPULAR', backgroundColor:'#2E7D32', fontColor:'#FFFFFF'},"
                + "reservation:{enabled:true, loginEnabled:true, status:{status:'" + status + "', title:'t', msg:'m'},"
                + "reservationDetails:{reservationId:'R1002', userStatus:'" + status + "', eventId:'1002', attended:false},"
                + "availability:{capacity:" + capacity + ", attendees:" + attendees + ", available:" + (capacity - attendees)
                + ", waitlist:" + waitlist + "}},"
                + "status:{id:'CHANGED', name:'Changed', msg:'Changed', originals:[{msg:'Trainer: Anna Berg', previousMsg:'null'}]},"
                + "offers:[{price:5.5, currency:'GBP'}], allowedActions:['CANCEL'],"
                + "videoContent:{type:'stream', streamId:'1'}}");
    }

    @Test
    public void seededClassParsesToItsTitleTimesStatusesAndAvailability() throws Exception {
        MFScheduleItem item = new MFScheduleItem(seeded("BOOKED", 20, 12, 0));

        assertEquals("Morning Yoga", item.getTitle());
        // The two expected millis are the seeded start and end instants, 3,600,000 ms apart, which
        // matches durationMinutes 60.
        assertEquals(1898928000000L, item.getStartTime().getTime());
        assertEquals(1898931600000L, item.getEndTime().getTime());
        assertEquals("09:00", item.getTimeForBookingsList(App.instance()));
        assertEquals(MFSessionStatusType.BOOKED, item.getBookingStatus());
        assertEquals(App.instance().getString(R.string.mf_booking_success_title), item.getBookingStatusDisplayShortName());
        assertEquals("Changed", item.getEventStatusDisplayShortName());
        // With capacity 20 and attendees 12, the formatted text receives 8 free spaces out of 20.
        assertEquals(String.format(App.instance().getString(R.string.mf_detailview_available_text), 8, 20),
                item.getAvailabilityInfo());
        // The seeded "#2E7D32" comes back as an ARGB int, with full alpha 0xFF in front.
        assertEquals(0xFF2E7D32, item.getCellTheme().getBackgroundColor());
        assertEquals("Riverside Club", item.getSite().getName());
        // allowedActions holds only 'CANCEL', so only the cancel flag is checked here.
        assertEquals(true, item.showCancel);
    }

    @Test
    public void listSurvivesParcelRoundTrip() throws Exception {
        ArrayList<MFScheduleItem> list = new ArrayList<>();
        list.add(new MFScheduleItem(seeded("BOOKED", 20, 12, 0)));
        list.add(new MFScheduleItem(seeded("WAITING", 12, 12, 4)));

        // Parcels.wrap gives a generated Parcelable. After writing, setDataPosition(0) rewinds the
        // parcel; without it, reading would start past the written data.
        Parcelable wrapped = Parcels.wrap(list);
        Parcel parcel = Parcel.obtain();
        wrapped.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The wrapper's concrete class is only known at runtime, so its static CREATOR is read by
        // reflection to rebuild the object the way Android would.
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) wrapped.getClass().getField("CREATOR").get(null);
        List<MFScheduleItem> back = Parcels.unwrap((Parcelable) creator.createFromParcel(parcel));
        parcel.recycle();

        assertEquals(2, back.size());
        for (int i = 0; i < list.size(); i++) {
            // The items are compared field by field rather than with equals, so a mismatch names
            // the field path, such as "item1.<field>", in the failure message.
            assertSameFields("item" + i, list.get(i), back.get(i));
        }
    }

    /**
     * The list badge: a full class says so whatever the booking, a booked class with spaces shows
     * nothing, a waiting-list place with spaces free shows free/capacity, otherwise the free spaces.
     */
    @Test
    public void availabilityBadgeFollowsFullBookedAndWaitingRules() throws Exception {
        App app = App.instance();
        String full = app.getString(R.string.mf_availability_no_spaces_no_waiting_status_in_list);
        // Capacity 12 with 12 attendees is full, so the full-class text is expected for both
        // BOOKED and WAITING.
        assertEquals(full, new MFScheduleItem(seeded("BOOKED", 12, 12, 0)).getWaitingListCountString());
        assertEquals(full, new MFScheduleItem(seeded("WAITING", 12, 12, 4)).getWaitingListCountString());
        // A BOOKED class with 8 of 20 spaces free shows no badge, so the result is null.
        assertNull(new MFScheduleItem(seeded("BOOKED", 20, 12, 0)).getWaitingListCountString());
        // WAITING with 17 of 20 taken leaves 3 free, which is shown as "3 / 20".
        assertEquals("3 / 20", new MFScheduleItem(seeded("WAITING", 20, 17, 2)).getWaitingListCountString());
        // AVAILABLE with 12 of 20 taken passes the 8 free spaces into the list format.
        assertEquals(String.format(app.getString(R.string.mf_availability_status_in_list), 8),
                new MFScheduleItem(seeded("AVAILABLE", 20, 12, 0)).getWaitingListCountString());
    }

    @Test
    public void unsupportedVideoIsDroppedAndTopLevelUserStatusWins() throws Exception {
        JSONObject json = seeded("BOOKED", 20, 12, 0);
        // A video type other than 'stream' is expected to leave videoContent null.
        json.put("videoContent", new JSONObject("{type:'youtube', streamId:'x'}"));
        // A top-level userStatus of CANCELLED sits beside the reservation's BOOKED, and the test
        // expects the top-level value to decide getBookingStatus.
        json.put("userStatus", "CANCELLED");
        MFScheduleItem item = new MFScheduleItem(json);
        assertNull(item.videoContent);
        assertEquals(MFSessionStatusType.CANCELLED, item.getBookingStatus());
    }

    @Test
    public void missingOffersOrCurrencyPriceInEuroAndAnObjectActionStopsNoFlag() throws Exception {
        String euro = Currency.getInstance("EUR").getSymbol();
        JSONObject json = seeded("AVAILABLE", 20, 12, 0);
        json.remove("offers");
        // An object entry before the string 'BOOK' is expected not to stop the parse, so showBook
        // is still set.
        json.put("allowedActions", new JSONArray("[{title:'INFO'}, 'BOOK']"));
        MFScheduleItem item = new MFScheduleItem(json);
        // With no offers at all, the price is zero in the euro symbol, formatted to two decimals.
        assertEquals(euro + "0.00", item.getPriceDisplay());
        assertTrue(item.showBook);

        // The same json is edited and reused. An offer without a currency also falls back to euro,
        // so 5.5 becomes "5.50".
        json.put("offers", new JSONArray("[{price:5.5}]"));
        assertEquals(euro + "5.50", new MFScheduleItem(json).getPriceDisplay());
    }

    @Test
    public void aClassWithoutReservationHasNoAvailabilityText() throws Exception {
        JSONObject json = seeded("AVAILABLE", 20, 12, 0);
        // Without the reservation object there are no capacity numbers, and getAvailabilityInfo is
        // expected to return null.
        json.remove("reservation");
        assertNull(new MFScheduleItem(json).getAvailabilityInfo());
    }

    /** Compares every instance field, recursing into the app's own objects and lists. */
    private static void assertSameFields(String path, Object a, Object b) throws Exception {
        // Leaf values are compared with equals: null, strings, numbers, booleans, enums, dates and
        // currencies. If only one side is null, the assertion fails at this path.
        if (a == null || b == null || a instanceof String || a instanceof Number || a instanceof Boolean
                || a instanceof Enum || a instanceof java.util.Date || a instanceof java.util.Currency) {
            assertEquals(path, a, b);
        } else if (a instanceof TimeZone) {
            // Time zones count as equal when their IDs match, whatever other state they carry.
            assertEquals(path, ((TimeZone) a).getID(), ((TimeZone) b).getID());
        } else if (a instanceof List) {
            // Sizes are checked first, so a shorter restored list fails before the loop indexes
            // past its end.
            assertEquals(path, ((List<?>) a).size(), ((List<?>) b).size());
            for (int i = 0; i < ((List<?>) a).size(); i++) {
                assertSameFields(path + "[" + i + "]", ((List<?>) a).get(i), ((List<?>) b).get(i));
            }
        } else {
            // Any other object must have the same class on both sides. Each of its non-static
            // fields declared by that class is then compared recursively, and the path is extended
            // with the field name.
            assertEquals(path, a.getClass(), b.getClass());
            for (Field f : a.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    // setAccessible lets private fields be read by reflection.
                    f.setAccessible(true);
                    assertSameFields(path + "." + f.getName(), f.get(a), f.get(b));
                }
            }
        }
    }
}
