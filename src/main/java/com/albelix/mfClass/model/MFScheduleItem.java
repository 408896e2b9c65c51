/*
 * Holds one schedule entry, filled from a JSON object by readIO and passed between Android
 * components through the Parceler annotation. readIO requires the id, location and subLocation
 * keys, while each other field sits in its own try, so a missing key is logged and that field
 * keeps its default. readIO ends by building searchIndex from the title, start time, leader, site
 * names and section key. The display helpers turn bookingStatus and eventStatus into strings,
 * colours and drawables and format start and end times in the site's time zone, so most of them
 * need site and startTime to be set. getDateForSection caches its result in sectionKey, which
 * later calls and the search index reuse.
 */
package com.albelix.mfClass.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.albelix.freeems.R;
import com.albelix.locationFinder.Location;
import com.albelix.myfitapplib.App;
import com.albelix.myfitapplib.model.JSONReadable;
import com.albelix.utils.DateUtils;

import de.appsonair.android.utils.DateTimeUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Model class representing a generic schedule item.
 */
@Parcel
public class MFScheduleItem implements JSONReadable {

    /**
     * Supplies the time zone for the date and time helpers. readIO reads location outside any try,
     * so when readIO returns normally this field has been assigned.
     */
    public Location site;

    public Location subSite;

    /**
     * Minutes, taken from durationMinutes; stays null when that key is absent or not a number.
     */
    public Integer duration;

    /**
     * Not set by readIO; it only travels through the parcel.
     */
    private String priceRange;

    public VideoContent videoContent;

    public MFLevels levels;

    public static final String PARCEL_KEY = "MFScheduleItem_PARCEL_KEY";


    /**
     * Unique identifier for the schedule item.
     */
    public String     id;

    /**
     * Title of the schedule item.
     */
    public String     title;

    /**
     * Detailed description of the schedule item.
     */
    public String     description;

    /**
     * Short description providing a brief overview of the schedule item.
     */
    public String     shortDescription;

    /**
     * URL of the image representing the schedule item.
     */
    public String     imageURL;


    /**
     * Name of the resource associated with the schedule item.
     */
    private String    resourceName;

    public String     bookedResourceName;

    private Date      startTime;

    private Date      endTime;

    /**
     * Maximum capacity of attendees allowed for the schedule item.
     */
    public int        maximumAttendeeCapacity;
    
    /**
     * Text indicating the current status or availability of the schedule item.
     */
    private String    statusText;

    /**
     * Built at the end of the price parsing as currency symbol plus the price with two decimals,
     * and returned by getPriceDisplay; getPriceToDisplay computes its own string instead.
     */
    private String    priceToDisplay;
    
    /**
     * Indicates whether the waiting list is enabled for the schedule item.
     */
    public boolean    waitingListEnabled;

    /**
     * -1 until readIO runs; readIO resets it to 0, and the reservation availability may then
     * replace it with the waitlist count.
     */
    public int        waitListCount = -1;

    /**
     * Stays at -1 unless setWaitListPos is called, since readIO does not set it;
     * getWaitingListPositionStatus shows a number only when it is above 0.
     */
    public int        waitListPos = -1;
    
    /**
     * Description of the pricing structure for the schedule item.
     */
    private String    priceDescription;
    
    /**
     * Indicates whether the cancel option should be shown for the schedule item.
     */
    public boolean    showCancel;
    
    /**
     * Indicates whether the booking option should be shown for the schedule item.
     */
    public boolean    showBook;
    
    /**
     * Indicates whether the payment option should be shown for the schedule item.
     */
    public boolean    showPay;

    /**
     * Filled from reservation.status.msg in readIO.
     */
    public String userStatusMsg;

    public String userStatusTitle;
    
    /**
     * Description of the schedule item status.
     */
    private String    statusDesc;
    
    /**
     * Type of the schedule item.
     */
    private MFScheduleItemType type;

    /**
     * Leader associated with the schedule item.
     */

    public MFScheduleItemLeader     leader;

    /**
     * Theme for the cell representing the schedule item.
     */
    public MFCellTheme cellTheme;
    
    /**
     * Status indicating the booking status of the schedule item.
     */
    public MFSessionStatusType bookingStatus = MFSessionStatusType.UNKNOWN;
    /**
     * Starts at NONE and is replaced by the item's own status.id in readIO.
     */
    public MFEventStatusType eventStatus = MFEventStatusType.NONE;


    /**
     * Taken from typeDetail.id in readIO.
     */
    private String activityId;

    private String reservationId;

    /**
     * -1 until readIO reads remainingAttendeeCount or the reservation availability overrides it.
     */
    public int remainingAttendeeCount = -1;

    /**
     * readIO sets it from the first offer's price, or to 0.00 when there is no priced offer.
     */
    public Double price;

    /**
     * A Boolean rather than a boolean, so the parcel keeps null distinct from false; readIO reads
     * it from typeDetail.
     */
    public Boolean isShowFavourite = false;

    private String bookingId;

    /**
     * Not set by readIO; it travels through the parcel as a plain int.
     */
    private int bookingRef;

    /**
     * Set from the first offer's currency code, falling back to EUR; used for the symbol in
     * priceToDisplay.
     */
    private Currency currency;

    public MFReservation reservation;

    /**
     * These lists start empty and readIO only appends to them without clearing, so each readIO
     * call on the same instance adds its entries again.
     */
    ArrayList<MFScheduleItemOffer> offers =  new ArrayList<>();

    ArrayList<MFScheduleItemCategory> categories =  new ArrayList<>();

    /**
     * Filled from the object entries of allowedActions.
     */
    ArrayList<MFEventScheduleButtons> scheduleButtons = new ArrayList<>();

