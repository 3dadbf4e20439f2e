package com.sollefen.ebtv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The 24/7 schedule, one list of programs per day. The server sends a JSON object keyed by day
 * ("yyyy-MM-dd"), so it is read by OptionsDeserializer rather than by field.
 */
public class ScheduleModel {

    /**
     * Days in the order the server sent them. Every value is an ArrayList, because LiveFragment
     * casts it to one.
     */
    private LinkedHashMap<String, List<Data>> types;

    public LinkedHashMap<String, List<Data>> getTypes() {
        return types;
    }

    /**
     * Turns {"2018-07-01": [program, ...], "2018-07-02": [...]} into the types map. Members whose
     * value is not an array are skipped.
     */
    public static class OptionsDeserializer implements JsonDeserializer<ScheduleModel> {

        @Override
        public ScheduleModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ScheduleModel model = new ScheduleModel();
            model.types = new LinkedHashMap<>();
            if (json != null && json.isJsonObject()) {
                Type listType = new TypeToken<ArrayList<Data>>() {
                }.getType();
                for (Map.Entry<String, JsonElement> day : json.getAsJsonObject().entrySet()) {
                    if (day.getValue().isJsonArray()) {
                        ArrayList<Data> programs = context.deserialize(day.getValue(), listType);
                        model.types.put(day.getKey(), programs);
                    }
                }
            }
            return model;
        }
    }

    /**
     * One program. Two programs are equal when their program_id is, which is what keeps
     * PreferenceHelper.saveRemind from storing a reminder twice.
     */
    public static class Data implements Parcelable {

        private String program_id;
        private String program_name;
        private boolean playing;
        private String time;
        private String duration;
        private String lang;
        private String thumbnail;
        /**
         * Start as "yyyy-MM-dd HH:mm", read by Utils.stringToDate.
         */
        private String start;

        /**
         * Used by Gson.
         */
        public Data() {
        }

        protected Data(Parcel in) {
            program_id = in.readString();
            program_name = in.readString();
            playing = in.readByte() != 0;
            time = in.readString();
            duration = in.readString();
            lang = in.readString();
            thumbnail = in.readString();
            start = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public String getProgram_id() {
            return program_id;
        }

        public String getProgram_name() {
            return program_name;
        }

        public boolean isPlaying() {
            return playing;
        }

        public String getTime() {
            return time;
        }

        public String getDuration() {
            return duration;
        }

        public String getLang() {
            return lang;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getStart() {
            return start;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Data)) return false;
            Data other = (Data) o;
            return program_id != null ? program_id.equals(other.program_id) : other.program_id == null;
        }

        @Override
        public int hashCode() {
            return program_id != null ? program_id.hashCode() : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(program_id);
            dest.writeString(program_name);
            dest.writeByte((byte) (playing ? 1 : 0));
            dest.writeString(time);
            dest.writeString(duration);
            dest.writeString(lang);
            dest.writeString(thumbnail);
            dest.writeString(start);
        }
    }
}
