/*
 * Carries the reminder exchange: msg is the only value read from the answer, and the nested
 * Request holds four program values that a caller sets one by one before the object is sent as the
 * body.
 */
package com.sollefen.ebtv.model;

public class RemindModel {

    private String msg;

    public String getMsg() {
        return msg;
    }

    /**
     * Body of POST twentyfour-seven/reminder, copied from a ScheduleModel.Data.
     */
    public static class Request {

        private String member_id;
        private String program_id;
        private String program_name;
        private String start;

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public void setProgram_id(String program_id) {
            this.program_id = program_id;
        }

        public void setProgram_name(String program_name) {
            this.program_name = program_name;
        }

        public void setStart(String start) {
            this.start = start;
        }
    }
}
