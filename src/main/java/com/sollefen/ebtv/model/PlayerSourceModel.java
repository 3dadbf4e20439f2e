package com.sollefen.ebtv.model;

/**
 * The 24/7 channel player: whether the member may watch it, and where to buy access otherwise.
 */
public class PlayerSourceModel {

    private boolean access;
    private String buy_url;
    private SourceBean source;

    public boolean isAccess() {
        return access;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public SourceBean getSource() {
        return source;
    }

    public static class SourceBean {

        private String player_thumb;
        private String video_path;

        public String getPlayer_thumb() {
            return player_thumb;
        }

        public String getVideo_path() {
            return video_path;
        }
    }

    /**
     * Body of POST twentyfour-seven/embedded. A guest sends both values as empty strings.
     */
    public static class Request {

        private String member_id;
        private String authen_token;

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public void setAuthen_token(String authen_token) {
            this.authen_token = authen_token;
        }
    }
}
