/*
 * Holds one news item, in which title, thumbnail and description can be changed after construction
 * while the id and the fifth value cannot.
 */
package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * One news item. The fifth value is the date in the list and the like count in the detail.
 */
public class NewsModel {

    private int id;
    /**
     * newsDate holds whatever the fifth argument was, so a reader of getNewsDate must know which
     * screen built the object.
     */
    private String newsTitle, newsThumb, newsDesc, newsDate;

    public NewsModel(int id, String newsTitle, String newsThumb, String newsDesc, String newsDate) {
        this.id = id;
        this.newsTitle = newsTitle;
        this.newsThumb = newsThumb;
        this.newsDesc = newsDesc;
        this.newsDate = newsDate;
    }

    public int getId() {
        return id;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsThumb() {
        return newsThumb;
    }

    public void setNewsThumb(String newsThumb) {
        this.newsThumb = newsThumb;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public String getNewsDate() {
        return newsDate;
    }
}
