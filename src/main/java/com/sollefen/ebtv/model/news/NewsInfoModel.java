/*
 * Holds one news article's answer: status and msg at the top, the article body in NewsInfoBean,
 * and related entries as NewsItemModel. NewsItemModel is the same compact type that news lists
 * use, so only the opened article carries full text.
 */
package com.sollefen.ebtv.model.news;

import java.util.List;

/**
 * Answer of GET news/newsInfo: one article and the news related to it.
 */
public class NewsInfoModel {

    private String status;
    private String msg;
    private NewsInfoBean newsInfo;
    private List<NewsItemModel> related_news;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public NewsInfoBean getNewsInfo() {
        return newsInfo;
    }

    public List<NewsItemModel> getRelated_news() {
        return related_news;
    }

    public static class NewsInfoBean {

        private String title;
        private String image_header;
        /**
         * news_date and location are display text, as in NewsItemModel.
         */
        private String news_date;
        private String location;
        /**
         * HTML, possibly entity-escaped twice (NewsDetailAcivity unescapes it before rendering).
         */
        private String full_description;
        /**
         * news_url is kept as given; nothing here checks that it is a valid link.
         */
        private String news_url;

        public String getTitle() {
            return title;
        }

        public String getImage_header() {
            return image_header;
        }

        public String getNews_date() {
            return news_date;
        }

        public String getLocation() {
            return location;
        }

        public String getFull_description() {
            return full_description;
        }

        public String getNews_url() {
            return news_url;
        }
    }
}
