/*
 * Wraps the highlighted news as a list of NewsItemModel entries, the same type that the news list
 * pages use.
 */
package com.sollefen.ebtv.model.news;

import java.util.List;

/**
 * Answer of GET news/highlight.
 */
public class NewsHighlightModel {

    private List<NewsItemModel> news;

    public List<NewsItemModel> getNews() {
        return news;
    }
}