    /**
     * Filled from status.originals in readIO and read by getSpannableString.
     */
    ArrayList<MFEventStatusOriginals> originals = new ArrayList<>();

    private String timeSlotId;

    public int attendeeCount;

    public String searchIndex;

    /**
     * Cache written by getDateForSection; once set, both overloads return it unchanged even if
     * startTime changes later.
     */
    public String sectionKey;

    private String summary;

    /**
     * Not set by readIO; it only travels through the parcel.
     */
    public Boolean attended;

    /**
     * Taken from status.name; shown as the event status label for CANCELLED and CHANGED events.
     */
    public String statusName;

    public boolean reqPay;


    /**
     * Used when fields are assigned directly, and by the parcel reader, which creates an empty
     * item and then fills its fields one by one.
     */
    public MFScheduleItem()
    {
    }


    /**
     * Constructs a new MFScheduleItem object from a JSON object.
     *
     * @param json The JSON object containing the schedule item data.
     * @throws IOException   If an I/O error occurs while reading the JSON object.
     * @throws JSONException If there is an error parsing the JSON object.
     */
    public MFScheduleItem(JSONObject json) throws IOException, JSONException
    {
        // All parsing happens in readIO; a JSONException for a required key propagates out of this
        // constructor.
        this.readIO(json);
    }
    /**
     * Retrieves the time zone of the site where this schedule item is located.
     *
     * @return The time zone of the site.
     */

