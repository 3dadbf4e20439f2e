package com.sollefen.ebtv.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * Answer of GET event-detail/{event_id}: the event, the viewer's access to it and its fight card.
 */
public class EventDetailModel {

    private ChannelEventModel.EventsBean detail;
    private AccessBean access;
    private FightcardBean fightcard;

    public ChannelEventModel.EventsBean getDetail() {
        return detail;
    }

    public AccessBean getAccess() {
        return access;
    }

    public FightcardBean getFightcard() {
        return fightcard;
    }

    public static class AccessBean {

        /**
         * True when the viewer may watch the event. The JSON key is "status".
         */
        @SerializedName(value = "status", alternate = {"statusX"})
        private boolean statusX;
        private boolean logged_in;
        private String buy_url;
        private PlayerBean player;

        public boolean isStatusX() {
            return statusX;
        }

        public boolean isLogged_in() {
            return logged_in;
        }

        public String getBuy_url() {
            return buy_url;
        }

        public PlayerBean getPlayer() {
            return player;
        }

        public static class PlayerBean {

            private boolean secure_token;
            /**
             * "kunlun_fight" or "wowza" selects how the stream path is signed.
             */
            private String secure_token_type;
            private String stream_path;

            public boolean isSecure_token() {
                return secure_token;
            }

            public String getSecure_token_type() {
                return secure_token_type;
            }

            public String getStream_path() {
                return stream_path;
            }
        }
    }

    /**
     * The fight card. For fightcard_type "image" data is the image URL; for "data_set" it is the
     * JSON text of a FightCardModel array, which KunlunDetailActivity parses itself.
     */
    public static class FightcardBean {

        private String fightcard_type;
        private String data;
        private boolean show_fighter_picture;
        private boolean show_fighter_stats;

        public String getFightcard_type() {
            return fightcard_type;
        }

        public String getData() {
            return data;
        }

        public boolean getShow_fighter_picture() {
            return show_fighter_picture;
        }

        public boolean getShow_fighter_stats() {
            return show_fighter_stats;
        }
    }

    /**
     * Reads a fight card whose data is either a string (an image URL) or a JSON array of fighter
     * pairs, keeping the array as JSON text. Anything but an object gives no fight card.
     */
    public static class FightcardBeanDeserializer implements JsonDeserializer<FightcardBean> {

        @Override
        public FightcardBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject object = json.getAsJsonObject();
            FightcardBean bean = new FightcardBean();
            bean.fightcard_type = readString(object.get("fightcard_type"));
            JsonElement data = object.get("data");
            if (data != null && data.isJsonPrimitive()) {
                bean.data = data.getAsString();
            } else if (data != null && !data.isJsonNull()) {
                bean.data = data.toString();
            }
            bean.show_fighter_picture = readBoolean(object.get("show_fighter_picture"));
            bean.show_fighter_stats = readBoolean(object.get("show_fighter_stats"));
            return bean;
        }

        private static String readString(JsonElement element) {
            return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
        }

        /**
         * Accepts true, a non-zero number, or the strings "true", "t" and "1".
         */
        private static boolean readBoolean(JsonElement element) {
            if (element == null || !element.isJsonPrimitive()) {
                return false;
            }
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsDouble() != 0;
            }
            String value = primitive.getAsString().trim();
            return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("t") || value.equals("1");
        }
    }
}
