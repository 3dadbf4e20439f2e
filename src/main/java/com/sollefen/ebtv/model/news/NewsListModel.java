package com.sollefen.ebtv.model.news;

import java.util.List;

/**
 * One page of GET news/newsList. Pages are numbered from 1 to total_page.
 */
public class NewsListModel {

    private int total_page;
    private List<NewsItemModel> news;

    public int getTotal_page() {
        return total_page;
    }

    public List<NewsItemModel> getNews() {
        return news;
    }
}
