/*
 * Gson fills both event lists and their EventsBean items from JSON. Parcelable lets the data
 * travel in Intent extras. Each class writes its fields in writeToParcel and reads them back in
 * its Parcel constructor in exactly the same order. The outer lists are written with
 * writeTypedList and rebuilt with EventsBean.CREATOR, so each nested event parcels itself. The
 * getters hand out the stored objects, not copies.
 */
package com.sollefen.ebtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Events of one channel (GET channel/{channel_id}/events): upcoming live events and replays.
 */
public class ChannelEventModel implements Parcelable {

    /**
     * Null when the JSON has no such key.
     */
    private List<EventsBean> live_events;
    private List<EventsBean> replay_events;

    /**
     * Used by Gson.
     */
    public ChannelEventModel() {
    }

    protected ChannelEventModel(Parcel in) {
        // Must mirror writeToParcel: live first, then replay. A list written as null comes back as
        // null, not as an empty list.
        live_events = in.createTypedArrayList(EventsBean.CREATOR);
        replay_events = in.createTypedArrayList(EventsBean.CREATOR);
    }

    /**
     * Android finds this public static CREATOR by name to rebuild the object from a Parcel.
     * Renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<ChannelEventModel> CREATOR = new Creator<ChannelEventModel>() {
        @Override
        public ChannelEventModel createFromParcel(Parcel in) {
            return new ChannelEventModel(in);
        }

        @Override
        public ChannelEventModel[] newArray(int size) {
            return new ChannelEventModel[size];
        }
    };

    /**
     * Returns the stored list, so changes by a caller change this model.
     */
    public List<EventsBean> getLive_events() {
        return live_events;
    }

    public List<EventsBean> getReplay_events() {
        return replay_events;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(live_events);
        dest.writeTypedList(replay_events);
    }

    /**
     * One event. The same shape is used by the event list, a channel's events and the detail of
     * EventDetailModel. Parcelable because EventInfoActivity receives it as the "data" extra.
     */
    public static class EventsBean implements Parcelable {

        private int event_id;
        private String event_name;
        private String event_description;
        private String event_thumb;
        private String event_thumb_big;
        private String event_poster;
        private String display_date;
        private String location;
        private String live_page_url;
        /**
         * Start in epoch seconds, shown in the device's zone by Utils.changeDateFormat.
         */
        private long start_timestamp;
        /**
         * Start as "yyyy-MM-dd HH:mm:ss" in the event's own zone, whose GMT offset in hours is
         * timezone (e.g. 7.0 or 5.5).
         */
        private String start_datetime;
        /**
         * A float so that offsets such as +05:30 fit as 5.5; it is parcelled with writeFloat and
         * read back with readFloat.
         */
        private float timezone;
        private boolean is_comingsoon;
        private String price;
        private String currency;
        private String buy_type;
        private String fight_card_id;
        private String event_status;
        private String event_mode;
        private String trailers_video;
        private String trailers_video_type;
        /**
         * Upper-case ISO country codes where the event may not be watched.
         */
        private List<String> geo_blocking;

        /**
         * Used by Gson.
         */
        public EventsBean() {
        }

        /**
         * Each read pairs with the write at the same place in writeToParcel. If a field is added
         * at a different position on the two sides, every later field reads shifted bytes, e.g. a
         * string read where the long timestamp was written.
         */
        protected EventsBean(Parcel in) {
            event_id = in.readInt();
            event_name = in.readString();
            event_description = in.readString();
            event_thumb = in.readString();
            event_thumb_big = in.readString();
            event_poster = in.readString();
            display_date = in.readString();
            location = in.readString();
            live_page_url = in.readString();
            start_timestamp = in.readLong();
            start_datetime = in.readString();
            timezone = in.readFloat();
            // The boolean travels as a byte: 1 for true and 0 for false. Any non-zero byte reads
            // back as true.
            is_comingsoon = in.readByte() != 0;
            price = in.readString();
            currency = in.readString();
            buy_type = in.readString();
            fight_card_id = in.readString();
            event_status = in.readString();
            event_mode = in.readString();
            trailers_video = in.readString();
            trailers_video_type = in.readString();
            // Pairs with writeStringList; a null list stays null.
            geo_blocking = in.createStringArrayList();
        }

        public static final Creator<EventsBean> CREATOR = new Creator<EventsBean>() {
            @Override
            public EventsBean createFromParcel(Parcel in) {
                return new EventsBean(in);
            }

            @Override
            public EventsBean[] newArray(int size) {
                return new EventsBean[size];
            }
        };

        public int getEvent_id() {
            return event_id;
        }

        public String getEvent_name() {
            return event_name;
        }

        public String getEvent_description() {
            return event_description;
        }

        public String getEvent_thumb() {
            return event_thumb;
        }

        public String getEvent_thumb_big() {
            return event_thumb_big;
        }

        public String getEvent_poster() {
            return event_poster;
        }

        public String getDisplay_date() {
            return display_date;
        }

        public String getLocation() {
            return location;
        }

        public String getLive_page_url() {
            return live_page_url;
        }

        /**
         * Seconds, not milliseconds, so a java.util.Date needs the value times 1000.
         */
        public long getStart_timestamp() {
            return start_timestamp;
        }

        public String getStart_datetime() {
            return start_datetime;
        }

        public float getTimezone() {
            return timezone;
        }

        /**
         * The getter name keeps the JSON key's "is_" prefix after the bean-style "is".
         */
        public boolean isIs_comingsoon() {
            return is_comingsoon;
        }

        public String getPrice() {
            return price;
        }

        public String getCurrency() {
            return currency;
        }

        public String getBuy_type() {
            return buy_type;
        }

        public String getFight_card_id() {
            return fight_card_id;
        }

        public String getEvent_status() {
            return event_status;
        }

        public String getEvent_mode() {
            return event_mode;
        }

        public String getTrailers_video() {
            return trailers_video;
        }

        public String getTrailers_video_type() {
            return trailers_video_type;
        }

        /**
         * Returns the stored list, which may be null when the JSON omits the key.
         */
        public List<String> getGeo_blocking() {
            return geo_blocking;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here defines the Parcel layout that the Parcel constructor reads.
            dest.writeInt(event_id);
            dest.writeString(event_name);
            dest.writeString(event_description);
            dest.writeString(event_thumb);
            dest.writeString(event_thumb_big);
            dest.writeString(event_poster);
            dest.writeString(display_date);
            dest.writeString(location);
            dest.writeString(live_page_url);
            dest.writeLong(start_timestamp);
            dest.writeString(start_datetime);
            dest.writeFloat(timezone);
            // Written as a byte.
            dest.writeByte((byte) (is_comingsoon ? 1 : 0));
            dest.writeString(price);
            dest.writeString(currency);
            dest.writeString(buy_type);
            dest.writeString(fight_card_id);
            dest.writeString(event_status);
            dest.writeString(event_mode);
            dest.writeString(trailers_video);
            dest.writeString(trailers_video_type);
            // Written last, matching createStringArrayList at the end of the Parcel constructor.
            dest.writeStringList(geo_blocking);
        }
    }
}
