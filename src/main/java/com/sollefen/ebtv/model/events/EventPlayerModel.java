/*
 * Carries one event's access state, purchase link, message, player source and descriptive info,
 * both as parsed from JSON and as sent across an Android Parcel. The outer class and each of its
 * two nested beans write their fields in a fixed order in writeToParcel and read them back in that
 * same order in their Parcel constructor. The outer class nests the two beans through
 * writeParcelable and readParcelable. A field added to any of the three classes must go in at the
 * same position in both methods.
 */
package com.sollefen.ebtv.model.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of GET live/eventInfo. Parcelable because WatchEventActivity receives it as the "data"
 * extra.
 */
public class EventPlayerModel implements Parcelable {

    /**
     * "true" when the member may watch the event.
     */
    private String access;
    private String buy_url;
    private String message;
    private PlayerBean player;
    private EventInfoBean eventInfo;

    /**
     * Used by Gson.
     */
    public EventPlayerModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: three strings, then player,
     * then eventInfo. Reading out of order would assign one field's bytes to another.
     */
    protected EventPlayerModel(Parcel in) {
        access = in.readString();
        buy_url = in.readString();
        message = in.readString();
        // Each nested bean is read with its own class loader so that its CREATOR can be found; a
        // null bean written by writeParcelable comes back as null.
        player = in.readParcelable(PlayerBean.class.getClassLoader());
        eventInfo = in.readParcelable(EventInfoBean.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name CREATOR, so renaming it breaks unparceling.
     */
    public static final Creator<EventPlayerModel> CREATOR = new Creator<EventPlayerModel>() {
        @Override
        public EventPlayerModel createFromParcel(Parcel in) {
            return new EventPlayerModel(in);
        }

        @Override
        public EventPlayerModel[] newArray(int size) {
            return new EventPlayerModel[size];
        }
    };

    /**
     * Returns the raw string; under the field's rule, any value other than "true", including null,
     * does not count as access.
     */
    public String getAccess() {
        return access;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public String getMessage() {
        return message;
    }

    public PlayerBean getPlayer() {
        return player;
    }

    public EventInfoBean getEventInfo() {
        return eventInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract that the Parcel constructor above reads back.
        dest.writeString(access);
        dest.writeString(buy_url);
        dest.writeString(message);
        // flags are passed through to the nested beans, whose writeToParcel does not use them.
        dest.writeParcelable(player, flags);
        dest.writeParcelable(eventInfo, flags);
    }

    /**
     * A blank stream_path means the event has not started yet.
     */
    public static class PlayerBean implements Parcelable {

        private String event_thumb;
        private String stream_path;

        /**
         * Used by Gson.
         */
        public PlayerBean() {
        }

        /**
         * Reads event_thumb and then stream_path, matching writeToParcel below.
         */
        protected PlayerBean(Parcel in) {
            event_thumb = in.readString();
            stream_path = in.readString();
        }

        public static final Creator<PlayerBean> CREATOR = new Creator<PlayerBean>() {
            @Override
            public PlayerBean createFromParcel(Parcel in) {
                return new PlayerBean(in);
            }

            @Override
            public PlayerBean[] newArray(int size) {
                return new PlayerBean[size];
            }
        };

        public String getEvent_thumb() {
            return event_thumb;
        }

        public String getStream_path() {
            return stream_path;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(event_thumb);
            dest.writeString(stream_path);
        }
    }

    /**
     * Descriptive text for the event. All five values are strings and travel through the Parcel in
     * declaration order.
     */
    public static class EventInfoBean implements Parcelable {

        private String event_name;
        private String event_description;
        private String display_date;
        private String location;
        private String live_page_url;

        /**
         * Used by Gson.
         */
        public EventInfoBean() {
        }

        /**
         * Reads the five strings in the same order that writeToParcel writes them.
         */
        protected EventInfoBean(Parcel in) {
            event_name = in.readString();
            event_description = in.readString();
            display_date = in.readString();
            location = in.readString();
            live_page_url = in.readString();
        }

        public static final Creator<EventInfoBean> CREATOR = new Creator<EventInfoBean>() {
            @Override
            public EventInfoBean createFromParcel(Parcel in) {
                return new EventInfoBean(in);
            }

            @Override
            public EventInfoBean[] newArray(int size) {
                return new EventInfoBean[size];
            }
        };

        public String getEvent_name() {
            return event_name;
        }

        public String getEvent_description() {
            return event_description;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(event_name);
            dest.writeString(event_description);
            dest.writeString(display_date);
            dest.writeString(location);
            dest.writeString(live_page_url);
        }
    }
}