    public TimeZone getTimeZone() {
        // Throws NullPointerException when site is null.
        return this.getSite().getTimeZone();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public boolean isShowBook() {
        return showBook;
    }

    public void setShowBook(boolean showBook) {
        this.showBook = showBook;
    }

    public boolean isShowPay() {
        return showPay;
    }

    public void setShowPay(boolean showPay) {
        this.showPay = showPay;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public MFScheduleItemType getType() {
        return type;
    }

    public void setType(MFScheduleItemType type) {
        this.type = type;
    }

    public MFScheduleItemLeader getLeader() {
        return leader;
    }

    public void setLeader(MFScheduleItemLeader leader) {
        this.leader = leader;
    }

    public MFCellTheme getCellTheme() {
        return cellTheme;
    }

    public void setCellTheme(MFCellTheme cellTheme) {
        this.cellTheme = cellTheme;
    }

    public MFSessionStatusType getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(MFSessionStatusType bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public MFEventStatusType getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(MFEventStatusType eventStatus) {
        this.eventStatus = eventStatus;
    }

    public int getWaitListPos() {
        return waitListPos;
    }

    public String getMyBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public int getBookingRef() {
        return bookingRef;
    }

    public void setBookingRef(int bookingRef) {
        this.bookingRef = bookingRef;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setWaitListPos(int waitListPos) {
        this.waitListPos = waitListPos;
    }

    /**
     * Maps the plain string entries of allowedActions onto the showPay, showBook and showCancel
     * flags.
     */
    public enum MFAllowedActionType {

        UNKNOWN("UNKNOWN"),
        PAY("PAY"),
        BOOK("BOOK"),
        CANCEL("CANCEL"),
        NONE("NONE");

        private final String value;

        MFAllowedActionType(String val) {
            value = val;
        }

        public String getValue() {
            return value;
        }

        /**
         * Compares case-sensitively with each value; any other string, including null, gives NONE,
         * so "book" yields NONE.
         */
        static public MFAllowedActionType fromString(String val) {
            for (MFAllowedActionType s : MFAllowedActionType.values()) {
                if (s.getValue().equals(val)) {
                    return s;
                }
            }
            return NONE;
        }
    }

    /**
     * Parses the JSON object and reads schedule item data.
     *
     * @param data The JSON object containing the data.
     * @throws IOException   If an I/O error occurs while reading the JSON object.
     * @throws JSONException If there is an error parsing the JSON object.
     */
    @Override
    public final void readIO(JSONObject data) throws IOException, JSONException {
        // id is required: getString throws JSONException when it is absent, which ends readIO and
        // the constructor.
        id = data.getString("id");

        // Each optional field has its own try, so a missing or mistyped key leaves only that field
        // at its default.
        try {
            duration = data.getInt("durationMinutes");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            setStartTime(DateUtils.getDateExtractFromISO8601String(data.getString("start")));
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            setEndTime(DateUtils.getDateExtractFromISO8601String(data.getString("end")));
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            this.maximumAttendeeCapacity = data.getInt("maximumAttendeeCapacity");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            this.remainingAttendeeCount = data.getInt("remainingAttendeeCount");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            this.attendeeCount = data.getInt("attendeeCount");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Set to 0 here; the reservation block below may overwrite it with the waitlist count.
        this.waitListCount = 0;

        // Video content is kept only when VideoContent reports it as supported; otherwise the
        // field stays null.
        JSONObject videoData = data.optJSONObject("videoContent");
        if (videoData != null) {
            videoContent = new VideoContent(videoData);
            if (!videoContent.isSupport()) {
                videoContent = null;
            }
        }

        // location and subLocation are read outside any try, so a missing key throws JSONException
        // out of readIO and every field after this point keeps its default.
        JSONObject locData = data.getJSONObject("location");
        if (locData!=null) {
            site = new Location(locData);
        }

        JSONObject subLocData = data.getJSONObject("subLocation");
        if (subLocData != null) {
            subSite =  new Location(subLocData);
        }
        try
        {
            // title, activityId, imageURL and description are read in that order; the first
            // missing key skips the rest of the block, including isShowFavourite.
            JSONObject typeDetail = data.getJSONObject("typeDetail");

            if(typeDetail != null)
            {
                this.title = typeDetail.getString("name");
                this.activityId = typeDetail.getString("id");
                this.imageURL = typeDetail.getString("imageUrl");
                this.description = typeDetail.getString("description");


                try {
                    this.isShowFavourite = typeDetail.getBoolean("isShowFavourite");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            JSONObject leaderObj = data.getJSONObject("leader");
            if (leaderObj != null) {
                this.leader = new MFScheduleItemLeader(leaderObj);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            JSONObject levelJson = data.getJSONObject("level");
            if (levelJson != null) {
                this.levels = new MFLevels(levelJson);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The reservation status sets bookingStatus and the user status texts, then the four
        // availability counts replace the top-level values read earlier, e.g.
        // remainingAttendeeCount.
        try {
            JSONObject reservationJSON = data.getJSONObject("reservation");
            if(reservationJSON != null){

                try {
                    JSONObject status = reservationJSON.getJSONObject("status");
                    if (status != null) {
                        this.bookingStatus = MFSessionStatusType.getFromString(status.getString("status"));
                        this.userStatusMsg = status.getString("msg");
                        this.userStatusTitle = status.getString("title");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                this.reservation = new MFReservation(reservationJSON);
                this.remainingAttendeeCount= this.reservation.availability.getAvailable();
                this.maximumAttendeeCapacity = this.reservation.availability.getCapacity();
                this.attendeeCount = this.reservation.availability.getAttendees();
                this.waitListCount = this.reservation.availability.getWaitlist();


            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // eventStatus and statusName come from the item's own status object; a missing status key
        // leaves eventStatus at NONE.
        try {
            JSONObject status = data.getJSONObject("status");

            this.eventStatus = MFEventStatusType.getFromString(status.getString("id"));
            this.statusName = status.getString("name");

            if(!status.getString("msg").equals(null)){
                this.statusDesc = status.getString("msg");
            }
            status.getJSONArray("originals");
            try {
                // Each entry of originals is appended in array order, which is the order
                // getSpannableString renders.
                JSONArray array = status.getJSONArray("originals");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject originalJson = array.getJSONObject(i);
                        originals.add(new MFEventStatusOriginals(originalJson));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try
        {
            // Read after the reservation status, so when both are present the top-level userStatus
            // decides bookingStatus.
            this.bookingStatus = MFSessionStatusType.getFromString(data.getString("userStatus"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            // statusDesc falls back to userStatusTitle only when status.msg did not set it; when
            // userStatusMsg is missing the fallback is skipped too, since it sits inside the same
            // try.
            statusText = data.getString("userStatusMsg");
            if(statusDesc == null){
                try {
                    statusDesc = data.getString("userStatusTitle");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }



        try {
            JSONObject cell = data.getJSONObject("cellTheme");
            if(cell != null){
                this.cellTheme = new MFCellTheme(cell);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Price and currency come from the first offer only: offers whose first entry has
            // price 8.5 and currency GBP give price 8.5 and GBP; no offers give price 0.00 and
            // EUR.
            JSONArray offersArrays = data.optJSONArray("offers");
            if(offersArrays != null) {
                for (int i = 0; i < offersArrays.length(); i++) {
                    JSONObject offerJson = offersArrays.getJSONObject(i);
                    MFScheduleItemOffer offer = new MFScheduleItemOffer(offerJson);
                    offers.add(offer);
                }
            }
            // Currency.getInstance throws for an unknown code; the catch below then leaves
            // currency unset and the fallback further down applies.
            if(offers.size() > 0 && offers.get(0).getPrice() !=null){
                this.price = offers.get(0).getPrice();

                this.currency = Currency.getInstance(offers.get(0).getCurrency());
            }
            else{
                this.price = 0.00;
            }

            if(offers.size() > 0 && offers.get(0).getCurrency() !=null){
                this.currency = Currency.getInstance(offers.get(0).getCurrency());
            }
            else{
                this.currency = Currency.getInstance("EUR");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The type object yields both type and categories; a missing categories array ends the
            // block after type is set.
            JSONObject typeJson = data.getJSONObject("type");
            if(typeJson != null){
                this.type = new MFScheduleItemType(typeJson);
                JSONArray categoriesArrays = typeJson.getJSONArray("categories");
                if(categoriesArrays != null) {
                    for (int i = 0; i < categoriesArrays.length(); i++) {
                        JSONObject categoryJson = categoriesArrays.getJSONObject(i);
                        MFScheduleItemCategory category = new MFScheduleItemCategory(categoryJson);
                        categories.add(category);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Two decimal places, so a price of 12.5 becomes "12.50" and 0.0 becomes "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);

        // When the offers block ended before a currency was set, the default is EUR too.
        if (currency == null) {
            this.currency = Currency.getInstance("EUR");
        }
        // The symbol comes from Currency.getSymbol for the default locale and is placed straight
        // before the digits, e.g. the euro symbol followed by 12.50.
        this.priceToDisplay = currency.getSymbol() + df.format(getPrice());

        try {

            // Plain string entries set the matching flag; strings outside PAY, BOOK and CANCEL map
            // to NONE and change nothing, so ["BOOK","CANCEL"] sets showBook and showCancel.
            JSONArray allowedActions = data.getJSONArray("allowedActions");

            for (int i = 0; i < allowedActions.length(); i++) {
                // An object entry reads as its JSON text, which sets no flag; the object entries
                // are handled by the second pass below.
                String action = allowedActions.optString(i);

                if(action == null){
                    Log.d("test","asd test");
                }
                if (action == null) {
                    JSONObject buttonJson = allowedActions.getJSONObject(i);
                    scheduleButtons.add(new MFEventScheduleButtons(buttonJson));
                }
                MFAllowedActionType actionType = MFAllowedActionType.fromString(action);
                switch (actionType) {
                    case PAY:
                        showPay = true;
                        break;
                    case BOOK:
                        showBook = true;
                        break;
                    case CANCEL:
                        showCancel = true;
                        break;
                    default:
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Object entries become buttons, and buttons titled BOOK or CANCEL set the same flags
            // as the string entries. getJSONObject throws on the first string entry, which ends
            // this pass there; buttons added before it are kept.
            JSONArray buttons = data.getJSONArray("allowedActions");
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject buttonJson = buttons.getJSONObject(i);
                scheduleButtons.add(new MFEventScheduleButtons(buttonJson));

                if (scheduleButtons.size() > 0) {
                    for (int j = 0; j < scheduleButtons.size(); j++) {
                        MFEventScheduleButtons button = scheduleButtons.get(j);
                        if (button.getTitle().equals("BOOK")) {
                            showBook = true;
                        } else if (button.getTitle().equals("CANCEL")) {
                            showCancel = true;
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs last because it reads the title, start time, leader and site set above.
        updateSearchIndex();
    }

    /**
     * Builds one string that list search can match, e.g. "Title, 18:30 ,Leader ,Site ,Weekday -
     * dd-MM-yy". Its call to getDateForSection also fills the sectionKey cache as a side effect.
     */
    public void updateSearchIndex() {
        searchIndex = "";
        if (title != null) {
            searchIndex += title;
        }
        if(getTimeForList(App.instance()) != null){
            searchIndex += ", " + getTimeForList(App.instance());
        }
        if (getLeader() != null && getLeader().getName() != null) {
            searchIndex += " ," + getLeader().getName();
        }
        if (getSite() != null && getSite().getName() != null) {
            searchIndex += " ," + getSite().getName();
        }
        if (getSubSite() != null && getSubSite().getName() != null) {
            searchIndex += " ," + getSubSite().getName();
        }
        if (getDateForSection() != null) {
            searchIndex += " ," + getDateForSection();
        }
    }



    /**
     * Gets the booking status display short name based on the booking status.
     *
     * @return The short name for booking status display.
     */
    public String getBookingStatusDisplayShortName() {
        // Statuses without a short label, such as UNBOOKED or UNKNOWN, give null. bookingStatus
        // must not be null, because switching on a null enum throws NullPointerException.
        String name = null;

        switch (bookingStatus) {
            case BOOKED:
                name = App.instance().getResources().getString(R.string.mf_booking_success_title);
                break;
            case BOOKED_WAITLIST:
                name = App.instance().getResources().getString(R.string.bl_status_listdisplayname_booked_on_waiting_list);
                break;
            case CANCELLED:
                name = App.instance().getResources().getString(R.string.mf_status_display_cancelled);
                break;
            case OVERLAP:
                name = App.instance().getResources().getString(R.string.mf_status_displayname_overlap);
                break;
            case CHANGED:
                name = App.instance().getResources().getString(R.string.mf_booking_item_changed);
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * Only CANCELLED and CHANGED have a label, and that label is the server's statusName; any
     * other event status gives null.
     */
    public String getEventStatusDisplayShortName() {
        String nameevent = null;

        switch (eventStatus) {
            case CANCELLED:
                nameevent = this.statusName;
                break;
            case CHANGED:
                nameevent = this.statusName;
                break;
            default:
                break;
        }

        return nameevent;
    }

    /**
     * Gets the booking status full display name based on the booking status.
     *
     * @return The full name for booking status display.
     */
    public String getBookingStatusDisplayName() {
        // Every status yields a string; statuses not listed fall back to the unbooked label.
        String value = null;
        switch (bookingStatus)
        {
            case BOOKED:
                value = App.instance().getResources().getString(R.string.mf_status_display_booked_paid);
                break;
            case BOOKED_WAITLIST:
                value = App.instance().getResources().getString(R.string.GS_STATUS_DISPLAYNAME_BOOKED_WAITING_LIST);
                break;
            case CANCELLED:
                value = App.instance().getResources().getString(R.string.mf_status_display_cancelled);
                break;
            case OVERLAP:
                value = App.instance().getResources().getString(R.string.mf_status_displayname_overlap);
                break;
            case CHANGED:
                value = App.instance().getResources().getString(R.string.mf_booking_item_changed);
                break;
            case UNBOOKED:
                value = App.instance().getResources().getString(R.string.mf_status_displayname_unbooked);
                break;
            case UNKNOWN:
                value = App.instance().getResources().getString(R.string.mf_status_displayname_unknown);
                break;
            default:
                value = App.instance().getResources().getString(R.string.mf_status_displayname_unbooked);
                break;
        }

        return  value;
    }


    /**
     * NONE gives null, CANCELLED and CHANGED give statusName, and any other status gets the
     * unbooked label.
     */
    public String getEventStatusDisplayName() {
        String eventNameEvent = null;
        switch (eventStatus)
        {
            case CANCELLED:
                eventNameEvent = this.statusName;
                break;
            case CHANGED:
                eventNameEvent = this.statusName;
                break;

            case NONE:
                eventNameEvent = null;
                break;
            default:
                eventNameEvent = App.instance().getResources().getString(R.string.mf_status_displayname_unbooked);
                break;
        }

        return  eventNameEvent;
    }




    /**
     * Gets the background drawable resource for the booking status.
     *
     * @return The background drawable resource ID.
     */
    public int getBookingStatusBgResource() {

        // Statuses without their own drawable, such as UNBOOKED, keep the transparent background.
        int resourceId = R.drawable.bl_list_transparent; // Default background color

        switch (bookingStatus) {
            case BOOKED:
                resourceId = R.drawable.gs_list_slots_green_bg;
                break;
            case CANCELLED:
                resourceId = R.drawable.mf_list_cancelled_bg;
                break;
            case OVERLAP:
                resourceId = R.drawable.bl_list_slots_orange_bg;
                break;
            case BOOKED_WAITLIST:
                resourceId = R.drawable.gs_list_slots_blue_bg;
                break;
            case CHANGED:
                resourceId = R.drawable.mf_schedule_changed_slots_bg;
                break;
            default:
                break;
        }

        return  resourceId;
    }


    public int getEventStatusBgResource() {

        int idEvent = R.drawable.bl_list_transparent; // Default background color

        switch (eventStatus) {

            case CANCELLED:
                idEvent = R.drawable.mf_list_cancelled_bg;
                break;
            case CHANGED:
                idEvent = R.drawable.mf_schedule_changed_slots_bg;
                break;
            default:
                break;
        }

        return  idEvent;
    }

    /**
     * Gets the background color for the booking status.
     *
     * @return The background color.
     */
    public int getBookingStatusBgColor() {

        // UNKNOWN and AVAILABLE map to transparent; statuses not listed keep the not-booked colour
        // chosen before the switch.
        int color = ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked); // Default background color

        switch (bookingStatus) {
            case BOOKED:
                color = ContextCompat.getColor(App.instance(), R.color.booking_status_bg_booked_paid);
                break;
            case BOOKED_WAITLIST:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_waiting_list);
                break;
            case CANCELLED:
                color =  ContextCompat.getColor(App.instance(), R.color.mf_list_item_cancelled);
                break;
            case UNKNOWN:
                color =  ContextCompat.getColor(App.instance(), android.R.color.transparent);
                break;
            case CHANGED:
                color =  ContextCompat.getColor(App.instance(), R.color.mf_list_item_changed);
                break;
            case NONE:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_paid_non_usage);
                break;
            case AVAILABLE:
                color =  ContextCompat.getColor(App.instance(), android.R.color.transparent);
                break;
            default:
                 break;
        }

        return  color;
    }


    public int getEventStatusBgColor() {
        // Only CANCELLED, CHANGED and NONE change the colour; any other event status keeps the
        // not-booked default.
        int colorEvent = ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked); // Default background color
        switch (eventStatus) {
            case CANCELLED:
                colorEvent =  ContextCompat.getColor(App.instance(), R.color.mf_list_item_cancelled);
                break;
            case CHANGED:
                colorEvent =  ContextCompat.getColor(App.instance(), R.color.mf_list_item_changed);
                break;
            case NONE:
                colorEvent =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_paid_non_usage);
                break;
            default:
                break;
        }
        return  colorEvent;
    }
    /**
     * Gets the background color for the booking status details.
     *
     * @return The background color for details.
     */
    public int getBookingStatusBgDetailColor() {
        // Every branch resolves a colour, and UNBOOKED, UNKNOWN, AVAILABLE, NONE and the default
        // all give the not-booked colour.
        int color = ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked); // Default color

        switch (bookingStatus) {
            case BOOKED:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_booked_paid);
                break;

            case UNBOOKED:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked);
                break;

            case BOOKED_WAITLIST:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_waiting_list);
                break;

            case CANCELLED:
                color =  ContextCompat.getColor(App.instance(), R.color.event_schedule_cancelled_event);
                break;
            case OVERLAP:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_overlap);
                break;
            case UNKNOWN:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked);
                break;
            case CHANGED:
                color =  ContextCompat.getColor(App.instance(), R.color.mf_list_item_changed);
                break;
            case AVAILABLE:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked);
                break;
            case NONE:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked);
                break;
            default:
                color =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked);
                break;

        }

        return color;
    }


    /**
     * There is no default branch; statuses not listed keep the not-booked colour set before the
     * switch.
     */
    public int getEventStatusBgDetailColor() {
        int colorEvent = ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked); // Default color

        switch (eventStatus) {
            case NONE:
                colorEvent =  ContextCompat.getColor(App.instance(), R.color.booking_status_bg_not_booked);
                break;
            case CANCELLED:
                colorEvent =  ContextCompat.getColor(App.instance(), R.color.event_schedule_cancelled_event);
                break;
            case CHANGED:
                colorEvent = ContextCompat.getColor(App.instance(), R.color.mf_list_item_changed);
                break;
        }
        return  colorEvent;
    }

    /**
     * Gets the waiting list status string.
     *
     * @return The waiting list status string.
     */
    public String getWaitingListPositionStatus() {

        // A position of 3 gives the waiting-list label followed by " 3"; 0 or the default -1 gives
        // the plain "on waiting list" text.
        if (this.waitListPos > 0) {
            return App.instance().getResources().getString(R.string.GS_STATUS_LISTDISPLAYNAME_BOOKED_WAITING_LIST) + " " + this.waitListPos;
        } else {
            return App.instance().getResources().getString(R.string.GS_STATUS_LISTDISPLAYNAME_BOOKED_ON_WAITING_LIST);
        }
    }

    /**
     * Gets the waiting list count string.
     *
     * @return The waiting list count string.
     */
    public String getWaitingListCountString() {

        // Needs reservation and its availability to be set, or it throws NullPointerException. The
        // checks run in order and the first match wins: no places left gives the "no spaces" text;
        // waitlisted with places gives "available / capacity", e.g. "3 / 20"; a positive waitlist
        // with the waiting list enabled gives the wait label and count; booked gives null;
        // otherwise the formatted available count.
        if(reservation.availability.getAvailable() == 0) {
            return  App.instance().getResources().getString(R.string.mf_availability_no_spaces_no_waiting_status_in_list);
        }
       else if( bookingStatus == MFSessionStatusType.BOOKED_WAITLIST && reservation.availability.getAvailable() > 0) {
            return reservation.availability.getAvailable() + " / " + reservation.availability.getCapacity();
        }
        else if((reservation.availability.getWaitlist() == 0 && reservation.availability.getAvailable() == 0) || reservation.availability.getWaitlist() > 0 && waitingListEnabled) {
            return App.instance().getResources().getString(R.string.GS_LIST_AVAILBADGE_WAIT) + " " + reservation.availability.getWaitlist();

        }
        else if(bookingStatus == MFSessionStatusType.BOOKED)
        {
            return null;
        }
        else {
            return String.format(App.instance().getString(R.string.mf_availability_status_in_list), reservation.availability.getAvailable());
        }
    }

    /**
     * Builds one styled text from originals: each entry with a msg becomes msg, plus " " and
     * previousMsg unless previousMsg is the text "null". Entries are separated by newlines with
     * none after the last, so msg "Room B" with previousMsg "Room A" renders "Room B Room A" with
     * only "Room B" styled.
     */
    public SpannableStringBuilder getSpannableString(){

        SpannableStringBuilder builder = new SpannableStringBuilder("");
        String line = "";

        for(int i = 0; i < originals.size(); i++){

            MFEventStatusOriginals original = originals.get(i);
            if (originals.get(i).getMsg() != null) {

                line = original.getMsg();

                String mainMessage;
                if (!originals.get(i).getPreviousMsg().equals("null")) {
                    line += " " + original.getPreviousMsg();
                }else{
                    line = original.getMsg();
                }

                /*
                 *Usually you would have a lots of text in the view,
                 *and you would want a part of the TextView text to have
                 * an other color, or an other size.
                 * You they could apply a Span over a range of those texts by its start and end index,
                 * it would require that you either play around with indexOf() method,
                 * or perhaps even with a regex
                 */

                if (i == (originals.size() - 1)) {
                    mainMessage = line;
                }else {
                    mainMessage = line + "\n";
                }

                SpannableString spanString = new SpannableString(mainMessage);
                int start=0;
                // The span covers only the msg characters, which every line starts with, so the
                // appended previousMsg keeps the default style.
                int end=original.getMsg().length();

                spanString.setSpan(new RelativeSizeSpan(1.2f),start,end,0);

                spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, original.getMsg().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(spanString);

            }

        }
        return builder;

    }

    /**
     * Gets the background drawable for the availability badge.
     *
     * @return The background drawable resource ID.
     */
    public int getAvailabilityBgDrawable() {

        // Waitlisted with places left gives grey; otherwise any waitlist or a full session gives
        // green; everything else gives grey.
        if( bookingStatus == MFSessionStatusType.BOOKED_WAITLIST && remainingAttendeeCount > 0) {
            return R.drawable.gs_list_slots_grey_bg;

        }else if ( this.waitListCount > 0  || (remainingAttendeeCount == 0) ) {
            return  R.drawable.gs_list_slots_green_bg;
        }

        return R.drawable.gs_list_slots_grey_bg;
    }



    /**
     * Encodes the start date in the site time zone as the digits yyMdd parsed to a long. The month
     * is not zero-padded, so months 1 to 9 give five digits and months 10 to 12 give six. Any
     * failure, such as a null site or startTime, returns 0.
     */
    public long getListSectionId() {
        try
        {
            DateFormat formatter = new SimpleDateFormat("yyMdd", Locale.getDefault());
            formatter.setTimeZone(this.site.getTimeZone());
            return Long.parseLong(formatter.format(this.getStartTime()));
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    public String getSectionTitle()
    {
        try
        {
            // The weekday and the date part both use the site time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE");

            // The date part uses the default medium date format and locale; any exception gives ""
            // instead of null.
            DateFormat dateFormat = DateFormat.getDateInstance();
            TimeZone timeZone = this.site.getTimeZone();
            formatter.setTimeZone(timeZone);
            String  date =  DateTimeUtil.getTimeZoneAdjustedDateString(dateFormat, timeZone, getStartTime());
            return formatter.format(getStartTime()) + ", " +  date;
        }
        catch (Exception e)
        {
           return "";

        }

    }



    /**
     * Gets the start time of this schedule item in the device's hour format, adjusted for the site's time zone.
     *
     * @return The formatted time string.
     */
    public String getTimeForBookingsList(Context context) {

        // The 12-hour pattern has no AM/PM marker here, unlike getTimeForList.
        String TIME_FORMAT_12_HOURS = "hh:mm";
        String TIME_FORMAT_24_HOURS = "HH:mm";


        String timeFormat = android.text.format.DateFormat.is24HourFormat(context) ? TIME_FORMAT_24_HOURS : TIME_FORMAT_12_HOURS;
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        sdf.setTimeZone(this.getSite().getTimeZone());
        return sdf.format(getStartTime());
    }

    /**
     * Lower-cases upper-case AM/PM and strips every space, so "06:30 PM" becomes "06:30pm";
     * markers that some locales print differently are left as they are.
     */
    public String getTimeForList(Context context) {

        String TIME_FORMAT_12_HOURS = "hh:mm a";
        String TIME_FORMAT_24_HOURS = "HH:mm";

        String timeFormat = android.text.format.DateFormat.is24HourFormat(context) ? TIME_FORMAT_24_HOURS : TIME_FORMAT_12_HOURS;

        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        TimeZone timeZone = this.site.getTimeZone();
        String  date =  DateTimeUtil.getTimeZoneAdjustedDateString(sdf, timeZone, getStartTime());
        return date.replace("AM", "am").replace("PM", "pm").replace(" ", "");
    }

    /**
     * Same formatting as getTimeForList, but for the end time.
     */
    public String getTimeToForList(Context context) {

        String TIME_FORMAT_12_HOURS = "hh:mm a";
        String TIME_FORMAT_24_HOURS = "HH:mm";

        String timeFormat = android.text.format.DateFormat.is24HourFormat(context) ? TIME_FORMAT_24_HOURS : TIME_FORMAT_12_HOURS;
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
            TimeZone timeZone = this.site.getTimeZone();
            String date = DateTimeUtil.getTimeZoneAdjustedDateString(sdf, timeZone, getEndTime());
            return date.replace("AM", "am").replace("PM", "pm").replace(" ", "");

            }

    /**
     * Returns only the AM/PM marker of the start time in the site time zone, worded by the default
     * locale.
     */
    public String getMeridiem() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("a", Locale.getDefault());
        timeFormat.setTimeZone(site.getTimeZone());

        return timeFormat.format(this.getStartTime());
    }

    /**
     * Gives the same text as getTimeForList, but returns null on any exception instead of
     * throwing.
     */
    public String getDateAndTimeToDisplayForEvent(Context context) {

                String TIME_FORMAT_12_HOURS = "hh:mm a";
                String TIME_FORMAT_24_HOURS = "HH:mm";

        try {
            String timeFormat = android.text.format.DateFormat.is24HourFormat(context) ? TIME_FORMAT_24_HOURS : TIME_FORMAT_12_HOURS;
            SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
            TimeZone timeZone = this.site.getTimeZone();
            String  date =  DateTimeUtil.getTimeZoneAdjustedDateString(sdf, timeZone, getStartTime());
            return date.replace("AM", "am").replace("PM", "pm").replace(" ", "");
        } catch (Exception exc) {
            return null;
        }
    }
    /**
     * Medium date and short time in the site time zone; any failure returns null.
     */
    public String getDateAndTimeToDisplay() {
        try {
            DateFormat dateFormat =  DateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
                    SimpleDateFormat.SHORT);
            TimeZone timeZone = this.site.getTimeZone();
            return DateTimeUtil.getTimeZoneAdjustedDateString(dateFormat, timeZone, getStartTime());
        } catch (Exception exc) {
            return null;
        }
    }
    public String getDateToDisplay() {

        try {
            DateFormat dateFormat = DateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
            TimeZone timeZone = this.site.getTimeZone();
            return DateTimeUtil.getTimeZoneAdjustedDateString(dateFormat, timeZone, getStartTime());
        } catch (Exception exc) {
            return null;
        }
    }

    public String getFromTimeToDisplay() {
        try {
            DateFormat dateFormat = DateFormat.getTimeInstance(SimpleDateFormat.SHORT);
            TimeZone timeZone = this.site.getTimeZone();
            return DateTimeUtil.getTimeZoneAdjustedDateString(dateFormat, timeZone, getStartTime());
        } catch (Exception exc) {
            return null;
        }
    }

    public String getToTimeToDisplay() {
        try {
            DateFormat dateFormat = DateFormat.getTimeInstance(SimpleDateFormat.SHORT);
            TimeZone timeZone = this.site.getTimeZone();
            return DateTimeUtil.getTimeZoneAdjustedDateString(dateFormat, timeZone, getEndTime());
        } catch (Exception exc) {
            return null;
        }
    }


    /**
     * Gets the day of the week represented by this schedule item.
     *
     * @return The day of the week as a string.
     */
    public String getDay() {
        // Catches only NullPointerException, e.g. a null site; other exceptions propagate to the
        // caller.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
            sdf.setTimeZone(this.site.getTimeZone());

            return sdf.format(this.getStartTime());
        }  catch
        (NullPointerException exc)
        {
            return null;
        }
    }

    /**
     * Same as getDay but for a given date, still in the site time zone.
     */
    public String getDay(Date date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
            sdf.setTimeZone(this.site.getTimeZone());

            return sdf.format(date);
        }  catch
        (NullPointerException exc)
        {
            return null;
        }
    }

    /**
     * Gets the available or booked event capacity information.
     *
     * @return The availability information string.
     */
    public String getAvailabilityInfo() {

        // Without a reservation or its availability there is no text and the method returns null.
        int available = reservation != null && reservation.availability != null ? reservation.availability.getAvailable() : 0;

        // One line shows available and capacity; a second line shows the waitlist count only when
        // it is not -1 and the waiting list is enabled. The lines are joined with newlines, so 5
        // of 20 places with 2 waiting gives two lines.
        List<String> result = new ArrayList<String>();

        if (this.reservation != null && this.reservation.availability != null)
        {

            if (this.bookingStatus == MFSessionStatusType.BOOKED) {
            } else if (this.bookingStatus == MFSessionStatusType.CANCELLED) {
                available = reservation.availability.getAvailable();
            }


            // An available count of -1 suppresses both lines, so the method returns null.
            if (reservation.availability.getAvailable() != -1)
            {
                result.add(String.format(App.instance().getString(R.string.mf_detailview_available_text), available, reservation.availability.getCapacity()));

                if (reservation.availability.getWaitlist() != -1 && isWaitingListEnabled())
                    result.add(String.format(App.instance().getString(R.string.GS_DETAILVIEW_WAITLIST_TEXT), reservation.availability.getWaitlist()));

            }

        }

        if (result.size() > 0)
            return TextUtils.join("\n", result);

        return null;
    }


    /**
     * Gets the price to display with currency formatting.
     *
     * @return The formatted price string.
     */
    public String getPriceToDisplay() {
        // Uses the default locale's currency pattern with the UK currency, not the currency field,
        // so it can differ from getPriceDisplay; a null price gives null.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(Currency.getInstance(Locale.UK).getCurrencyCode()));
        if (this.getPrice() != null) {

            return format.format(this.getPrice());
        } else {
            return null;
        }

    }

    public String getDateForSection( ) {
        // A null startTime returns null before the cache is checked; otherwise the key is "Weekday
        // - dd-MM-yy" in the site time zone, computed once and stored in sectionKey.
        if (this.startTime == null) {
            return null;
        }

        if (this.sectionKey != null)
            return this.sectionKey;

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
        dateFormat.setTimeZone(site.getTimeZone());
        String postfix = dateFormat.format(startTime);

        this.sectionKey =  String.format("%1$s - %2$s",getDay(), postfix);

        return this.sectionKey;
    }

    /**
     * Shares the sectionKey cache with the other overload, so whichever runs first fixes the key,
     * and a different date passed later still returns the first key.
     */
    public String getDateForSection( Date date) {
        if (date == null) {
            return null;
        }
        if (this.sectionKey != null)
            return this.sectionKey;

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
        dateFormat.setTimeZone(site.getTimeZone());
        String postfix = dateFormat.format(date);

        this.sectionKey =  String.format("%1$s - %2$s",getDay(date), postfix);

        return this.sectionKey;
    }
    /**
     * Gets the price for display.
     *
     * @return The price string.
     */

    public String getPriceDisplay()
    {
        return priceToDisplay;
    }

    public void setPriceDisplay(String pricesDisplay){
        this.priceToDisplay = pricesDisplay ;
    }

    /**
     * Gets the duration of this schedule item in minutes.
     *
     * @return The duration in minutes.
     */
    public Integer getDuration()
    {
        return duration;
    }

    /**
     * Gets the duration of this schedule item formatted for display.
     *
     * @return The formatted duration string.
     */
    public String getDurationToDisplay()
    {
        // Null or 0 minutes gives null. 90 minutes gives hours 1 and 30 extra minutes in the
        // hour-and-minute text; 60 or 61 give the hours-only text because extra minutes of 1 or
        // less are dropped; 45 gives the minutes-only text.
        int minutesAsInt = duration != null ? duration : 0;
        if(minutesAsInt  == 0)
            return null;

        if(minutesAsInt >= 60)
        {
            int extraMinutes = minutesAsInt % 60;
            if(extraMinutes > 1)
            {
                return String.format(App.instance().getString(R.string.course_duration_hr_min), minutesAsInt / 60, extraMinutes);
            }
            else
            {
                return String.format(App.instance().getString(R.string.course_duration_hr), minutesAsInt / 60);
            }
        }
        else{
            return String.format(App.instance().getString(R.string.course_duration_min), minutesAsInt);
        }
    }


    public void setUserStatusMsg(String val){
        userStatusMsg = val;
    }


    public String getUserStatusMsg() {
        return userStatusMsg;
    }

    public String getUserStatusTitle(){
        return userStatusTitle;
    }

    public void setUserStatusTitle(String title){
        this.userStatusTitle = title;
    }

    /**
     * Sets the duration of this schedule item in minutes.
     *
     * @param duration The duration in minutes.
     */
    public void setDuration(Integer duration)
    {
        this.duration = duration;
    }

    /**
     * Gets the reservation ID associated with this schedule item.
     *
     * @return The reservation ID.
     */
    public String getReservationId() {
        return reservationId;
    }

    /**
     * Sets the reservation ID associated with this schedule item.
     *
     * @param reservationId The reservation ID.
     */
    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getTimeSlotId() {
        return timeSlotId;
    }

    public void setTimeSlotId(String val){
        this.timeSlotId = val;
    }

    public int getMaximumAttendeeCapacity() {
        return maximumAttendeeCapacity;
    }

    /**
     * Returns attendeeCount, which readIO takes from attendeeCount or from the reservation's
     * attendees.
     */
    public int getSlotsBooked() {
        return attendeeCount;
    }

    public int getWaitListCount() {
        return waitListCount;
    }

    public boolean isWaitingListEnabled() {
        return waitingListEnabled;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Double getPrice()
    {
        return price;
    }

    public Date getStartTime() {
        return startTime;
    }


    public Location getSite()
    {
        return site;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setShowFavourite(Boolean showFav){
        isShowFavourite = showFav;
    }

    public Boolean getShowFavourite(){
        return isShowFavourite;
    }

    public Location getSubSite() {
        return subSite;
    }

    public ArrayList<MFScheduleItemCategory> getCategories() {
        return categories;
    }

    /**
     * Reflects showBook, set by a BOOK string or a BOOK-titled button in allowedActions.
     */
    public boolean allowsBooking()
    {
        return showBook;
    }

    public boolean allowsCancelling()
    {
        return showCancel;
    }

    public MFReservation getReservation() {
        return reservation;
    }

    public void setReservation(MFReservation reservation)
    {
        this.reservation = reservation;
    }


    public String getSearchIndex()
    {
        return this.searchIndex;
    }

    public ArrayList<MFEventStatusOriginals> getOriginals() {
        return originals;
    }

    /**
     * Replaces the list that getSpannableString renders.
     */
    public void setOriginals(ArrayList<MFEventStatusOriginals> originals) {
        this.originals = originals;
    }
}
