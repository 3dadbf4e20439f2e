package com.sollefen.ebtv.model.news;

/**
 * One news entry as listed in highlights, pages and related news.
 */
public class NewsItemModel {

    private String news_id;
    private String title;
    private String thumb;
    private String news_date;
    private String location;

    public String getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getNews_date() {
        return news_date;
    }

    public String getLocation() {
        return location;
    }
}
